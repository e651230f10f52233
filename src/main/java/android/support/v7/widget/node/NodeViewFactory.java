/*
 * The tree asks for a node's view type, inflates that type's layout, and wraps the view in the
 * holder this factory returns.
 */
package android.support.v7.widget.node;

import android.support.v7.widget.tree.TreeNode;
import android.view.View;

/**
 * Makes the rows of a TreeView: a view type per node, the layout of each type and the holder that
 * binds it.
 */
public interface NodeViewFactory {

    int getViewType(TreeNode node);

    int getLayoutId(int viewType);

    NodeViewHolder createViewHolder(View view, int viewType);
}
