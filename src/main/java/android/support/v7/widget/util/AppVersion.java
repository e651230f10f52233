/*
 * Reads the installed app's versionCode through PackageManager, using AppContext's context, which
 * must be set before the call.
 */
package android.support.v7.widget.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.app.AppContext;

/**
 * The installed app's version.
 */
public final class AppVersion {

    private AppVersion() {
    }

    /**
     * The manifest's versionCode, or 0 when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        Context context = AppContext.getContext();
        try {
            // The deprecation warning being suppressed is the one on the int versionCode field
            // from API 28.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
