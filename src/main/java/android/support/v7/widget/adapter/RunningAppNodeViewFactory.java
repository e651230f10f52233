/*
 * Supplies rows for the running-app tree: a RunningAppItem with headerFlag 1 gets the header
 * layout, every other node the app layout. One holder class serves both layouts and shows the
 * item's label, or its title when there is no label, plus its icon when both the view and the
 * drawable exist.
 */
package android.support.v7.widget.adapter;

import android.support.v7.widget.model.RunningAppItem;
import android.support.v7.widget.node.NodeViewFactory;
import android.support.v7.widget.node.NodeViewHolder;
import android.support.v7.widget.tree.TreeNode;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allmate.wifi.R;

/**
 * Rows of the running-apps tree of the phone speed-up: a header row (RunningAppItem.headerFlag == 1) and a row per
 * app with its icon and label.
 */
public class RunningAppNodeViewFactory implements NodeViewFactory {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_APP = 1;

    @Override
    public int getViewType(TreeNode node) {
        // Any headerFlag other than 1 gives an app row.
        return node instanceof RunningAppItem && ((RunningAppItem) node).headerFlag == 1 ? TYPE_HEADER : TYPE_APP;
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == TYPE_HEADER ? R.layout.item_running_app_header : R.layout.item_running_app;
    }

    @Override
    public NodeViewHolder createViewHolder(View view, int viewType) {
        // The view type is not needed here, because the holder tolerates a layout without an icon
        // view.
        return new AppRowHolder(view);
    }

    public static class AppRowHolder extends NodeViewHolder {
        public final TextView title;
        public final ImageView icon;

        public AppRowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.running_app_title);
            icon = itemView.findViewById(R.id.running_app_icon);
        }

        @Override
        public void bindView(TreeNode node) {
            RunningAppItem item = (RunningAppItem) node;
            // The label wins over the title whenever it is set.
            title.setText(item.label != null ? item.label : item.title);
            // The icon view may be missing from the header layout, and a null drawable leaves the
            // current image in place.
            if (icon != null && item.icon != null) {
                icon.setImageDrawable(item.icon);
            }
        }
    }
}
