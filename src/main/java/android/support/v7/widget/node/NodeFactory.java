/*
 * The tree uses the view id to find the tick box in a row, then calls back once the tick has
 * spread through the nodes.
 */
package android.support.v7.widget.node;

import android.support.v7.widget.tree.TreeNode;

/**
 * Implemented by row holders that can be ticked: the id of their Checkable view, and the call made
 * after a tick has been applied to the node, its children and its parents.
 */
public interface NodeFactory {

    int getCheckableViewId();

    void onNodeCheckedChanged(TreeNode node, boolean checked);
}
