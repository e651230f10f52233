/*
 * Supplies the view types, layouts and holders for tree rows built from JunkCategory nodes. A
 * node's depth picks its row type, and that type is handed to the holder as its level. The holder
 * shows the title, the size (the category total for a group row, the item's own size otherwise)
 * and the icon, and hides the tick box while selection is off or the node is still scanning.
 * Ticking posts a GarbageSelectEvent on the default EventBus with the level, the checked state and
 * the same size the row shows.
 */
package android.support.v7.widget.adapter;

import android.support.v7.widget.model.JunkCategory;
import android.support.v7.widget.node.NodeFactory;
import android.support.v7.widget.node.NodeViewFactory;
import android.support.v7.widget.node.NodeViewHolder;
import android.support.v7.widget.size.FileSizeFormat;
import android.support.v7.widget.tree.TreeNode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.bean.event.GarbageSelectEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows of the junk trees (junk clean, deep clean): a group row per category with its total, and a
 * row per entry with its icon and size. A tick posts GarbageSelectEvent (level 0 for a group).
 */
public class JunkNodeViewFactory implements NodeViewFactory {

    public static final int TYPE_GROUP = 0;
    public static final int TYPE_ENTRY = 1;

    @Override
    public int getViewType(TreeNode node) {
        TreeNode parent = node.getParent();
        // A root node, or a direct child of the root, is a group row; anything deeper is an entry
        // row.
        return parent == null || parent.getParent() == null ? TYPE_GROUP : TYPE_ENTRY;
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == TYPE_GROUP ? R.layout.item_junk_group : R.layout.item_junk_entry;
    }

    @Override
    public NodeViewHolder createViewHolder(View view, int viewType) {
        return new JunkRowHolder(view, viewType);
    }

    public static class JunkRowHolder extends NodeViewHolder implements NodeFactory {
        public final int level;
        public final TextView title;
        public final TextView size;
        public final ImageView icon;
        public final CheckBox check;

        public JunkRowHolder(View itemView, int level) {
            super(itemView);
            // level equals the view type, so the TYPE_GROUP comparisons below tell group rows from
            // entry rows.
            this.level = level;
            title = itemView.findViewById(R.id.junk_row_title);
            size = itemView.findViewById(R.id.junk_row_size);
            icon = itemView.findViewById(R.id.junk_row_icon);
            check = itemView.findViewById(R.id.junk_row_check);
        }

        @Override
        public void bindView(TreeNode node) {
            // Every node in the tree must be a JunkCategory, or this cast throws
            // ClassCastException.
            JunkCategory item = (JunkCategory) node;
            title.setText(item.title);
            size.setText(FileSizeFormat.formatSize(level == TYPE_GROUP ? item.totalSize : item.size));
            if (level == TYPE_GROUP) {
                // A group's icon serves as an expand arrow, turned 90 degrees while open.
                icon.setRotation(item.isExpanded() ? 90 : 0);
            } else if (item.icon != null) {
                icon.setImageDrawable(item.icon);
            } else {
                // Entries with no icon of their own get the fallback drawable, so a recycled row
                // never keeps another entry's icon.
                icon.setImageResource(R.drawable.in);
            }
            // With no treeView set, the row counts as selectable.
            boolean selectable = treeView == null || treeView.isItemSelectable();
            // INVISIBLE rather than GONE keeps the tick box's space, so the row layout does not
            // shift while scanning.
            check.setVisibility(selectable && !item.scanning ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onNodeToggled(TreeNode node, boolean expanded) {
            if (level == TYPE_GROUP) {
                // Keeps the arrow in step when the node is toggled without a rebind.
                icon.setRotation(expanded ? 90 : 0);
            }
        }

        @Override
        public int getCheckableViewId() {
            return R.id.junk_row_check;
        }

        @Override
        public void onNodeCheckedChanged(TreeNode node, boolean checked) {
            JunkCategory item = (JunkCategory) node;
            // Posts the same size the row displays, so listeners can add or subtract it from a
            // running total.
            EventBus.getDefault().post(new GarbageSelectEvent(level, checked,
                    level == TYPE_GROUP ? item.totalSize : item.size));
        }
    }
}
