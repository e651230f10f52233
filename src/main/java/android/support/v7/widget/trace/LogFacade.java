/*
 * Acts as a thin static pass-through to TraceHub. Every method forwards its tag and message
 * unchanged at the matching level, with no debug-mode check, unlike DebugLog.
 */
package android.support.v7.widget.trace;

import java.util.HashMap;
import java.util.Map;

/**
 * Log Facade for app
 */
public class LogFacade {

    private static Map<String, Boolean> enableCache = new HashMap<String, Boolean>();
    private static Map<String, Boolean> debugCache = new HashMap<String, Boolean>();

    /**
     * The second argument is sent as the finished message text; nothing here formats it.
     */
    public static void debug(String major, String format) {
        TraceHub.debug(major, format);
    }

    public static void error(String major, String format) {
        TraceHub.error(major, format);
    }

    public static void info(String major, String format) {
        TraceHub.info(major, format);
    }

    public static void verbose(String major, String format) {
        TraceHub.verbose(major, format);
    }

    public static void warn(String major, String format) {
        TraceHub.warn(major, format);
    }
}
