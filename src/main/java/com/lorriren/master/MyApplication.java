/*
 * Runs once per process before any other app component. It first hands the application to
 * AppContext, then records whether the build is debuggable, then starts the background parts.
 * PrefsHelper, ToastUtils and other readers of AppContext depend on that first step.
 */
package com.lorriren.master;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.notification.NotificationActionReceiver;
import android.support.v7.widget.usage.FrequencyTracker;
import android.support.v7.widget.util.ChannelUtils;
import android.support.v7.widget.usage.IntervalTracker;
import android.support.v7.widget.usage.UsageTimeTracker;

import com.lorriren.master.http.broacastReceiver.NetworkChangeReceiver;
import com.zentetec.common.receiver.HomeWatcherReceiver;
import com.zentetec.common.receiver.PackageChangeReceiver;
import com.zentetec.common.service.NotificationService;
import com.zentetec.common.service.RecallService;
import com.zentetec.common.service.ScheduleJobService;

/**
 * The application: sets the app context before any screen or static field reads it.
 */
public class MyApplication extends Application {

    /**
     * True in a debuggable build.
     */
    public static boolean debugEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        // FLAG_DEBUGGABLE is one bit of the flags field, so the mask is non-zero only when the
        // manifest marks the app debuggable.
        debugEnabled = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        startBackgroundParts();
    }

    /**
     * Usage trackers, receivers, the periodic alarm and job, and the persistent notification.
     */
    private void startBackgroundParts() {
        // Each tracker sees every activity's lifecycle callbacks from here on, for the life of the
        // process.
        registerActivityLifecycleCallbacks(new FrequencyTracker());
        registerActivityLifecycleCallbacks(new IntervalTracker());
        registerActivityLifecycleCallbacks(new UsageTimeTracker());
        // These receivers are registered at runtime on the application, so they stay active as
        // long as the process lives; on Android N and later, CONNECTIVITY_ACTION reaches only
        // receivers registered this way.
        registerReceiver(new HomeWatcherReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ScheduleJobService.scheduleAlarm();
        // On versions below N no job is scheduled here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            new RecallService.RecallJobTask(this, null, RecallService.scheduledTasks, null).scheduleJob();
        }
        // On Android O and later ContextCompat calls startForegroundService, which requires the
        // service to call startForeground soon after it starts.
        ContextCompat.startForegroundService(this, new Intent(this, NotificationService.class));
        NotificationActionReceiver.register(this);
        PackageChangeReceiver.register(this);
    }

    /**
     * Whether this build was packed for an app market: the market's channel is written into the
     * APK at packing time (the server requests send it as "channel"); a build without one is not.
     */
    public static boolean isMarketChannel() {
        return !ChannelUtils.DEFAULT_CHANNEL.equals(ChannelUtils.getChannel());
    }
}
