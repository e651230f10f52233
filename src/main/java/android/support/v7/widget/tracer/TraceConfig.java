/*
 * Holds, as final fields set once by the constructor, every setting a TraceController reads:
 * folder, file naming, rollover size, kept-file count and the flush thresholds.
 */
package android.support.v7.widget.tracer;

import java.io.File;

/**
 * Settings of one TraceController: where its files go, how they are named and rolled, and how
 * often pending lines are written out.
 */
public class TraceConfig {

    /** Folder of the log files; made on the first write when missing. */
    public final File dir;
    /** At most this many log files are kept; the oldest are deleted. */
    public final int fileCount;
    /** Pending text held in memory is capped at this many chars; lines past it are dropped. */
    public final int bufferSize;
    /** Pending text is written out as soon as it reaches this many chars. */
    public final int flushSize;
    /** Start of each file name; also the name of the writer thread. */
    public final String prefix;
    /** Pending text is written out at the latest this many milliseconds after it was added. */
    public final long flushInterval;
    /** android.os.Process thread priority of the writer thread (10 = background). */
    public final int priority;
    /** End of each file name. */
    public final String suffix;
    /** A file that has reached this many bytes is closed and a new one is started. */
    public final long maxFileSize;

    /**
     * Values are stored as given, with no check. In TraceController a fileCount under 1 still
     * keeps one file, and because pending text never passes bufferSize, a flushSize above
     * bufferSize leaves only the flushInterval timer; for example, bufferSize 4000 with flushSize
     * 8000 makes every batch wait the full interval.
     */
    public TraceConfig(File dir, int fileCount, int bufferSize, int flushSize, String prefix,
                       long flushInterval, int priority, String suffix, long maxFileSize) {
        this.dir = dir;
        this.fileCount = fileCount;
        this.bufferSize = bufferSize;
        this.flushSize = flushSize;
        this.prefix = prefix;
        this.flushInterval = flushInterval;
        this.priority = priority;
        this.suffix = suffix;
        this.maxFileSize = maxFileSize;
    }
}
