/*
 * Builds two file categories, each as a fresh visible, unchecked JunkCategory. Each gets a zero
 * second constructor argument, one label used as both name and title, and an index equal to its
 * type.
 */
package android.support.v7.widget.cleaner;

import android.support.v7.widget.contract.IFileCategoryProvider;
import android.support.v7.widget.model.JunkCategory;

public class FileCategoryProvider implements IFileCategoryProvider {

    /**
     * A new object per call, so a caller may change it without affecting later calls.
     */
    @Override
    public JunkCategory getApkCategory() {
        JunkCategory category = new JunkCategory("\u5b89\u88c5\u5305", 0);
        category.visible = true;
        category.title = "\u5b89\u88c5\u5305";
        category.setChecked(false);
        category.setIndex(4);
        category.type = 4;
        return category;
    }

    @Override
    public JunkCategory getLargeFileCategory() {
        JunkCategory category = new JunkCategory("\u5927\u6587\u4ef6", 0);
        category.visible = true;
        category.title = "\u5927\u6587\u4ef6";
        category.setChecked(false);
        category.setIndex(5);
        category.type = 5;
        return category;
    }
}
