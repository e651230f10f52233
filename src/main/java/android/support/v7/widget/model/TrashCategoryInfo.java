/*
 * Tree node carrying a title, type and level. Unlike the other nodes, it calls the one-argument
 * TreeNode constructor with only the title and stores level itself.
 */
package android.support.v7.widget.model;

import android.support.v7.widget.tree.TreeNode;

/**
 * A category of the short-video junk tree as a provider describes it: its title, its type
 * (10003 is the root "garbage cache") and its level in the tree (0 the root, 1 a group).
 */
public class TrashCategoryInfo extends TreeNode {

    public String title;
    public int type;
    public int level;

    public TrashCategoryInfo(String title, int level) {
        super(title);
        this.title = title;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
