/*
 * Base RecyclerView holder for tree rows. Subclasses bind a node in bindView and may react in
 * onNodeToggled, which does nothing by default. treeView stays null until setTreeView is called.
 */
package android.support.v7.widget.node;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.tree.TreeNode;
import android.support.v7.widget.tree.TreeView;
import android.view.View;

/**
 * One row of a TreeView. A trigger view id of 0 lets the whole row expand and collapse the node.
 */
public abstract class NodeViewHolder extends RecyclerView.ViewHolder {

    public TreeView treeView;

    public NodeViewHolder(View itemView) {
        super(itemView);
    }

    public int getToggleTriggerViewId() {
        return 0;
    }

    public void onNodeToggled(TreeNode node, boolean expanded) {
    }

    public abstract void bindView(TreeNode node);

    public void setTreeView(TreeView treeView) {
        this.treeView = treeView;
    }
}
