/*
 * Scans installed user apps on a worker thread into the shared softInfos list, then hands out
 * sorted copies and tracks a selection. The scan first takes usage stats summed over the last
 * seven days and records each user app with its last-used time. It then adds the remaining
 * installed user apps, using softPackageNames so no package appears twice. At the end it calls the
 * listener and posts a CloseLoadingEvent, both from the worker thread. select and deselect keep
 * selectedSoftware and each matching entry's select flag in step.
 */
package android.support.v7.widget.cleaner;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.contract.ISoftwareManager;
import org.greenrobot.eventbus.EventBus;
import android.support.v7.widget.fragment.AppInfoCache;
import android.support.v7.widget.trace.DebugLog;
import android.support.v7.widget.util.DateUtil;

import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.bean.event.CloseLoadingEvent;
import com.lorriren.master.bean.softwaremanagement.SoftInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SoftwareManager implements ISoftwareManager {
    /**
     * Taken from the first getInstance call; contexts passed later are ignored.
     */
    private Context context;
    private List<SoftInfo> softInfos = new ArrayList<SoftInfo>();
    /**
     * Newest selection first, since select inserts at index 0.
     */
    private List<SoftInfo> selectedSoftware = new ArrayList<SoftInfo>();
    /**
     * Package names already in softInfos for the current scan; the second pass checks it to skip
     * duplicates.
     */
    private List<String> softPackageNames = new ArrayList<String>();


    private static SoftwareManager instance;

    public static SoftwareManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SoftwareManager.class) {
                if (instance == null) {
                    instance = new SoftwareManager(context);
                }
            }
        }
        return instance;
    }

    private SoftwareManager(Context context) {
        this.context = context;
    }

    /**
     * Returns at once. Results land in softInfos and are signalled by listener.onFinished on the
     * worker thread, so UI updates there must move to the main thread.
     */
    public void scanSoftware(final LoadListener listener) {
        ThreadPool.runOnNonUIThread(new Runnable() {
            // UsageStatsManager needs API 21. Without usage access the stats map comes back empty,
            // and every app then comes from the second pass.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                Calendar calendar = Calendar.getInstance();
                // The window starts seven calendar days back at the current time of day; a scan on
                // the 10th covers from the 3rd onward.
                calendar.add(Calendar.DAY_OF_MONTH, -7);
                Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(calendar.getTimeInMillis(), System.currentTimeMillis());
                // Both lists are cleared only after the stats query, so the previous scan's
                // entries remain visible until then.
                softInfos.clear();
                softPackageNames.clear();
                // User apps used in the last seven days
                for (Map.Entry<String, UsageStats> entry : stats.entrySet()) {
                    UsageStats us = entry.getValue();
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(us.getPackageName(), PackageManager.GET_ACTIVITIES);
                        // A package counts as a user app when FLAG_SYSTEM is clear in its flags.
                        boolean userApp =
                                (packageInfo.applicationInfo.flags &
                                        android.content.pm.ApplicationInfo.FLAG_SYSTEM) <= 0;
                        // One fixed package name is dropped along with system apps; the same rule
                        // is repeated in the second pass.
                        if ("com.allmate.wifi".equals(packageInfo.packageName) | !userApp) {
                            continue;
                        }
                        SoftInfo softInfo = new SoftInfo();
                        DebugLog.debug("GET_ACTIVITIESi ", packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                        softInfo.setName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                        // This pass takes the icon from PackageManager.getApplicationIcon; the
                        // second pass uses ApplicationInfo.loadIcon.
                        softInfo.setIcon(context.getPackageManager().getApplicationIcon(us.getPackageName()));
                        long installTime = packageInfo.firstInstallTime;
                        // Stored as a yyyy-MM-dd string in the default time zone.
                        // InstallDateComparator parses it back, so two installs on the same day
                        // compare equal.
                        softInfo.setFirstInstallTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date(installTime)));

                        softInfo.setPackageName(us.getPackageName());
                        // Only this pass sets a last-used time. Apps added in the second pass keep
                        // SoftInfo's default value when sorted by last use.
                        softInfo.setLastTimeUsed(us.getLastTimeUsed());
                        softInfo.setSize(AppInfoCache.getAppSize(us.getPackageName()));
                        softInfos.add(softInfo);
                        softPackageNames.add(us.getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Remaining installed user apps without usage stats
                List<PackageInfo> packageinfos = context.getPackageManager().getInstalledPackages(0);
                for (int i = 0; i < packageinfos.size(); i++) {
                    PackageInfo pinfo = packageinfos.get(i);
                    boolean userApp =
                            (pinfo.applicationInfo.flags &
                                    android.content.pm.ApplicationInfo.FLAG_SYSTEM) <= 0;
                    if ("com.allmate.wifi".equals(pinfo.packageName) | !userApp) {
                        continue;
                    }
                    // A package already recorded from usage stats is skipped, keeping one entry
                    // per package.
                    if (softPackageNames.contains(pinfo.packageName))
                        continue;

                    SoftInfo softInfo = new SoftInfo();
                    softInfo.setName(pinfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                    softInfo.setIcon(pinfo.applicationInfo.loadIcon(context.getPackageManager()));
                    long installTime = pinfo.firstInstallTime;
                    softInfo.setFirstInstallTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date(installTime)));
                    softInfo.setPackageName(pinfo.packageName);

                    softInfo.setSize(AppInfoCache.getAppSize(pinfo.packageName));

                    softInfos.add(softInfo);
                    softPackageNames.add(pinfo.packageName);
                }
                // Runs on the worker thread, before the loading event is posted.
                listener.onFinished();

                EventBus.getDefault().post(new CloseLoadingEvent(false));
            }
        });
    }

    public List<SoftInfo> getSelectedSoftware() {
        return selectedSoftware;
    }

    /**
     * Inserts at the front even if the app is already selected. It sets the select flag on every
     * softInfos entry with the same package name.
     */
    public void select(SoftInfo softInfo) {
        selectedSoftware.add(0, softInfo);
        for (SoftInfo s : softInfos) {
            if (softInfo.getPackageName().equals(s.getPackageName())) {
                DebugLog.debug("setSelect:", "packagename" + softInfo.getPackageName());
                s.setSelect(true);
            }
        }

    }


    /**
     * Removes the first entry equal by SoftInfo's equals, but clears the flag by package-name
     * match.
     */
    public void deselect(SoftInfo softInfo) {
        selectedSoftware.remove(softInfo);
        for (SoftInfo s : softInfos) {
            if (softInfo.getPackageName().equals(s.getPackageName())) {
                s.setSelect(false);
            }
        }
    }


    /**
     * Sorted copy, largest size first; empty when no scan has filled softInfos yet.
     */
    public List<SoftInfo> getSoftInfosBySize() {
        List<SoftInfo> sorted = new ArrayList<>();
        if (softInfos.size() != 0)
            sorted.addAll(softInfos);
        Collections.sort(sorted, new SizeComparator());
        return sorted;
    }

    /**
     * Sorted copy, newest install day first.
     */
    public List<SoftInfo> getSoftInfosByInstallDate() {
        List<SoftInfo> sorted = new ArrayList<>();
        if (softInfos.size() != 0)
            sorted.addAll(softInfos);
        Collections.sort(sorted, new InstallDateComparator());
        return sorted;
    }

    /**
     * Sorted copy, most recently used first.
     */
    public List<SoftInfo> getSoftInfosByLastUsed() {
        List<SoftInfo> sorted = new ArrayList<>();
        if (softInfos.size() != 0)
            sorted.addAll(softInfos);
        Collections.sort(sorted, new LastUsedComparator());
        return sorted;
    }

    /**
     * Descending by last-used time. Long.compare keeps the order right for any pair of values,
     * which subtracting longs and casting to int would not.
     */
    private static class LastUsedComparator implements Comparator<SoftInfo> {
        @Override
        public int compare(SoftInfo info1, SoftInfo info2) {
            return Long.compare(info2.getLastTimeUsed(), info1.getLastTimeUsed());
        }
    }

    /**
     * Called once per scanSoftware call, after both passes, on the worker thread.
     */
    public interface LoadListener {
        void onFinished();
    }

    /**
     * Descending by size: sizes 10 and 30 sort as 30 then 10, and equal sizes compare as 0.
     */
    class SizeComparator implements Comparator<SoftInfo> {
        @Override
        public int compare(SoftInfo info1, SoftInfo info2) {
            if (info1.getSize() < info2.getSize()) {
                return 1;
            }
            if (info1.getSize() == info2.getSize()) {
                return 0;
            }
            return -1;
        }
    }

    /**
     * Parses both install-day strings on each comparison and orders newer days first. startDate
     * and endDate are scratch values overwritten on every call.
     */
    class InstallDateComparator implements Comparator<SoftInfo> {
        public Date startDate;
        public Date endDate;

        @Override
        public int compare(SoftInfo info1, SoftInfo info2) {
            try {
                String s1 = info1.getFirstInstallTime();
                String s2 = info2.getFirstInstallTime();
                startDate = DateUtil.parse(s1, "yyyy-MM-dd");
                endDate = DateUtil.parse(s2, "yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return endDate.compareTo(startDate);
        }
    }
}
