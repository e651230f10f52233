/*
 * Builds an ongoing, silent notification with a custom RemoteViews layout whose six click targets
 * each send a broadcast scoped to this app, and uses it to put a given Service in the foreground.
 * getInstance lazily creates one shared helper bound to the context from AppContext. On API 26+
 * the constructor registers the channel before any builder uses its ID. startForeground calls
 * buildNotification, which calls initViews and bindClickActions, and each click target gets its
 * PendingIntent from getBroadcastIntent.
 */
package android.support.v7.widget.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.app.AppContext;
import android.widget.RemoteViews;

import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class NotificationHelper extends ContextWrapper {
    /**
     * Serves both as the foreground notification ID and as the request code of every click
     * PendingIntent.
     */
    private static final int NOTIFICATION_ID = 0x9998;
    private static final String CHANNEL_ID = "lorriren";

    /**
     * Set on the first getInstance call and returned on each later call.
     */
    public static NotificationHelper instance;
    public NotificationManager notificationManager;

    /**
     * Creating the channel here ensures it exists before buildNotification passes CHANNEL_ID on
     * API 26+.
     */
    public NotificationHelper() {
        super(AppContext.getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Looks up the system service once and caches it for later calls.
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Every click PendingIntent shares one request code. PendingIntent matching ignores extras but
     * compares actions, so each distinct action yields its own PendingIntent. FLAG_UPDATE_CURRENT
     * replaces the extras of an existing match.
     */
    public final PendingIntent getBroadcastIntent(Intent intent) {
        // Addressed to this app, so the broadcast also reaches its manifest receiver on API 26+.
        intent.setPackage(getPackageName());
        // The VdsAgent calls bracket getBroadcast with the same arguments, and the second one also
        // receives the result.
        VdsAgent.onPendingIntentGetBroadcastBefore(this, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent broadcast = PendingIntent.getBroadcast(this, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetBroadcastAfter(this, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT, broadcast);
        return broadcast;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public final void createNotificationChannel() {
        // Low importance with no sound, vibration or lights keeps the notification quiet. Once a
        // channel exists, recreating it with the same ID does not change these settings.
        NotificationChannel notificationChannel = new NotificationChannel(
                CHANNEL_ID, "lorriren Notifications",
                NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setSound(null, null);
        notificationChannel.enableVibration(false);
        notificationChannel.enableLights(false);
        getNotificationManager().createNotificationChannel(notificationChannel);
    }

    public NotificationCompat.Builder buildNotification() {
        NotificationCompat.Builder builder;
        // Channels only exist from API 26, so older versions use the builder without a channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        RemoteViews remoteViews = new RemoteViews(
                getPackageName(), R.layout.de);
        initViews(remoteViews);
        // The custom view replaces the standard content layout, and its click targets are wired by
        // initViews beforehand.
        builder.setCustomContentView(remoteViews);
        // Ongoing keeps the notification from being swiped away, secret visibility hides it on the
        // lock screen, and alert-once suppresses repeated alerts when it is reposted.
        builder.setSmallIcon(R.mipmap.e)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setOngoing(true);
        return builder;
    }

    public final void initViews(RemoteViews remoteViews) {
        bindClickActions(remoteViews);
    }

    public final void bindClickActions(RemoteViews remoteViews) {
        Intent intentHome = new Intent("com.allmate.wifi.ACTION_HOME");
        // Every intent below carries the same EX_FM extra of 2, and only the action and target
        // view differ.
        intentHome.putExtra("EX_FM", 2);
        remoteViews.setOnClickPendingIntent(R.id.of,
                getBroadcastIntent(intentHome));
        Intent intentGarbage = new Intent("com.allmate.wifi.ACTION_GARBAGE_CLEAN");
        intentGarbage.putExtra("EX_FM", 2);
        remoteViews.setOnClickPendingIntent(R.id.p1,
                getBroadcastIntent(intentGarbage));
        Intent intentCooling = new Intent("com.allmate.wifi.ACTION_ACCELERATE");
        intentCooling.putExtra("EX_FM", 2);
        remoteViews.setOnClickPendingIntent(R.id.ns,
                getBroadcastIntent(intentCooling));
        Intent intentCleanWx = new Intent("com.allmate.wifi.ACTION_WX_CLEAN");
        intentCleanWx.putExtra("EX_FM", 2);
        remoteViews.setOnClickPendingIntent(R.id.pg,
                getBroadcastIntent(intentCleanWx));
        Intent intentSoftware = new Intent("com.allmate.wifi.ACTION_SOFTWARE");
        intentSoftware.putExtra("EX_FM", 2);
        remoteViews.setOnClickPendingIntent(R.id.p6,
                getBroadcastIntent(intentSoftware));
        Intent intentFlash = new Intent("com.allmate.wifi.ACTION_FLASH");
        intentFlash.putExtra("EX_FM", 2);
        remoteViews.setOnClickPendingIntent(R.id.ob,
                getBroadcastIntent(intentFlash));
    }

    /**
     * Any Throwable from building or posting is swallowed, so a failure here leaves the service in
     * the background without notice. A null service still builds the notification but does nothing
     * with it.
     */
    public final void startForeground(Service service) {
        try {
            NotificationCompat.Builder builder = buildNotification();
            if (service != null) {
                service.startForeground(NOTIFICATION_ID, builder.build());
            }
        } catch (Throwable ignore) {
        }
    }
}
