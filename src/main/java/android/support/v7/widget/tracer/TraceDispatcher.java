/*
 * Sends each trace line to android.util.Log through one shared instance, mapping the level bit to
 * a Log priority and appending the throwable's stack trace.
 */
package android.support.v7.widget.tracer;

import android.util.Log;

/**
 * The console sink: each line goes to android.util.Log at the priority matching its level.
 */
public class TraceDispatcher {

    public static final TraceDispatcher INSTANCE = new TraceDispatcher();

    private TraceDispatcher() {
    }

    /**
     * @param level one of the level bits: 1 verbose, 2 debug, 4 info, 8 warn, 16 error
     */
    public void write(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
        String text = msg;
        if (tr != null) {
            text = msg + "\n" + Log.getStackTraceString(tr);
        }
        // A null msg with no throwable is logged as the text "null" rather than passing null to
        // Log.println.
        Log.println(toPriority(level), tag, text == null ? "null" : text);
    }

    /**
     * Any value other than 1, 2, 4 or 8 maps to Log.ERROR.
     */
    static int toPriority(int level) {
        switch (level) {
            case 1:
                return Log.VERBOSE;
            case 2:
                return Log.DEBUG;
            case 4:
                return Log.INFO;
            case 8:
                return Log.WARN;
            default:
                return Log.ERROR;
        }
    }
}
