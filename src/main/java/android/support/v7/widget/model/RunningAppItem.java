/*
 * Tree node for the running-apps list. The title is passed to TreeNode as the node's value, and
 * rows read the public fields directly.
 */
package android.support.v7.widget.model;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.tree.TreeNode;

/**
 * A row of the running-apps tree: title, icon, app label, headerFlag 1 for the header row.
 */
public class RunningAppItem extends TreeNode {

    public String title;
    public Drawable icon;
    public String label;
    public int headerFlag;

    public RunningAppItem(String title, int index) {
        super(title, index);
        this.title = title;
    }
}
