/*
 * Supplies rows for the short-video junk tree of TrashCategory nodes and uses each node's level
 * directly as its view type: level 0 gets the group layout, any other level the entry layout. One
 * holder class serves both layouts, so views that a layout may lack (subtitle, spinner) are
 * null-checked before use. While a node is scanning, its size and tick box are hidden and the
 * spinner shows. Ticking posts a GarbageSelectEvent on the default EventBus with the node's level,
 * the checked state and its size.
 */
package android.support.v7.widget.adapter;

import android.support.v7.widget.model.TrashCategory;
import android.support.v7.widget.node.NodeFactory;
import android.support.v7.widget.node.NodeViewFactory;
import android.support.v7.widget.node.NodeViewHolder;
import android.support.v7.widget.size.FileSizeFormat;
import android.support.v7.widget.tree.TreeNode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.bean.event.GarbageSelectEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows of the short-video junk tree: the level-0 total with its size, and a row per level-1
 * category with its icon, subtitle and size (a spinner while it is scanned). A tick posts
 * GarbageSelectEvent with the row's level and size.
 */
public class VideoJunkNodeViewFactory implements NodeViewFactory {

    @Override
    public int getViewType(TreeNode node) {
        // Every node must be a TrashCategory; levels above 1 also get the entry layout but count
        // as view types of their own.
        return ((TrashCategory) node).level;
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == 0 ? R.layout.item_video_group : R.layout.item_video_entry;
    }

    @Override
    public NodeViewHolder createViewHolder(View view, int viewType) {
        return new VideoRowHolder(view);
    }

    public static class VideoRowHolder extends NodeViewHolder implements NodeFactory {
        public final TextView title;
        public final TextView subtitle;
        public final TextView size;
        public final ImageView icon;
        public final ProgressBar loading;
        public final CheckBox check;

        public VideoRowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.video_row_title);
            subtitle = itemView.findViewById(R.id.video_row_subtitle);
            size = itemView.findViewById(R.id.video_row_size);
            icon = itemView.findViewById(R.id.video_row_icon);
            loading = itemView.findViewById(R.id.video_row_loading);
            check = itemView.findViewById(R.id.video_row_check);
        }

        @Override
        public void bindView(TreeNode node) {
            TrashCategory item = (TrashCategory) node;
            title.setText(item.title);
            size.setText(FileSizeFormat.formatSize(item.size));
            // The group layout may have no subtitle view.
            if (subtitle != null) {
                subtitle.setText(item.subtitle);
            }
            if (item.level == 0) {
                // The level-0 icon acts as an expand arrow, turned 90 degrees while open.
                icon.setRotation(item.isExpanded() ? 90 : 0);
            } else if (item.icon != null) {
                icon.setImageDrawable(item.icon);
            }
            // The size keeps its space while hidden; the spinner is GONE once scanning ends, so it
            // takes no room.
            size.setVisibility(item.scanning ? View.INVISIBLE : View.VISIBLE);
            if (loading != null) {
                loading.setVisibility(item.scanning ? View.VISIBLE : View.GONE);
            }
            // With no treeView set, the row counts as selectable.
            boolean selectable = treeView == null || treeView.isItemSelectable();
            check.setVisibility(selectable && !item.scanning ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onNodeToggled(TreeNode node, boolean expanded) {
            // Keeps the arrow in step when the node is toggled without a rebind.
            if (((TrashCategory) node).level == 0) {
                icon.setRotation(expanded ? 90 : 0);
            }
        }

        @Override
        public int getCheckableViewId() {
            return R.id.video_row_check;
        }

        @Override
        public void onNodeCheckedChanged(TreeNode node, boolean checked) {
            TrashCategory item = (TrashCategory) node;
            // Every level, level 0 included, posts the node's own size field.
            EventBus.getDefault().post(new GarbageSelectEvent(item.level, checked, item.size));
        }
    }
}
