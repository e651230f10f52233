/*
 * Wraps the private preference file holding the log file settings, and keeps the static on/off
 * switches for console and file output. The instance is made lazily from AppContext, which must be
 * ready before the first getInstance. Each getter reads the file on every call and falls back to a
 * built-in default.
 */
package android.support.v7.widget.trace;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.app.AppContext;

/**
 * Log settings, kept in the app's preference file "trace_settings". The two switches are read
 * once, when the TraceLogger is built.
 */
public class TraceSettings {

    /** Logcat output (TraceDispatcher). */
    public static boolean consoleEnabled = true;
    /** Log file output (TraceController). */
    public static boolean fileEnabled = true;

    /**
     * A value stored under one of these keys with another type makes getInt or getLong throw
     * ClassCastException.
     */
    private static final String KEY_LOG_COUNT = "debug.file.logcount";
    private static final String KEY_LOG_SIZE = "debug.file.logsize";
    private static final String KEY_FILE_TRACE_LEVEL = "debug.file.tracelevel";

    private static TraceSettings instance;

    private final SharedPreferences prefs;

    private TraceSettings(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized TraceSettings getInstance() {
        if (instance == null) {
            instance = new TraceSettings(AppContext.getContext().getSharedPreferences("trace_settings", Context.MODE_PRIVATE));
        }
        return instance;
    }

    /**
     * Number of log files kept; 4 when never stored.
     */
    public int getLogCount() {
        return prefs.getInt(KEY_LOG_COUNT, 4);
    }

    /**
     * Bytes one log file may reach before a new one is started; 1 MB when never stored.
     */
    public long getLogSize() {
        // 1024 * 1024L is 1,048,576 bytes; the L keeps the product a long.
        return prefs.getLong(KEY_LOG_SIZE, 1024 * 1024L);
    }

    /**
     * Bit mask of the levels written to the file (verbose 1, debug 2, info 4, warn 8, error 16);
     * all levels when never stored.
     */
    public int getFileTraceLevel() {
        // The default is 31; a stored 24 (8 | 16) would keep only warnings and errors.
        return prefs.getInt(KEY_FILE_TRACE_LEVEL, 1 | 2 | 4 | 8 | 16);
    }

    /**
     * The preference file keeps listeners weakly, so the caller must stay referenced.
     */
    public void addListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }
}
