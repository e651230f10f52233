package com.lorriren.master;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.app.AppContext;

import com.zentetec.common.receiver.PackageChangeReceiver;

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
        PackageChangeReceiver.register(this);
    }
}
