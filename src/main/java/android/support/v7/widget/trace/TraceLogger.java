/*
 * Log sink that sends each message to a file tracer, to the console dispatcher, or to both,
 * according to volatile flags copied from TraceSettings at construction. It also registers with
 * TraceSettings, so a change to the file trace level preference is applied to the file tracer
 * while the app runs.
 */
package android.support.v7.widget.trace;

import android.content.SharedPreferences;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.tracer.TraceConfig;
import android.support.v7.widget.tracer.TraceController;
import android.support.v7.widget.tracer.TraceDispatcher;
import android.support.v7.widget.tracer.TraceSink;
import android.support.v7.widget.system.StorageUtils;
import android.text.TextUtils;

import java.io.File;

public class TraceLogger implements TraceSink, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Master switch checked first in log; it starts true.
     */
    public volatile boolean enabled = true;
    public volatile boolean consoleEnabled;
    public volatile boolean fileEnabled;

    public TraceController fileTracer;

    public TraceLogger(TraceConfig config) {
        consoleEnabled = TraceSettings.consoleEnabled;
        fileEnabled = TraceSettings.fileEnabled;

        fileTracer = new TraceController(config);

        // 监听设置
        TraceSettings.getInstance().addListener(this);
    }

    /**
     * Prefers a "logs" folder in external app storage and falls back to "logs" under the internal
     * files directory. It returns null only if both steps fail.
     */
    public static File getLogDir() {
        File file = null;

        if (StorageUtils.isExternalStorageAvailable()) {
            String path = StorageUtils.getExternalDir(AppContext.getContext(),
                    "logs", true);
            if (!TextUtils.isEmpty(path)) {
                try {
                    file = new File(path);
                } catch (Exception e) {
                }
            }
        }

        if (file == null) {
            try {
                file = new File(AppContext.getContext().getFilesDir(),
                        "logs");
            } catch (Exception e) {
            }
        }

        return file;
    }

    /**
     * Writes nothing at all while enabled is false. The file flag gates the file tracer and the
     * console flag gates TraceDispatcher (logcat).
     */
    public void log(int level, String tag, String msg, Throwable tr) {
        if (isEnabled()) {
            if (isFileEnabled()) {
                if (fileTracer != null) {
                    fileTracer.write(level, Thread.currentThread(),
                            System.currentTimeMillis(), tag, msg, tr);
                }
            }
            if (isConsoleEnabled()) {
                TraceDispatcher.INSTANCE.write(level,
                        Thread.currentThread(), System.currentTimeMillis(), tag,
                        msg, tr);
            }
        }
    }


    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    /**
     * Flushes pending file output before the console flag changes. fileTracer is set in the
     * constructor, so it is non-null here.
     */
    public final void setConsoleEnabled(boolean consoleEnabled) {
        fileTracer.flush();

        this.consoleEnabled = consoleEnabled;
    }


    public final boolean isFileEnabled() {
        return fileEnabled;
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key) {
        // A null key is also treated as a possible change, so the level is re-read in that case as
        // well.
        if ("debug.file.tracelevel".equals(key) || key == null) {
            int level = TraceSettings.getInstance().getFileTraceLevel();
            // The change is reported at level 16, the same code DefaultTracer uses for error.
            log(16, "WnsTracer",
                    "File Trace Level Changed = " + level, null);
            fileTracer.setLevel(level);
        }
    }
}
