/*
 * Singleton factory for six JunkCategory objects. Each is visible and unchecked, has a zero second
 * constructor argument, uses one label as both name and title, and has an index equal to its type.
 * Across the six getters these values run from 1 to 6. Every getter builds a new object on each
 * call, and four of them also store it in a field, overwriting the earlier one.
 */
package android.support.v7.widget.cleaner;

import android.support.v7.widget.contract.IJunkCategoryProvider;
import android.support.v7.widget.model.JunkCategory;

public class JunkCategoryProvider implements IJunkCategoryProvider {


    private static JunkCategoryProvider instance;

    /**
     * Double-checked creation that locks on QuickCleanSettings.class, not on this class.
     */
    public static JunkCategoryProvider getInstance() {
        if (instance == null) {
            synchronized (QuickCleanSettings.class) {
                if (instance == null) {
                    instance = new JunkCategoryProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Hold the latest result of the matching getter; each stays null until that getter is first
     * called.
     */
    private JunkCategory adCategory;
    private JunkCategory apkCategory;
    private JunkCategory largeFileCategory;
    private JunkCategory memoryCategory;
    private JunkCategory leftoverCategory;

    public JunkCategory getAdCategory() {
        adCategory = new JunkCategory("\u5e7f\u544a\u5783\u573e", 0);
        adCategory.visible = true;
        adCategory.setChecked(false);
        adCategory.title = "\u5e7f\u544a\u5783\u573e";
        adCategory.setIndex(2);
        adCategory.type = 2;
        return adCategory;
    }


    /**
     * Same values as FileCategoryProvider.getApkCategory, but as separate objects.
     */
    public JunkCategory getApkCategory() {
        apkCategory = new JunkCategory("\u5b89\u88c5\u5305", 0);
        apkCategory.visible = true;
        apkCategory.title = "\u5b89\u88c5\u5305";
        apkCategory.setChecked(false);
        apkCategory.setIndex(4);
        apkCategory.type = 4;
        return apkCategory;
    }

    /**
     * Same values as FileCategoryProvider.getLargeFileCategory.
     */
    public JunkCategory getLargeFileCategory() {
        largeFileCategory = new JunkCategory("\u5927\u6587\u4ef6", 0);
        largeFileCategory.visible = true;
        largeFileCategory.title = "\u5927\u6587\u4ef6";
        largeFileCategory.setChecked(false);
        largeFileCategory.setIndex(5);
        largeFileCategory.type = 5;
        return largeFileCategory;
    }

    /**
     * Unlike the other getters, this one keeps no field copy.
     */
    public JunkCategory getCacheCategory() {
        JunkCategory category = new JunkCategory("\u7f13\u5b58\u6587\u4ef6", 0);
        category.visible = true;
        category.title = "\u7f13\u5b58\u6587\u4ef6";
        category.setChecked(false);
        category.setIndex(1);
        category.type = 1;
        return category;
    }

    public JunkCategory getMemoryCategory() {
        memoryCategory = new JunkCategory("\u5185\u5b58\u5783\u573e", 0);
        memoryCategory.visible = true;
        memoryCategory.title = "\u5185\u5b58\u5783\u573e";
        memoryCategory.setChecked(false);
        memoryCategory.setIndex(6);
        memoryCategory.type = 6;
        return memoryCategory;
    }

    public JunkCategory getLeftoverCategory() {
        leftoverCategory = new JunkCategory("\u6b8b\u7559\u6587\u4ef6", 0);
        leftoverCategory.visible = true;
        leftoverCategory.title = "\u6b8b\u7559\u6587\u4ef6";
        leftoverCategory.setChecked(false);
        leftoverCategory.setIndex(3);
        leftoverCategory.type = 3;
        return leftoverCategory;
    }
}
