/*
 * Mutable tree node holding parent and child links, a depth, an index, and expanded, checked and
 * visible flags; TreeAdapter flattens these nodes into list rows.
 */
package android.support.v7.widget.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    public int index;
    public TreeNode parent;
    public boolean expanded;
    public List<TreeNode> children = new ArrayList<>();
    public int depth;
    public boolean checked;
    /**
     * New nodes start visible, collapsed and unticked.
     */
    public boolean visible = true;

    /**
     * Neither constructor keeps the value argument.
     */
    public TreeNode(Object value) {
    }

    public TreeNode(Object value, int index) {
        this(value);
        setIndex(index);
    }

    /**
     * A root has no parent and depth 0.
     */
    public static TreeNode createRoot() {
        return new TreeNode(null);
    }

    /**
     * Depth is computed from the parent's depth at the moment of adding, so a subtree built first
     * and attached later keeps the depths it had then.
     */
    public void addChild(TreeNode child) {
        if (child == null) {
            return;
        }
        children.add(child);
        // A child is one level below its parent: the root's children get depth 1.
        child.setDepth(getDepth() + 1);
        child.setParent(this);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public TreeNode getParent() {
        return parent;
    }

    public boolean hasChildren() {
        return children.size() > 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Callers always get a list; if children were null the fallback is a fresh list, and adding to
     * it would not change the node.
     */
    public List<TreeNode> getChildren() {
        return children == null ? new ArrayList<TreeNode>() : children;
    }

    public int getDepth() {
        return depth;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public void setChecked(boolean selected) {
        this.checked = selected;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

}
