/*
 * Turns each notification-button broadcast into two steps. It starts the app's launcher activity
 * with extra_from 1 and a new-task flag, then posts the broadcast's action string as a sticky
 * NotificationOperationEvent on the default EventBus. The receiver hears only the actions in
 * ACTIONS, and only after register has been called.
 */
package android.support.v7.widget.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorriren.master.bean.event.NotificationOperationEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the broadcasts of the notification bar's buttons (NotificationHelper), brings the home
 * activity to the front and hands the action to it as a NotificationOperationEvent.
 * The broadcasts are implicit, which Android no longer delivers to receivers declared in the
 * manifest, so the application registers this one at start; the ongoing notification only exists
 * while the app's process runs.
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    /**
     * A new button action must be added here, or the filter will not let its broadcast through.
     */
    public static final String[] ACTIONS = {
            "com.allmate.wifi.ACTION_HOME",
            "com.allmate.wifi.ACTION_GARBAGE_CLEAN",
            "com.allmate.wifi.ACTION_ACCELERATE",
            "com.allmate.wifi.ACTION_WX_CLEAN",
            "com.allmate.wifi.ACTION_SOFTWARE",
            "com.allmate.wifi.ACTION_FLASH"};

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        context.registerReceiver(new NotificationActionReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The launcher activity is the home (MainActivity, single task: brought to the front).
        // extra_from 1 is how it tells an entry from the notification bar.
        Intent home = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A receiver's context is not an activity, and starting an activity from it without a new
        // task throws.
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.putExtra("extra_from", 1);
        context.startActivity(home);
        // Sticky: a MainActivity that this start creates takes it when it registers.
        EventBus.getDefault().postSticky(new NotificationOperationEvent(intent.getAction()));
    }
}
