/*
 * Reports how long the app was away before each resume as a bucketed interval event, once for all
 * activities and once for activities isIgnored does not match. onPause saves the inherited pause
 * times to preferences, and onResume reads them back before comparing.
 */
package android.support.v7.widget.usage;

import android.app.Activity;

import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.trace.LogFacade;
import android.support.v7.widget.config.StatisticsConfig;
import android.support.v7.widget.util.PrefsHelper;

public class IntervalTracker extends BaseUsageTracker {

    public static String describeInterval(long interval) {
        // Whole days come from integer division. For example, 36 hours gives 1 day and "1天", and
        // 10 days gives "8-14天". Interval 0 gets its own label, which onResume uses when no pause
        // time was ever stored.
        int days = (int) (interval / 86400000L);
        if (interval == 0) {
            return "首次";
        }
        if (days < 1) {
            return "0-24h";
        }
        if (days < 2) {
            return "1天";
        }
        if (days < 3) {
            return "2天";
        }
        if (days < 4) {
            return "3天";
        }
        if (days < 5) {
            return "4天";
        }
        if (days < 6) {
            return "5天";
        }
        if (days < 7) {
            return "6天";
        }
        if (days < 8) {
            return "7天";
        }
        if (days < 15) {
            return "8-14天";
        }
        if (days < 30) {
            return "15-30天";
        }
        return "30天~";
    }

    @Override // android.support.v7.widget.usage.BaseUsageTracker
    public void onResume(Activity activity) {
        super.onResume(activity);
        long currMills = System.currentTimeMillis();
        this.lastPauseTimeExceptOuterAd = PrefsHelper.getGlobal().getLong("SP_KEY_LAST_PAUSE_TIME_EXCEPT_OUTER_AD", 0L);
        this.lastPauseTime = PrefsHelper.getGlobal().getLong("SP_KEY_LAST_PAUSE_TIME", 0L);
        // Only gaps over 30 seconds are reported. A stored time of 0 means there was no earlier
        // pause and is sent as interval 0.
        if (!isIgnored(activity) && currMills - this.lastPauseTimeExceptOuterAd > 30000) {
            if (this.lastPauseTimeExceptOuterAd == 0) {
                reportInterval(false, 0L);
            } else {
                reportInterval(false, currMills - this.lastPauseTimeExceptOuterAd);
            }
        }
        if (currMills - this.lastPauseTime > 30000) {
            if (this.lastPauseTime == 0) {
                reportInterval(true, 0L);
            } else {
                reportInterval(true, currMills - this.lastPauseTime);
            }
        }
    }

    public final void reportInterval(boolean all, long interval) {
        String intervalRange = describeInterval(interval);
        if (StatisticsConfig.isLogEnabled()) {
            LogFacade.debug(StatisticsConfig.TAG, all ? "记录应用使用间隔:" + intervalRange : "记录应用使用间隔（除应用外）:" + intervalRange);
        }
        // The array holds the area, "all" or "app", followed by the bucket label.
        StatisticsTracker.trackEvent("app_interval", -1, new String[]{all ? "all" : "app", intervalRange});
    }

    @Override // android.support.v7.widget.usage.BaseUsageTracker
    public void onPause(Activity activity) {
        super.onPause(activity);
        PrefsHelper.getGlobal().putLong("SP_KEY_LAST_PAUSE_TIME_EXCEPT_OUTER_AD", this.lastPauseTimeExceptOuterAd);
        PrefsHelper.getGlobal().putLong("SP_KEY_LAST_PAUSE_TIME", this.lastPauseTime);
    }
}
