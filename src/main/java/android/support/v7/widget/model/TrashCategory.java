/*
 * Adds a short-video junk row's files, size, subtitle, icon and scan state to TrashCategoryInfo.
 * level is passed to the parent, which keeps it for getLevel.
 */
package android.support.v7.widget.model;

import android.graphics.drawable.Drawable;

import com.cleaner.util.AppFileItem;

import java.util.List;

/**
 * A row of the short-video junk tree: its files and their size in bytes, a subtitle and an icon,
 * and whether its scan is still running.
 */
public class TrashCategory extends TrashCategoryInfo {

    public List<AppFileItem> files;
    public double size;
    public boolean scanning;
    public String subtitle;
    public Drawable icon;

    public TrashCategory(String title, int level) {
        super(title, level);
    }
}
