/*
 * Answers permission and system-switch questions and opens the system pages where the user changes
 * them. Runtime permissions go through ContextCompat, location through LocationManager and the
 * overlay switch through Settings. The two MIUI switches share one reflective app-op check.
 * handlePermissionResult records refused permissions in the global preferences, so it must run
 * after a request's result arrives. None of the methods keeps state of its own.
 */
package android.support.v7.widget.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.app.AppContext;

import java.lang.reflect.Method;

/**
 * Permission checks and the system pages that grant them.
 */
public final class NetworkUtils {

    /** MIUI's app-op ids for starting activities from the background and showing on the lock screen. */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;
    private static final int OP_SHOW_WHEN_LOCKED = 10020;

    /**
     * True while the permission is still missing, so the app has to ask for it.
     */
    public static boolean isPermissionMissing(String permission) {
        // Uses the application context from AppContext, so it works without an activity once
        // MyApplication has initialised it.
        return ContextCompat.checkSelfPermission(AppContext.getContext(), permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * After a permission request: a permission refused with "don't ask again" is stored as false
     * under its own name, so the next request goes to the app's settings page instead.
     */
    public static void handlePermissionResult(String[] permissions, Activity activity) {
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            // A granted permission, or a refused one the system would still explain, leaves the
            // stored value unchanged.
            if (!granted && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                PrefsHelper.getGlobal().putBoolean(permission, false);
            }
        }
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // From Android P the single location switch decides; before it, either the GPS or the
        // network provider being on counts as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Whether the app may write the shared storage.
     */
    public static boolean canWriteStorage(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the app may draw over other apps.
     */
    public static boolean canDrawOverlays(Context context) {
        // Below Android M the overlay permission is granted at install, so the answer is always
        // true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void openOverlaySettings(Context context) {
        // The package: URI opens this app's own entry, and FLAG_ACTIVITY_NEW_TASK lets a
        // non-activity context start it.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the app's page in the system settings, where its permissions are granted.
     */
    public static void openPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * MIUI: may the app open screens from the background. Other systems have no such switch.
     */
    public static boolean isBackgroundPopupAllowed(Context context) {
        return isMiuiOpAllowed(context, OP_BACKGROUND_START_ACTIVITY);
    }

    /**
     * MIUI: may the app show on the lock screen. Other systems have no such switch.
     */
    public static boolean isLockScreenShowAllowed(Context context) {
        return isMiuiOpAllowed(context, OP_SHOW_WHEN_LOCKED);
    }

    private static boolean isMiuiOpAllowed(Context context, int op) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // The overload of checkOpNoThrow that takes an int op is not public API, so it is
            // reached by reflection; a null AppOpsManager, a missing method or any other failure
            // lands in the catch.
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) check.invoke(ops, op, android.os.Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts, so ignored, errored or default modes return false, while a
            // failed check returns true.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }
}
