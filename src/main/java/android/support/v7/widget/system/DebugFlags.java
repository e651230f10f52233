/*
 * Reports whether the installed build is debuggable by testing the FLAG_DEBUGGABLE bit of the
 * app's ApplicationInfo flags; a null context counts as not debuggable.
 */
package android.support.v7.widget.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Debug mode is the debuggable flag of the app's build.
 */
public final class DebugFlags {

    private DebugFlags() {
    }

    public static boolean isDebugMode(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
