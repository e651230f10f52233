/*
 * Flattens a list of groups into one row list: each group gives a header row followed by
 * getChildrenCount child rows. Subclasses supply the counts, holder creation and binding, and the
 * base maps every flat position back to a group and child index. Each lookup walks the groups from
 * the start, so its cost grows with the group count. When attached to a GridLayoutManager it
 * installs a span lookup so that a header fills a whole line.
 */
package android.support.v7.widget.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter of groups: each group is a header row followed by its child rows. In a
 * GridLayoutManager a header takes a whole line.
 */
public abstract class GroupedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CHILD = 1;

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int group);

    public abstract RecyclerView.ViewHolder onCreateHeader(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateChild(ViewGroup parent);

    public abstract void onBindHeader(RecyclerView.ViewHolder holder, int group);

    public abstract void onBindChild(RecyclerView.ViewHolder holder, int group, int child);

    @Override
    public int getItemCount() {
        // The header position of the group one past the last equals the total row count: groups of
        // 2 and 3 children give (1+2)+(1+3) = 7 rows.
        return getHeaderPosition(getGroupCount());
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeader(parent) : onCreateChild(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int group = getGroupForPosition(position);
        if (isHeader(position)) {
            onBindHeader(holder, group);
        } else {
            // The child index is the offset after the header: with group 1's header at 3, position
            // 5 is child 5-3-1 = 1.
            onBindChild(holder, group, position - getHeaderPosition(group) - 1);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only the layout manager set when the adapter is attached gets the span lookup.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header spans every column; a child takes one.
                    return isHeader(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Whether the row at position is a group header.
     */
    public boolean isHeader(int position) {
        int group = getGroupForPosition(position);
        // The group >= 0 test makes out-of-range positions report false instead of looking up
        // group -1.
        return group >= 0 && getHeaderPosition(group) == position;
    }

    /**
     * The group holding the row at position, or -1 when there is no such row.
     */
    public int getGroupForPosition(int position) {
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            // Group rows cover start up to end, exclusive: the header plus its children.
            int end = start + 1 + getChildrenCount(group);
            if (position >= start && position < end) {
                return group;
            }
            start = end;
        }
        // Reached for negative positions and for positions at or past getItemCount.
        return -1;
    }

    /**
     * The position of the header row of group.
     */
    public int getHeaderPosition(int group) {
        int position = 0;
        for (int g = 0; g < group; g++) {
            // Sums header plus children of every earlier group, so group 0's header is always at
            // 0.
            position += 1 + getChildrenCount(g);
        }
        return position;
    }
}
