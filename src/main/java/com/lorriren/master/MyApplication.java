package com.lorriren.master;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.notification.NotificationActionReceiver;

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
        debugEnabled = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        NotificationActionReceiver.register(this);
    }

    /**
     * Whether this build was packed for an app market. The market is the channel written into the
     * APK at packing time (the server requests send it as "channel"); this build is packed by
     * aapt without a channel, so it is no market build.
     */
    public static boolean isMarketChannel() {
        return false;
    }
}
