package android.support.v7.widget.k3;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.tree.TreeNode;

/**
 * A row of the running-apps tree: h title, i icon, j app label, k 1 for the header row.
 */
public class c extends TreeNode {

    public String h;
    public Drawable i;
    public String j;
    public int k;

    public c(String title, int index) {
        super(title, index);
        this.h = title;
    }
}
