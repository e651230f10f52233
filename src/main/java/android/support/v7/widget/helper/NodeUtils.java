/*
 * Static helpers that walk TreeNode trees recursively and return the nodes whose rows are
 * affected. A tick goes down through setNodeAndChildrenChecked and back up through
 * updateParentsChecked. Expanding and collapsing return the shown nodes in pre-order. A null node
 * gives an empty list, or a no-op in expandAll.
 */
package android.support.v7.widget.helper;

import android.support.v7.widget.tree.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree walks for TreeView and TreeAdapter. "Shown" nodes are the children of expanded nodes,
 * recursively, in pre-order, as the adapter lists them.
 */
public final class NodeUtils {

    private NodeUtils() {
    }

    /**
     * Ticks or unticks the node and all its descendants; returns the descendants that are shown
     * below it.
     */
    public static List<TreeNode> setNodeAndChildrenChecked(TreeNode node, boolean checked) {
        List<TreeNode> shown = new ArrayList<>();
        if (node == null) {
            return shown;
        }
        // The node itself is ticked but not returned; only its descendants can appear in the
        // result.
        node.setChecked(checked);
        for (TreeNode child : node.getChildren()) {
            // Recurses into every child whether or not it is shown, so hidden descendants are
            // ticked too.
            List<TreeNode> below = setNodeAndChildrenChecked(child, checked);
            // Only an expanded node's children are shown rows. Example: A is expanded, with a
            // collapsed child B that holds C; the result is [B], and C is ticked but not returned.
            if (node.isExpanded()) {
                shown.add(child);
                shown.addAll(below);
            }
        }
        return shown;
    }

    /**
     * After a tick on node: an ancestor becomes ticked when all its children are, and unticked as
     * soon as one is not. Returns the ancestors whose state changed.
     */
    public static List<TreeNode> updateParentsChecked(TreeNode node, boolean checked) {
        List<TreeNode> changed = new ArrayList<>();
        // Starts at the parent and moves upward; a null node, or one without a parent, gives an
        // empty result.
        for (TreeNode parent = node == null ? null : node.getParent(); parent != null; parent = parent.getParent()) {
            // An untick always propagates as false; a tick holds only if every child of this
            // parent is ticked.
            boolean value = checked;
            if (checked) {
                for (TreeNode child : parent.getChildren()) {
                    if (!child.isChecked()) {
                        value = false;
                        break;
                    }
                }
            }
            // Stops at the first ancestor already in the wanted state, leaving those above it
            // untouched. Example: unticking a leaf under a ticked parent and an unticked
            // grandparent changes only the parent.
            if (parent.isChecked() == value) {
                break;
            }
            parent.setChecked(value);
            changed.add(parent);
        }
        return changed;
    }

    /**
     * The nodes to show below an expanded node: its children and, under each expanded child (or
     * every child when includeChild, which also expands them), theirs.
     */
    public static List<TreeNode> expandNode(TreeNode node, boolean includeChild) {
        List<TreeNode> nodes = new ArrayList<>();
        if (node == null) {
            return nodes;
        }
        for (TreeNode child : node.getChildren()) {
            nodes.add(child);
            // With includeChild, each child is expanded before the check below, so the whole
            // subtree is returned; without it, collapsed children appear but their subtrees do
            // not. The node itself is never marked expanded here.
            if (includeChild) {
                child.setExpanded(true);
            }
            if (child.isExpanded()) {
                nodes.addAll(expandNode(child, includeChild));
            }
        }
        return nodes;
    }

    /**
     * The nodes shown below a node that is being collapsed (includeChild also collapses them).
     */
    public static List<TreeNode> collapseNode(TreeNode node, boolean includeChild) {
        List<TreeNode> nodes = new ArrayList<>();
        if (node == null) {
            return nodes;
        }
        for (TreeNode child : node.getChildren()) {
            nodes.add(child);
            // Gathers a child's subtree before collapsing that child; in the reverse order,
            // includeChild would drop it. Example: collapsing A, whose expanded child B holds C,
            // returns [B, C].
            if (child.isExpanded()) {
                nodes.addAll(collapseNode(child, includeChild));
            }
            if (includeChild) {
                child.setExpanded(false);
            }
        }
        return nodes;
    }

    /**
     * Unlike expandNode, it also expands the node itself, and it returns nothing.
     */
    public static void expandAll(TreeNode node) {
        if (node == null) {
            return;
        }
        node.setExpanded(true);
        for (TreeNode child : node.getChildren()) {
            expandAll(child);
        }
    }

    /**
     * Every node below root, as the fully expanded tree lists them.
     */
    public static List<TreeNode> getExpandedNodes(TreeNode root) {
        List<TreeNode> nodes = new ArrayList<>();
        if (root == null) {
            return nodes;
        }
        // Ignores the expanded flags and lists every descendant in pre-order, excluding the root.
        // Example: a root with A (holding A1) and B gives [A, A1, B].
        for (TreeNode child : root.getChildren()) {
            nodes.add(child);
            nodes.addAll(getExpandedNodes(child));
        }
        return nodes;
    }

    /**
     * The ticked nodes below root, groups and rows alike, shown or not.
     */
    public static List<TreeNode> getCheckedNodes(TreeNode root) {
        List<TreeNode> nodes = new ArrayList<>();
        // Built on the full pre-order walk, so the result stays in pre-order and includes
        // collapsed subtrees.
        for (TreeNode node : getExpandedNodes(root)) {
            if (node.isChecked()) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    public static List<TreeNode> getSelectedNodes(TreeNode root) {
        // Returns exactly what getCheckedNodes returns.
        return getCheckedNodes(root);
    }
}
