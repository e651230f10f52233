/*
 * Measures each usage session and reports it once the session has ended, for all activities and
 * separately for activities isIgnored does not match. onPause adds the time since the last resume
 * to a running total, saves it and schedules a PendingUsageTask 30 seconds later. A resume within
 * those 30 seconds cancels the task and keeps adding to the same total. When the task runs, it
 * reports the session, adds it to a daily total in preferences and clears its saved value;
 * FrequencyTracker reads those totals through getUsageTime and clears them with resetUsageTime.
 */
package android.support.v7.widget.usage;

import android.app.Activity;

import com.zentetec.common.utils.thread.ThreadPool;

import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.trace.LogFacade;
import android.support.v7.widget.config.StatisticsConfig;
import android.support.v7.widget.util.PrefsHelper;

public class UsageTimeTracker extends BaseUsageTracker {
    /**
     * appUsageTask, appUsageMillis and appResumeTime track the session of activities isIgnored
     * does not match; allUsageTask, usageMillis and resumeTime track every activity.
     */
    public PendingUsageTask appUsageTask;
    public long appUsageMillis = 0;
    public long appResumeTime = 0;
    public PendingUsageTask allUsageTask = new PendingUsageTask(true);
    public long usageMillis = 0;
    public long resumeTime = 0;

    public UsageTimeTracker() {
        this.appUsageTask = new PendingUsageTask(false);
    }

    public static long getUsageTime(boolean containOuterAd) {
        return containOuterAd ? PrefsHelper.getGlobal().getLong("SP_KEY_USAGE_TIME_DAYS", 0L) : PrefsHelper.getGlobal().getLong("SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD", 0L);
    }

    public static String describeUsageTime(long usageMills) {
        // Example: 45000 ms fails the <31000 test and passes <61000, giving "31-60秒". Only exactly
        // 0 gets "0秒", and 1860000 ms or more gets the last label.
        return usageMills == 0 ? "0秒" : usageMills < 4000 ? "1-3秒" : usageMills < 11000 ? "4-10秒" : usageMills < 31000 ? "11-30秒" : usageMills < 61000 ? "31-60秒" : usageMills < 240000 ? "1-3分" : usageMills < 660000 ? "4-10分" : usageMills < 1860000 ? "11-30分" : "31分~";
    }

    public static void resetUsageTime() {
        PrefsHelper.getGlobal().putLong("SP_KEY_USAGE_TIME_DAYS", 0L);
        PrefsHelper.getGlobal().putLong("SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD", 0L);
    }

    @Override // android.support.v7.widget.usage.BaseUsageTracker
    public void onResume(Activity activity) {
        super.onResume(activity);
        long currentTime = System.currentTimeMillis();
        this.resumeTime = currentTime;
        // Cancels the task queued by onPause, so a quick return keeps one session instead of
        // reporting two.
        ThreadPool.removeUITaskCallbacks(this.allUsageTask);
        long intervalMillis = currentTime - this.lastPauseTime;
        boolean debug = StatisticsConfig.isLogEnabled();
        // A gap over 30 seconds starts a new session. A task still marked pending in preferences
        // never ran, so it runs now with its saved total before the total is zeroed.
        if (intervalMillis > 30000) {
            if (debug) {
                LogFacade.debug(StatisticsConfig.TAG, "重新开始时长统计");
            }
            if (this.allUsageTask.isPending()) {
                this.allUsageTask.restorePending();
            }
            this.usageMillis = 0L;
        } else if (debug) {
            LogFacade.debug(StatisticsConfig.TAG, "继续累加使用时长");
        }
        if (!isIgnored(activity)) {
            this.appResumeTime = currentTime;
            ThreadPool.removeUITaskCallbacks(this.appUsageTask);
            if (currentTime - this.lastPauseTimeExceptOuterAd > 30000) {
                if (StatisticsConfig.isLogEnabled()) {
                    LogFacade.debug(StatisticsConfig.TAG, "重新开始时长统计（除应用外）");
                }
                if (this.appUsageTask.isPending()) {
                    this.appUsageTask.restorePending();
                }
                this.appUsageMillis = 0L;
                // Returning here only skips the log line for a continued session.
                return;
            }
            if (StatisticsConfig.isLogEnabled()) {
                LogFacade.debug(StatisticsConfig.TAG, "继续累加使用时长（除应用外）");
            }
        }
    }

