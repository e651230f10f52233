/*
 * Keeps one process-wide pair of lists, junk categories and cache categories. The scan fills them
 * through addJunk and addCache, and the clean reads them back through getAll. Call clear before a
 * new scan, because adds never replace existing entries.
 */
package android.support.v7.widget.wechat;

import com.cleaner.util.AppJunkCategorySets;

import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat junk and cache folders found by the last WeChat scan, kept for the clean.
 */
public class WeChatJunkStore {

    private static final WeChatJunkStore INSTANCE = new WeChatJunkStore();

    private final List<AppJunkCategorySets> junk = new ArrayList<>();
    private final List<AppJunkCategorySets> cache = new ArrayList<>();

    public static WeChatJunkStore getInstance() {
        return INSTANCE;
    }

    public void clear() {
        junk.clear();
        cache.clear();
    }

    public void addJunk(AppJunkCategorySets sets) {
        junk.add(sets);
    }

    public void addCache(AppJunkCategorySets sets) {
        cache.add(sets);
    }

    /**
     * The junk, then the cache categories.
     */
    public List<AppJunkCategorySets> getAll() {
        // Builds a new list on each call, so changing it leaves the store unchanged.
        List<AppJunkCategorySets> all = new ArrayList<>(junk);
        all.addAll(cache);
        return all;
    }
}
