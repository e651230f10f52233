/*
 * Lists every installed app with its label and icon and, on API 26 and later, its storage sizes
 * from StorageStatsManager for the current user. It then reports through one of two callback
 * methods, chosen by whether the sizes could be read. All of this runs synchronously on the
 * caller's thread.
 */
package android.support.v7.widget.util;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-app storage of the installed apps (cache, data and code bytes), read from the system's
 * StorageStatsManager. Reading other apps' sizes needs the usage-access permission.
 */
public class AppUsageManager {

    /** onUsageLoaded(list, type): sizes could not be read; the list holds the apps, sizes 0. */
    public static final int TYPE_NO_ACCESS = 1;

    /**
     * Both methods must be implemented; which one fires tells whether the sizes are real.
     */
    public interface UsageCallback {

        void onUsageLoaded(List<AppUsageInfo> appUsageInfos, int type);

        void onUsageLoaded(List<AppUsageInfo> appUsageInfos);
    }

    public static class AppUsageInfo {
        public String packageName;
        public String label;
        public Drawable icon;
        public long cacheSize;
        public long dataSize;
        /**
         * Byte counts; codeSize comes from getAppBytes, and all three stay 0 when they are not
         * read.
         */
        public long codeSize;
    }

    /**
     * Runs on the caller's thread and calls back on it once: onUsageLoaded(list) with the sizes,
     * or onUsageLoaded(list, TYPE_NO_ACCESS) when the system refused them.
     */
    public static void queryUsage(Context context, UsageCallback callback) {
        PackageManager pm = context.getPackageManager();
        List<AppUsageInfo> infos = new ArrayList<>();
        // StorageStatsManager exists only from API 26 (O), so older devices report TYPE_NO_ACCESS
        // without making any query.
        boolean refused = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
        StorageStatsManager stats = refused ? null
                : (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            AppUsageInfo info = new AppUsageInfo();
            info.packageName = app.packageName;
            info.label = String.valueOf(app.loadLabel(pm));
            info.icon = app.loadIcon(pm);
            if (!refused && stats != null) {
                try {
                    StorageStats s = stats.queryStatsForPackage(app.storageUuid, app.packageName, Process.myUserHandle());
                    info.cacheSize = s.getCacheBytes();
                    info.dataSize = s.getDataBytes();
                    info.codeSize = s.getAppBytes();
                } catch (SecurityException e) {
                    // After the first SecurityException no later app is queried. Apps read before
                    // it keep their sizes, the rest stay 0, and the whole list is reported with
                    // TYPE_NO_ACCESS.
                    refused = true;
                } catch (Exception e) {
                    // the package went away or has no stats: sizes stay 0
                }
            }
            infos.add(info);
        }
        if (refused) {
            callback.onUsageLoaded(infos, TYPE_NO_ACCESS);
        } else {
            callback.onUsageLoaded(infos);
        }
    }
}
