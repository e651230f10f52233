/*
 * A single no-argument getter that returns the category as a TrashCategoryInfo.
 */
package android.support.v7.widget.contract;

import android.support.v7.widget.model.TrashCategoryInfo;

/**
 * Gives the root category of the short-video junk.
 */
public interface ITrashCacheProvider {

    TrashCategoryInfo getTrashCacheCategory();
}
