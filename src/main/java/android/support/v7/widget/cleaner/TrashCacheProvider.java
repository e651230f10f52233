/*
 * Builds a new visible TrashCategory that is checked by default, uses its label as both name and
 * title, and has a fixed type value.
 */
package android.support.v7.widget.cleaner;

import android.support.v7.widget.contract.ITrashCacheProvider;
import android.support.v7.widget.model.TrashCategory;

public class TrashCacheProvider implements ITrashCacheProvider {
    @Override
    public TrashCategory getTrashCacheCategory() {
        TrashCategory category = new TrashCategory("\u5783\u573e\u7f13\u5b58", 0);
        category.title = "\u5783\u573e\u7f13\u5b58";
        category.visible = true;
        category.setChecked(true);
        category.type = 10003;
        return category;
    }
}
