/*
 * write filters a line by the level mask, formats it under the object's lock and adds it to a
 * pending buffer, then posts flushTask to a HandlerThread. flush takes the buffer under that lock,
 * and under a separate file lock appends it to the newest log file or a new one, then deletes the
 * oldest files beyond the kept count. The two locks let callers keep adding lines while the disk
 * write runs.
 */
package android.support.v7.widget.tracer;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The file sink: lines are formatted on the caller's thread, held in memory and written out on a
 * writer thread, into files named prefix.yyyyMMdd-HHmmss-SSS + suffix in the config's folder.
 * A file is used until it reaches maxFileSize; at most fileCount files are kept.
 */
public class TraceController {

    /** Every level bit set: verbose 1, debug 2, info 4, warn 8, error 16. */
    private static final int ALL_LEVELS = 1 | 2 | 4 | 8 | 16;
    /**
     * A fixed-width 19-char pattern, so file names sort by time as plain strings and listLogFiles
     * can match them by exact length.
     */
    private static final String FILE_TIME_PATTERN = "yyyyMMdd-HHmmss-SSS";

    private final TraceConfig config;
    private final Handler handler;
    /**
     * SimpleDateFormat is not thread-safe; it is used only inside synchronized (this) in write.
     */
    private final SimpleDateFormat lineTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private final Object fileLock = new Object();
    /**
     * One shared Runnable; posting it several times queues several flush calls, and the later ones
     * find no pending text and return.
     */
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    /** Bit mask of the levels written; all levels until setLevel is called. */
    private volatile int level = ALL_LEVELS;
    private StringBuilder pending = new StringBuilder();
    /**
     * True while a delayed flush is queued, so a batch starts only one timer; flush clears it when
     * it takes the text.
     */
    private boolean flushScheduled;

    public TraceController(TraceConfig config) {
        this.config = config;
        HandlerThread thread = new HandlerThread(config.prefix, config.priority);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Lines whose level bit is not in the mask are dropped, and so are lines that would take the
     * pending text past bufferSize.
     */
    public void write(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
        // Reads the volatile mask outside the lock. For example, a warn line (8) passes mask 24 (8
        // | 16) and is dropped under mask 16.
        if ((level & this.level) == 0) {
            return;
        }
        synchronized (this) {
            StringBuilder line = new StringBuilder();
            line.append(lineTime.format(new Date(time))).append(' ')
                    .append(levelName(level)).append('/')
                    .append('[').append(thread == null ? "?" : thread.getName()).append("] ")
                    .append(tag).append(": ").append(msg).append('\n');
            if (tr != null) {
                line.append(Log.getStackTraceString(tr)).append('\n');
            }
            // With bufferSize 1000 and 950 chars pending, an 80-char line is dropped, while a
            // 50-char line still fits.
            if (pending.length() + line.length() > config.bufferSize) {
                return;
            }
            pending.append(line);
            if (pending.length() >= config.flushSize) {
                handler.post(flushTask);
            } else if (!flushScheduled) {
                flushScheduled = true;
                handler.postDelayed(flushTask, config.flushInterval);
            }
        }
    }

    /**
     * Writes the pending text to the current file now, on the calling thread.
     */
    public void flush() {
        String text;
        synchronized (this) {
            text = pending.toString();
            pending = new StringBuilder();
            flushScheduled = false;
        }
        if (text.isEmpty()) {
            return;
        }
        synchronized (fileLock) {
            File dir = config.dir;
            // If the folder cannot be made, the text already taken from the buffer is lost.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            File[] files = listLogFiles(dir);
            File file;
            // The size is checked before writing, so a file can pass maxFileSize by one flush's
            // text. With a 1 MB limit, a file 10 bytes short still takes a 5000-char batch, and
            // the next flush opens a new file.
            if (files.length > 0 && files[files.length - 1].length() < config.maxFileSize) {
                file = files[files.length - 1];
            } else {
                String time = new SimpleDateFormat(FILE_TIME_PATTERN, Locale.US).format(new Date());
                file = new File(dir, config.prefix + "." + time + config.suffix);
            }
            Writer writer = null;
            try {
                // Append mode with UTF-8, so each flush adds to the end of the chosen file.
                writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
                writer.write(text);
            } catch (IOException e) {
                Log.w("TraceController", "cannot write " + file, e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Listed again so a newly made file counts. With fileCount 4 and 6 files, indexes 0
            // and 1, the two oldest, are deleted; fileCount 0 still keeps one.
            files = listLogFiles(dir);
            for (int i = 0; i < files.length - Math.max(1, config.fileCount); i++) {
                files[i].delete();
            }
        }
    }

    /**
     * This controller's files, oldest first (the time in the name sorts them).
     */
    private File[] listLogFiles(File dir) {
        // With prefix "trace" and suffix ".log" the length is 5 + 1 + 19 + 4 = 29, so other files
        // in the folder, even ones with the same prefix, are left out.
        final int nameLength = config.prefix.length() + 1 + FILE_TIME_PATTERN.length() + config.suffix.length();
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName();
                return file.isFile() && name.length() == nameLength
                        && name.startsWith(config.prefix + ".") && name.endsWith(config.suffix);
            }
        });
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /**
     * Only 1, 2, 4 and 8 get their own letter; any other value, a multi-bit one included, prints
     * as 'E'.
     */
    private static char levelName(int level) {
        switch (level) {
            case 1:
                return 'V';
            case 2:
                return 'D';
            case 4:
                return 'I';
            case 8:
                return 'W';
            default:
                return 'E';
        }
    }
}
