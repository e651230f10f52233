/*
 * Keeps a process-wide snapshot of installed apps' labels and total sizes, keyed by package name.
 * refreshAppInfo clears both maps on a new thread and asks AppUsageManager for usage data.
 * Whichever callback it invokes refills the maps and posts an AppRefreshEvent on the default
 * EventBus so listeners can reread them. getAppSize reads the size map.
 */
package android.support.v7.widget.fragment;

import android.content.Context;
import android.support.v7.widget.app.AppContext;
import org.greenrobot.eventbus.EventBus;
import android.support.v7.widget.util.AppUsageManager;

import com.lorriren.master.bean.event.AppRefreshEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Both maps are keyed by package name and are ConcurrentHashMaps: a refresh thread writes them while
 * other threads read them.
 */
public class AppInfoCache {
    public static Map<String, String> appLabels = new ConcurrentHashMap<String, String>();
    public static Map<String, Long> appSizes = new ConcurrentHashMap<String, Long>();

    public static Map getAppLabels() {
        return appLabels;
    }

    public static Map getAppSizes() {
        return appSizes;
    }

    public static void refreshAppInfo(Context cx) {
        new Thread(){
            @Override
            public void run() {
                // Both maps are cleared before the query, so until a callback refills them readers
                // see them empty and getAppSize returns 0.
                getAppLabels().clear();
                getAppSizes().clear();

                AppUsageManager.queryUsage(AppContext.getContext(), new AppUsageManager.UsageCallback() {
                    @Override
                    public void onUsageLoaded(List<AppUsageManager.AppUsageInfo> appUsageInfos, int type) {
                        // A null or empty list leaves the maps cleared and posts no event.
                        if (appUsageInfos != null && appUsageInfos.size() != 0) {
                            for (AppUsageManager.AppUsageInfo appUsageInfo : appUsageInfos) {
                                // One fixed package name is kept out of both maps.
                                if(!"com.allmate.wifi".equals(appUsageInfo.packageName)) {
                                    getAppLabels().put(appUsageInfo.packageName, appUsageInfo.label);
                                    // The stored size is cache plus data plus code, e.g. 10 + 200
                                    // + 50 = 260.
                                    getAppSizes().put(appUsageInfo.packageName, appUsageInfo.cacheSize+appUsageInfo.dataSize+appUsageInfo.codeSize);
                                }
                            }
                            EventBus.getDefault().post(new AppRefreshEvent());
                        }
                    }

                    @Override
                    public void onUsageLoaded(List<AppUsageManager.AppUsageInfo> appUsageInfos) {
                        if (appUsageInfos != null && appUsageInfos.size() != 0) {
                            for (AppUsageManager.AppUsageInfo appUsageInfo : appUsageInfos) {
                                if(!"com.allmate.wifi".equals(appUsageInfo.packageName)) {
                                    getAppLabels().put(appUsageInfo.packageName, appUsageInfo.label);
                                    getAppSizes().put(appUsageInfo.packageName, appUsageInfo.cacheSize+appUsageInfo.dataSize+appUsageInfo.codeSize);
                                }
                            }
                            EventBus.getDefault().post(new AppRefreshEvent());
                        }
                    }
                });
            }
        }.start();

    }

    public static long getAppSize(String packageName) {
        // Returns 0 for a package not in the map, or for every package while the map is empty,
        // e.g. during a refresh.
        if(appSizes.size() == 0) return 0;
        Long size = appSizes.get(packageName);
        return size == null ? 0 : size;
    }
}
