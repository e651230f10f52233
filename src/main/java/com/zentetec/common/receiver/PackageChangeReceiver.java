/*
 * Registers a receiver for package added and removed broadcasts, whose intents carry a package:
 * URI, and turns each broadcast into an EventBus post. The posted event carries neither the
 * package name nor the action, so subscribers cannot tell which app changed or how.
 */
package com.zentetec.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the open screens (app lock, software management) that an app was installed or removed,
 * through the event PackageChangeEvent. Registered at run time by the application: these broadcasts do not
 * reach receivers that are only named in the manifest.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Without the package data scheme the filter would not match these broadcasts, because
        // their intents carry a package: URI.
        filter.addDataScheme("package");
        context.registerReceiver(new PackageChangeReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new android.support.v7.widget.event.PackageChangeEvent());
    }
}
