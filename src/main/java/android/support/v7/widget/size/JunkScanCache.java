/*
 * Holds the latest junk-scan results in one process-wide instance so they can be read back later.
 * An enabled flag starts true, and disable clears it.
 */
package android.support.v7.widget.size;

import com.cleaner.util.AppFileItem;
import com.cleaner.util.AppJunkPackageSets;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用单例保存扫描结果的缓存
 */
public class JunkScanCache {
    public static JunkScanCache sInstance;
    public boolean mEnabled = true;
    public final List<AppJunkPackageSets> mPackageSets = new ArrayList<>();
    public List<AppFileItem> mFileItems;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static JunkScanCache getInstance() {
        if (sInstance == null) {
            sInstance = new JunkScanCache();
        }
        return sInstance;
    }

    /**
     * Copies the given items into the cache's own list, so later changes to the caller's list do
     * not show here. A null argument makes addAll throw.
     */
    public void setFileItems(List<AppFileItem> mFileItems) {
        if (this.mFileItems == null) {
            this.mFileItems = new ArrayList<AppFileItem>();
        }
        this.mFileItems.clear();
        this.mFileItems.addAll(mFileItems);
    }

    public void setPackageSets(List<AppJunkPackageSets> appJunkPackageSets) {
        mPackageSets.clear();
        mPackageSets.addAll(appJunkPackageSets);
    }

    public List<AppJunkPackageSets> getPackageSets() {
        return mPackageSets;
    }

    /**
     * Returns null until setFileItems has run; after that, returns the live cached list.
     */
    public List<AppFileItem> getFileItems() {
        return mFileItems;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void clearFileItems() {
        if (mFileItems == null) return;
        mFileItems.clear();
    }

    public void disable() {
        mEnabled = false;
    }

}
