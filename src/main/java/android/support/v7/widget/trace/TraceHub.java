/*
 * Routes all logging through a swappable Tracer held in a volatile static field, which starts as a
 * DefaultTracer built at class load. DefaultTracer builds its TraceLogger in a ThreadPool job, so
 * messages sent before that job finishes, or after it fails, are dropped. Each level maps to a
 * numeric code passed to TraceLogger.log: verbose 1, debug 2, info 4, warn 8, error 16.
 */
package android.support.v7.widget.trace;

import android.content.Context;
import android.os.Process;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.tracer.TraceConfig;
import android.support.v7.widget.tracer.TraceSink;
import android.support.v7.widget.system.ProcessUtils;
import android.text.TextUtils;
import android.util.Log;

import com.zentetec.common.utils.thread.ThreadPool;

import java.io.File;

/**
 * Facade for SDK
 */
public class TraceHub {
    public static final Tracer DEFAULT_TRACER = new DefaultTracer();
    /**
     * Callers may replace this at any time. Setting it to null makes getTracer fall back to
     * DEFAULT_TRACER.
     */
    public static volatile Tracer tracer = DEFAULT_TRACER;

    public static void debug(String major, String msg) {
        getTracer().debug(major, msg);
    }

    public static void error(String major, String msg) {
        getTracer().error(major, msg);
    }

    public static void info(String major, String msg) {
        getTracer().info(major, msg);
    }

    public static void verbose(String major, String msg) {
        getTracer().verbose(major, msg);
    }

    public static void warn(String major, String msg) {
        getTracer().warn(major, msg);
    }

    /**
     * Appends a newline and the throwable's stack trace text to the message, then logs the result
     * at warn level.
     */
    public static void warnWithStack(String major, String msg, Throwable tr) {
        getTracer().warn(major, msg + "\n" + getStackTrace(tr));
    }




    /**
     * If the DefaultTracer's logger does not exist yet, the flag goes to
     * TraceSettings.consoleEnabled instead. The TraceLogger constructor copies that value, so an
     * early call still takes effect.
     */
    public static void setEnabled(boolean enabled) {
        getTracer().setEnabled(enabled);
    }

    public static Tracer getTracer() {
        // Reads the volatile field once so the null check and the returned value refer to the same
        // tracer.
        Tracer t = tracer;
        if (t == null) {
            t = DEFAULT_TRACER;
        }
        return t;
    }

    public static String getStackTrace(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    public interface Tracer extends TraceSink {

        public void debug(String major, String msg);

        public void error(String major, String msg);

        public void info(String major, String msg);

        public void setEnabled(boolean enabled);

        public void verbose(String major, String msg);

        public void warn(String major, String msg);
    }

    public static class DefaultTracer implements Tracer {
        /**
         * Written by the pool thread in initTracer. It stays null if no log directory is found or
         * if construction throws.
         */
        public volatile TraceLogger logger;

        public DefaultTracer() {
            initTracer();
        }

        @Override
        public void debug(String major, String msg) {
            // Each method copies the field into a local so a concurrent write cannot change it
            // between the null check and the call.
            TraceLogger logger = this.logger;

            if (logger != null) {
                logger.log(2, major, msg, null);
            }
        }

        @Override
        public void error(String major, String msg) {
            TraceLogger logger = this.logger;

            if (logger != null) {
                logger.log(16, major, msg, null);
            }
        }

        @Override
        public void info(String major, String msg) {
            TraceLogger logger = this.logger;

            if (logger != null) {
                logger.log(4, major, msg, null);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            TraceLogger logger = this.logger;

            if (logger != null) {
                logger.setConsoleEnabled(enabled);
            } else {
                TraceSettings.consoleEnabled = enabled;
            }
        }

        @Override
        public void verbose(String major, String msg) {
            TraceLogger logger = this.logger;

            if (logger != null) {
                logger.log(1, major, msg, null);
            }
        }

        @Override
        public void warn(String major, String msg) {
            TraceLogger logger = this.logger;

            if (logger != null) {
                logger.log(8, major, msg, null);
            }
        }

        private void initTracer() {
            ThreadPool.getInstance()
                    .submit(new ThreadPool.Job<Object>() {
                        @Override
                        public Object run(ThreadPool.JobContext task) {
                            try {
                                // A null directory leaves logger null, which silently disables
                                // every level for this tracer.
                                File logDir = TraceLogger.getLogDir();

                                if (logDir != null) {
                                    int logCount = TraceSettings.getInstance().getLogCount();
                                    long logSize = TraceSettings.getInstance().getLogSize();

                                    String proc = null;

                                    Context ctx = AppContext.getContext();
                                    if (ctx != null) {
                                        proc = ProcessUtils.getProcessName(ctx);

                                        if (proc != null) {
                                            // Makes the process name file-friendly:
                                            // "com.app:remote" becomes "com.app.remote", giving
                                            // the prefix "file.tracer.com.app.remote" and the
                                            // suffix ".com.app.remote.log". An empty or unknown
                                            // name falls back to "main".
                                            proc = proc.toLowerCase().replace(':', '.');
                                        }
                                    }

                                    if (TextUtils.isEmpty(proc)) {
                                        proc = "main";
                                    }

                                    String logPrefix = "file.tracer." + proc;
                                    String logSuffix = "." + proc + ".log";

                                    // Here 1024 * 256 is 262144 and 1024 * 8 is 8192. These are
                                    // passed to TraceConfig together with the log count and size
                                    // from TraceSettings and the background thread priority.
                                    TraceConfig config = new TraceConfig(logDir, logCount, 1024 * 256,
                                            1024 * 8, logPrefix, 10000L, Process.THREAD_PRIORITY_BACKGROUND,
                                            logSuffix, logSize);

                                    logger = new TraceLogger(config);
                                }

                            } catch (Throwable t) {
                            }

                            return null;
                        }
                    });
        }
    }
}
