/*
 * Tree node type of the cleaning lists. It passes its value and index straight to TreeNode and
 * adds nothing.
 */
package android.support.v7.widget.model;

import android.support.v7.widget.tree.TreeNode;

/**
 * A node of a cleaning tree: a category (group) or one of its entries.
 */
public class CategoryInfo extends TreeNode {

    public CategoryInfo(Object value, int index) {
        super(value, index);
    }
}
