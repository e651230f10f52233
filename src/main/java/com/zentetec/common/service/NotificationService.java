/*
 * Promotes itself to the foreground once, when it is created, through NotificationHelper. Later
 * start commands do nothing further.
 */
package com.zentetec.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.widget.notification.NotificationHelper;

/**
 * Keeps the persistent notification (NotificationHelper) shown as this service's foreground
 * notification.
 */
public class NotificationService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationHelper.getInstance().startForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restores the notification.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
