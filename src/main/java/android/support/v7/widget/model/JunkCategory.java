/*
 * Holds the display fields that a junk-tree row binds. Groups use totalSize and scanning; entries
 * use size and path.
 */
package android.support.v7.widget.model;

import android.graphics.drawable.Drawable;

/**
 * A junk group or one junk entry of the cleaning trees. type: 1 app cache, 2 ad files, 3 leftovers
 * of uninstalled apps, 4 APK files, 5 large files, 6 memory. Entries are made with index 1.
 */
public class JunkCategory extends CategoryInfo {

    public String title;
    public Drawable icon;
    /** Bytes of a group: the sum of its entries. */
    public long totalSize;
    /** Bytes of one entry. */
    public long size;
    /** True while the group is still being filled. */
    public boolean scanning;
    public int type;
    /** File or folder the entry deletes; null when there is nothing to delete. */
    public String path;

    /**
     * The title is also passed to TreeNode as the node's value.
     */
    public JunkCategory(String title, int index) {
        super(title, index);
        this.title = title;
    }
}
