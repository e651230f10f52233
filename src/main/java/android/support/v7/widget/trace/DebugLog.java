/*
 * Provides debug-only logging. Each call checks the app's debug mode afresh and forwards to
 * TraceHub only when it is on; otherwise the message is dropped.
 */
package android.support.v7.widget.trace;

import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.system.DebugFlags;

public class DebugLog {

    public static boolean isEnabled() {
        return DebugFlags.isDebugMode(AppContext.getContext());
    }

    public static void error(String tag, String msg) {
        if (isEnabled()) {
            TraceHub.error(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isEnabled()) {
            TraceHub.info(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            TraceHub.debug(tag, msg);
        }
    }

}
