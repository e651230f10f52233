/*
 * Writes a throwable's full stack trace as one error entry of DebugLog under the tag "Logger". The
 * class is a static utility and cannot be instantiated.
 */
package android.support.v7.widget.log;

import android.support.v7.widget.trace.DebugLog;
import android.util.Log;

/**
 * Logs a throwable with its stack trace through the app's debug log.
 */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    /**
     * A null throwable logs nothing.
     */
    public static void log(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        DebugLog.error(TAG, Log.getStackTraceString(throwable));
    }
}