    @Override // android.support.v7.widget.usage.BaseUsageTracker
    public void onPause(Activity activity) {
        super.onPause(activity);
        long currentTime = System.currentTimeMillis();
        long resumeAt = this.resumeTime;
        // Elapsed time is added only when positive, so a clock set backwards cannot shrink the
        // total.
        if (currentTime - resumeAt > 0) {
            this.usageMillis += currentTime - resumeAt;
        }
        // The total is saved and flagged pending before the task is scheduled, so a later onResume
        // can run it from preferences if it never ran.
        this.allUsageTask.savePendingTime(this.usageMillis);
        this.allUsageTask.setPending(true);
        ThreadPool.runUITask(this.allUsageTask, 30000L);
        if (!isIgnored(activity)) {
            long appResumeAt = this.appResumeTime;
            if (currentTime - appResumeAt > 0) {
                this.appUsageMillis += currentTime - appResumeAt;
            }
            this.appUsageTask.savePendingTime(this.appUsageMillis);
            this.appUsageTask.setPending(true);
            ThreadPool.runUITask(this.appUsageTask, 30000L);
        }
    }

    /**
     * The all-activity variant adds an "all" suffix to both preference keys, so the two tasks
     * never share a pending flag or saved time.
     */
    public static class PendingUsageTask implements Runnable {
        public long usageMillis;
        public String taskName = "PendingUsageStatisticsTask";
        public String taskTimeKey = "PendingUsageStatisticsTime";
        public boolean isContainOuterAd = false;

        public PendingUsageTask(boolean isContainOuterAd) {
            this.isContainOuterAd = isContainOuterAd;
            if (isContainOuterAd) {
                this.taskName += "all";
                this.taskTimeKey += "all";
            }
        }

        public void savePendingTime(long usageMillis) {
            this.usageMillis = usageMillis;
            PrefsHelper.getGlobal().putLong(this.taskTimeKey, usageMillis);
        }

        public void setPending(boolean pending) {
            PrefsHelper.getGlobal().putBoolean(this.taskName, pending);
        }

        public boolean isPending() {
            return PrefsHelper.getGlobal().getBoolean(this.taskName, false);
        }

        public void restorePending() {
            this.usageMillis = PrefsHelper.getGlobal().getLong(this.taskTimeKey, 0L);
            // A saved value of 0 means nothing is waiting, so no events are sent.
            if (this.usageMillis == 0) {
                return;
            }
            run();
        }

        @Override // java.lang.Runnable
        public void run() {
            // The pending flag is cleared first. Negative totals are dropped, and a seconds value
            // that turns negative in the int cast is clamped to Integer.MAX_VALUE.
            setPending(false);
            if (this.usageMillis < 0) {
                return;
            }
            int seconds = (int) (this.usageMillis / 1000);
            if (seconds < 0) {
                seconds = Integer.MAX_VALUE;
            }
            String area = UsageTimeTracker.describeUsageTime(this.usageMillis);
            String key = this.isContainOuterAd ? "all" : "app";
            if (this.isContainOuterAd) {
                if (StatisticsConfig.isLogEnabled()) {
                    LogFacade.debug(StatisticsConfig.TAG, "记录应用使用时长：" + this.usageMillis + ", 区间：" + UsageTimeTracker.describeUsageTime(this.usageMillis));
                }
                PrefsHelper.getGlobal().putLong("SP_KEY_USAGE_TIME_DAYS", PrefsHelper.getGlobal().getLong("SP_KEY_USAGE_TIME_DAYS", 0L) + this.usageMillis);
            } else {
                if (StatisticsConfig.isLogEnabled()) {
                    LogFacade.debug(StatisticsConfig.TAG, "记录应用使用时长（除应用外）：" + this.usageMillis + ", 区间：" + UsageTimeTracker.describeUsageTime(this.usageMillis));
                }
                PrefsHelper.getGlobal().putLong("SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD", PrefsHelper.getGlobal().getLong("SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD", 0L) + this.usageMillis);
            }
            // Each session is sent under a common name and again under a name chosen by
            // StatisticsConfig.isNewUser.
            StatisticsTracker.trackEvent("app_time", -1, new String[]{key + "_sec", String.valueOf(seconds), key + "_area", area});
            if (StatisticsConfig.isNewUser()) {
                StatisticsTracker.trackEvent("app_new_time", -1, new String[]{key + "_sec", String.valueOf(seconds), key + "_area", area});
            } else {
                StatisticsTracker.trackEvent("app_exist_time", -1, new String[]{key + "_sec", String.valueOf(seconds), key + "_area", area});
            }
            // Clearing both the field and the saved time keeps restorePending from reporting this
            // session again.
            this.usageMillis = 0L;
            PrefsHelper.getGlobal().putLong(this.taskTimeKey, 0L);
        }
    }
}
