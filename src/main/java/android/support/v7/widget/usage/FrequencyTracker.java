/*
 * Counts app opens per day, week and month in packed preference integers and uploads them as
 * statistics events once a day. A resume after a pause of over 30 seconds calls
 * updateFrequencyKeys, which bumps three counters for every activity and three more for activities
 * isIgnored does not match. Each counter stores the month and day its period started alongside the
 * count. Construction runs scheduleUpload, which registers UploadReceiver and either uploads at
 * once or sets an alarm whose broadcast leads back to uploadFrequencyStats. Each upload reports
 * and resets counters whose period has elapsed, reports the usage time UsageTimeTracker has
 * summed, and sets the next alarm.
 */
package android.support.v7.widget.usage;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;

import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.trace.LogFacade;
import android.support.v7.widget.config.StatisticsConfig;
import android.support.v7.widget.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FrequencyTracker extends BaseUsageTracker {

    public FrequencyTracker() {
        scheduleUpload();
    }

    /**
     * The string array holds, in order, "<area>_area", the bucket label from openCountRange,
     * "<area>_openCount" and the raw count; uploadFrequencyStats passes "all" or "app" as area.
     */
    public static void reportOpenCount(String name, int count, String area) {
        StatisticsTracker.trackEvent(name, -1, new String[]{area + "_area", openCountRange(count), area + "_openCount", String.valueOf(count)});
    }

    public static String openCountRange(int openCount) {
        // Zero and negative counts get the first label and 50 or more get "50+". Example: 7 fails
        // the <=2 and <=5 tests and passes <=9, giving "6-9次".
        return openCount < 1 ? "0次" : openCount <= 2 ? "1-2次" : openCount <= 5 ? "3-5次" : openCount <= 9 ? "6-9次" : openCount <= 19 ? "10-19次" : openCount <= 49 ? "20-49次" : "50+";
    }

    /**
     * The argument is a packed counter value, not a day count. Its month and day are applied to
     * the current year (the year before when that date is still ahead) and time of day, the
     * absolute difference is taken, and partial days are dropped. A never-written value of 0 has
     * month 0, so it yields 0 and nothing is reported for it.
     */
    public final int daysSince(int packed) {
        int month = extractDatePart(packed, 2);
        int day = extractDatePart(packed, 3);
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        Calendar calCurr = Calendar.getInstance();
        // A start date still ahead this year began last year (a December start checked in January).
        if (calendar.after(calCurr)) {
            calendar.add(Calendar.YEAR, -1);
        }
        long diff = Math.abs(calendar.getTimeInMillis() - calCurr.getTimeInMillis());
        return (int) (diff / 86400000);
    }

    // Packed value: count from bit 9 up (type 1), month in bits 5-8 (type 2), day of month in bits 0-4 (otherwise)
    public final int extractDatePart(int date, int type) {
        // Example: count 1 on March 14 packs to (1<<9)|(3<<5)|14 = 622. Type 1 gives 622>>9 = 1,
        // type 2 gives (622>>5)&15 = 19&15 = 3, and any other type gives 622&31 = 14.
        return type == 1 ? date >> 9 : type == 2 ? (date >> 5) & 15 : date & 31;
    }

    public final void scheduleUpload() {
        long currentTime = System.currentTimeMillis();
        // uploadFrequencyStats rewrites this timestamp on every upload, so a later start measures
        // the day from the last real upload.
        long lastUploadTime = PrefsHelper.getGlobal().getLong("SP_KEY_LAST_FREQ_UPLOAD_TIME", 0L);
        // A missing or future timestamp is treated as now and stored, so the first upload comes a
        // full day after the first start.
        if (lastUploadTime == 0 || lastUploadTime > currentTime) {
            lastUploadTime = currentTime;
            PrefsHelper.getGlobal().putLong("SP_KEY_LAST_FREQ_UPLOAD_TIME", currentTime);
        }
        Context context = AppContext.getContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zentetec.statistics.extrastatistics.EventUploadReceiver");
        // The filter uses the same action string as the broadcast built in scheduleAlarm, which is
        // how a fired alarm reaches this instance's uploadFrequencyStats.
        context.registerReceiver(new UploadReceiver(), filter);
        // 86400000 ms is 24 hours. Example: an upload 10 hours ago gives an alarm 14 hours from
        // now, while one 25 hours ago uploads immediately, and that upload sets the next alarm.
        if (currentTime - lastUploadTime > 86400000) {
            uploadFrequencyStats();
        } else {
            long nextUploadTime = lastUploadTime + 86400000;
            scheduleAlarm(nextUploadTime);
        }
    }

    /**
     * Non-static so onReceive can call uploadFrequencyStats on the tracker that registered it.
     */
    public class UploadReceiver extends BroadcastReceiver {
        public UploadReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (intent != null) {
                String pkg = intent.getStringExtra("pkg");
                // An upload starts only when the "pkg" extra equals this app's package name, as
                // scheduleAlarm sets it; a null or different extra is ignored.
                if (TextUtils.equals(pkg, context.getPackageName())) {
                    FrequencyTracker.this.uploadFrequencyStats();
                }
            }
        }
    }

    public final void scheduleAlarm(long triggerAt) {
        Context context = AppContext.getContext();
        Intent intent = new Intent("com.zentetec.statistics.extrastatistics.EventUploadReceiver");
        intent.putExtra("pkg", AppContext.getPackageName());
        // Request code 0 and the same intent give
        // the same PendingIntent on every call, so set() replaces the earlier alarm instead of
        // adding another.
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC: wall-clock time that does not wake the device.
            alarmManager.set(AlarmManager.RTC, triggerAt, pendingIntent);
            if (StatisticsConfig.isLogEnabled()) {
                LogFacade.debug(StatisticsConfig.TAG, "设置下一次使用频率统计上传时间：" + SimpleDateFormat.getDateInstance().format(new Date(triggerAt)));
            }
        }
    }

    @Override // android.support.v7.widget.usage.BaseUsageTracker
    public void onResume(Activity activity) {
        super.onResume(activity);
        long currentMills = System.currentTimeMillis();
        // More than 30 seconds since the recorded pause counts as a new open, so short switches
        // are not counted. Only the "except" counters also skip activities that isIgnored matches.
        if (!isIgnored(activity) && currentMills - this.lastPauseTimeExceptOuterAd > 30000) {
            updateFrequencyKeys(false);
        }
        if (currentMills - this.lastPauseTime > 30000) {
            updateFrequencyKeys(true);
        }
    }

    public final void updateEventCount(String preKey) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int value = PrefsHelper.getGlobal().getInt(preKey, 0);
        // 0 means the key was never written, so the counter starts at count 1 (512 is 1<<9) dated
        // today. A key cleared by resetEventCount is never 0 because its month is at least 1, so
        // it counts up from 0 and keeps the reset date.
        if (value == 0) {
            value = (0 | 512) | (month << 5) | day;
            if (StatisticsConfig.isLogEnabled()) {
                LogFacade.debug(StatisticsConfig.TAG, "updateEventValue -- init:" + preKey);
            }
        } else {
            int saveCount = value >>> 9;
            int saveMonth = (value >>> 5) & 15;
            // The month field has four bits, so it can hold 13 to 15; any such value is replaced
            // by the current month.
            if (saveMonth > 12) {
                saveMonth = month;
            }
            int saveDay = value & 31;
            if (saveDay > 31) {
                saveDay = day;
            }
            // Example: 622 (count 1, March 14) becomes (3<<5)|(2<<9)|14 = 1134, which is count 2
            // with the same start date.
            value = ((saveMonth << 5) | (((saveCount + 1) << 9) | 0)) | saveDay;
            if (StatisticsConfig.isLogEnabled()) {
                LogFacade.debug(StatisticsConfig.TAG, "updateEventValue -- update:" + preKey + "----month: " + saveMonth + ", day: " + saveDay + ", count: " + (saveCount + 1));
            }
        }
        PrefsHelper.getGlobal().putInt(preKey, value);
    }

    /**
     * true updates the all-activity daily, weekly and monthly counters; false updates the three
     * that uploadFrequencyStats reports under the "app" area.
     */
    public final void updateFrequencyKeys(boolean includeOuterAd) {
        String monthlyFreq;
        if (includeOuterAd) {
            updateEventCount("SP_KEY_FREQ_DAYS");
            updateEventCount("SP_KEY_FREQ_WEEKLY");
            monthlyFreq = "SP_KEY_FREQ_MONTHLY";
        } else {
            updateEventCount("SP_KEY_FREQ_OUTER_AD");
            updateEventCount("SP_KEY_FREQ_WEEKLY_EXCEPT_OUTER_AD");
            monthlyFreq = "SP_KEY_FREQ_MONTHLY_EXCEPT_OUTER_AD";
        }
        updateEventCount(monthlyFreq);
    }

    /**
     * Each counter is tested against its own start date: daily counters need at least 1 day,
     * weekly 7 and monthly 30. A reported counter is reset to today with count 0; any other keeps
     * counting. Example: a weekly counter started 5 days ago gives daysSince 5 and is left for a
     * later run.
     */
    public final void uploadFrequencyStats() {
        if (StatisticsConfig.isLogEnabled()) {
            LogFacade.debug(StatisticsConfig.TAG, "执行使用频率统计任务-------------start");
        }
        long currentTime = System.currentTimeMillis();
        PrefsHelper.getGlobal().putLong("SP_KEY_LAST_FREQ_UPLOAD_TIME", currentTime);
        int dailyAll = PrefsHelper.getGlobal().getInt("SP_KEY_FREQ_DAYS", 0);
        if (daysSince(dailyAll) >= 1) {
            int openCount = extractDatePart(dailyAll, 1);
            reportOpenCount("app_day_frequent", openCount, "all");
            // Daily counts are sent twice, once under the common name and once under a name chosen
            // by StatisticsConfig.isNewUser; weekly and monthly counts are sent only once.
            reportOpenCount(StatisticsConfig.isNewUser() ? "app_new_day_frequent" : "app_exist_day_frequent", openCount, "all");
            resetEventCount("SP_KEY_FREQ_DAYS");
            if (StatisticsConfig.isLogEnabled()) {
                LogFacade.debug(StatisticsConfig.TAG, "添加每日频率统计：" + extractDatePart(dailyAll, 3) + "日：" + openCount + "次");
            }
        }
        int dailyApp = PrefsHelper.getGlobal().getInt("SP_KEY_FREQ_OUTER_AD", 0);
        if (daysSince(dailyApp) >= 1) {
            int openCount = extractDatePart(dailyApp, 1);
            reportOpenCount("app_day_frequent", openCount, "app");
            reportOpenCount(StatisticsConfig.isNewUser() ? "app_new_day_frequent" : "app_exist_day_frequent", openCount, "app");
            resetEventCount("SP_KEY_FREQ_OUTER_AD");
            if (StatisticsConfig.isLogEnabled()) {
                LogFacade.debug(StatisticsConfig.TAG, "添加每日频率统计（除应用外）：" + extractDatePart(dailyApp, 3) + "日：" + openCount + "次");
            }
        }
        // Usage time is reported on every run, not only when a period ends. Both totals are then
        // cleared, so each run covers what UsageTimeTracker summed since the previous run;
        // milliseconds are divided by 1000 for the seconds value.
        long allTime = UsageTimeTracker.getUsageTime(true);
        long appTime = UsageTimeTracker.getUsageTime(false);
        String allArea = UsageTimeTracker.describeUsageTime(allTime);
        String appArea = UsageTimeTracker.describeUsageTime(appTime);
        StatisticsTracker.trackEvent("app_time_days", -1, new String[]{"app_sec", String.valueOf(appTime / 1000), "app_area", appArea});
        StatisticsTracker.trackEvent("app_time_days", -1, new String[]{"all_sec", String.valueOf(allTime / 1000), "all_area", allArea});
        UsageTimeTracker.resetUsageTime();
        if (StatisticsConfig.isLogEnabled()) {
            LogFacade.debug(StatisticsConfig.TAG, "添加每日时长统计：" + allArea);
            LogFacade.debug(StatisticsConfig.TAG, "添加每日时长统计（除应用外）：" + appArea);
        }
        int weeklyAll = PrefsHelper.getGlobal().getInt("SP_KEY_FREQ_WEEKLY", 0);
        if (daysSince(weeklyAll) >= 7) {
            int openCount = extractDatePart(weeklyAll, 1);
            reportOpenCount("app_week_frequent", openCount, "all");
            resetEventCount("SP_KEY_FREQ_WEEKLY");
            if (StatisticsConfig.isLogEnabled()) {
                LogFacade.debug(StatisticsConfig.TAG, "添加每周频率统计：" + extractDatePart(weeklyAll, 3) + "日开始：" + openCount + "次");
            }
        }
        int weeklyApp = PrefsHelper.getGlobal().getInt("SP_KEY_FREQ_WEEKLY_EXCEPT_OUTER_AD", 0);
        if (daysSince(weeklyApp) >= 7) {
            int openCount = extractDatePart(weeklyApp, 1);
            reportOpenCount("app_week_frequent", openCount, "app");
            resetEventCount("SP_KEY_FREQ_WEEKLY_EXCEPT_OUTER_AD");
            if (StatisticsConfig.isLogEnabled()) {
                LogFacade.debug(StatisticsConfig.TAG, "添加每周频率统计（除应用外）：" + extractDatePart(weeklyApp, 3) + "日开始：" + openCount + "次");
            }
        }
        int monthlyAll = PrefsHelper.getGlobal().getInt("SP_KEY_FREQ_MONTHLY", 0);
        if (daysSince(monthlyAll) >= 30) {
            int openCount = extractDatePart(monthlyAll, 1);
            reportOpenCount("app_month_frequent", openCount, "all");
            resetEventCount("SP_KEY_FREQ_MONTHLY");
            if (StatisticsConfig.isLogEnabled()) {
                LogFacade.debug(StatisticsConfig.TAG, "添加每月频率统计：" + extractDatePart(monthlyAll, 3) + "日开始：" + openCount + "次");
            }
        }
        int monthlyApp = PrefsHelper.getGlobal().getInt("SP_KEY_FREQ_MONTHLY_EXCEPT_OUTER_AD", 0);
        if (daysSince(monthlyApp) >= 30) {
            int openCount = extractDatePart(monthlyApp, 1);
            reportOpenCount("app_month_frequent", openCount, "app");
            resetEventCount("SP_KEY_FREQ_MONTHLY_EXCEPT_OUTER_AD");
            if (StatisticsConfig.isLogEnabled()) {
                LogFacade.debug(StatisticsConfig.TAG, "添加每月频率统计（除应用外）：" + extractDatePart(monthlyApp, 3) + "日开始：" + openCount + "次");
            }
        }
        // The next upload is set 24 hours after this run began, replacing any earlier alarm.
        scheduleAlarm(86400000 + currentTime);
        if (StatisticsConfig.isLogEnabled()) {
            LogFacade.debug(StatisticsConfig.TAG, "执行使用频率统计任务-------------end");
        }
    }

    /**
     * Writes count 0 with today's month and day, so daysSince restarts the period from today and
     * updateEventCount counts up from 0.
     */
    public final void resetEventCount(String key) {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int countVal = 0 | (month << 5) | day;
        PrefsHelper.getGlobal().putInt(key, countVal);
    }
}
