/*
 * Each getter returns one JunkCategory, so callers fetch the two groups separately.
 */
package android.support.v7.widget.contract;

import android.support.v7.widget.model.JunkCategory;

/**
 * Provider of the deep-clean categories: APK files and large files.
 */
public interface IFileCategoryProvider {

    JunkCategory getApkCategory();

    JunkCategory getLargeFileCategory();
}
