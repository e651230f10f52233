/*
 * Keeps a repeating, alarm-driven check that runs registered tasks while the screen is on. Each
 * handled intent cancels the pending alarm and sets a one-shot RTC alarm at now plus the minimum
 * task interval. It then runs the tasks if enough time has passed since the last run stored in
 * default SharedPreferences, a value shared with RecallService. The alarm's broadcast and
 * ACTION_USER_PRESENT both reach SchelduleJobReceiver, which starts this service again and closes
 * the loop. When the screen is off the alarm is cancelled and the loop waits for the next unlock.
 */
package com.zentetec.common.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.growingio.android.sdk.autoburry.VdsAgent;

import android.support.v7.widget.app.AppContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 唤醒服务
 */
public class ScheduleJobService extends IntentService {

    public final static String scheduleAction = AppContext.getPackageName() + ".schedulejbo.action";
    /**
     * Class-load time; getLastRunTime never returns an earlier value.
     */
    public final static long startTime = System.currentTimeMillis();

    public static String getScheduleAction() {
        return scheduleAction;
    }

    public static long getLastRunTime(){
        long time = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getLong("LAST_RUN_SCHEDULE_SERVICE_TIME", startTime);
        // A stored time older than startTime is raised to it, so after a process start nothing
        // runs until the minimum interval has passed: with a 5-minute minimum, a check 2 minutes
        // after load is skipped even if the stored run is an hour old.
        if(startTime > time) {
            time = startTime;
        }
        return time;
    }

    public static long getMinInterval() {
        // 默认五分钟
        long min = 5 * 60 * 1000;
        // Same rule as RecallService.computeMinInterval, but over this class's tasks list.
        for (ScheduledTask task : tasks) {
            if (task.getInterval() < min) {
                min = task.getInterval();
            }
        }
        return min;
    }

    public static void scheduleAlarm() {
        AlarmManager am = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(scheduleAction);
        // Addressed to this app: from API 26 an implicit broadcast does not reach SchelduleJobReceiver.
        intent.setPackage(AppContext.getPackageName());
        Context context = AppContext.getContext();
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 0, intent, 0);
        // cancelAlarm builds the same intent with request code 0, so its PendingIntent matches
        // this one and cancels this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 0, intent, 0, pendingIntent);
        // RTC does not wake the device and set fires only once, so each firing must re-arm through
        // onHandleIntent.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + getMinInterval(), pendingIntent);
    }

    public static void cancelAlarm() {
        Intent intent = new Intent(scheduleAction);
        intent.setPackage(AppContext.getPackageName());
        Context context = AppContext.getContext();
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 0, intent, 0);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 0, intent, 0, pendingIntent);
        ((AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }

    public static class SchelduleJobReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            Intent serviceIntent =new Intent(context, ScheduleJobService.class);
            // Other actions are ignored, and a failed service start is swallowed, so the next
            // trigger starts the loop again.
            if (action.equals(Intent.ACTION_USER_PRESENT) || action.equals(getScheduleAction())) {
                try {
                    context.startService(serviceIntent);
                } catch (Exception e) {
                }
            }
        }
    }
    public static void saveLastRunTime(long time) {
        // commit writes synchronously; both shown callers run it off the main thread.
        PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit().putLong("LAST_RUN_SCHEDULE_SERVICE_TIME", time).commit();
    }

    public interface ScheduledTask {
        boolean shouldRun();
        void run();
        long getInterval();
    }

    public ScheduleJobService() {
        super(ScheduleJobService.class.getSimpleName());
    }

    public void runTasksIfDue() {
        //检查屏幕状态
        PowerManager pm = (PowerManager)AppContext.getContext().getSystemService(Context.POWER_SERVICE);
        // Cancelling here stops the chain of alarms, and the ACTION_USER_PRESENT broadcast
        // restarts it.
        if (!pm.isScreenOn()){
            cancelAlarm(); // 若关闭交给下次开屏打开
            return;
        }
        long lastRunTime = getLastRunTime();
        long currentTime = System.currentTimeMillis();

        if ((currentTime - lastRunTime) < getMinInterval()){
            return; // 未达到定时执行时间
        }
        // 准备执行定时任务,并更新服务运行时间
        saveLastRunTime(System.currentTimeMillis());

        // Each task decides through shouldRun; the interval check above only gates the whole loop
        // by the smallest interval.
        for (ScheduledTask task : tasks) {
            if (task.shouldRun()) {
                task.run();
            }
        }
    }

    public static List<ScheduledTask> tasks = new CopyOnWriteArrayList<>();

    /**
     * Runs on the IntentService worker thread, one intent at a time; the alarm is re-armed before
     * the screen check, which may cancel it again.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        // 取消掉以前的
        cancelAlarm();
        // 添加新的定时任务
        scheduleAlarm();
        // 执行任务
        runTasksIfDue();
    }

}
