/*
 * Holds one main-thread Handler and one cached thread pool for the whole process. runUITask posts
 * to the main looper, and removeUITaskCallbacks cancels pending posts of that same Runnable
 * instance. runOnNonUIThread and submit both run on the singleton's executor.
 */
package com.zentetec.common.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs work on the main thread (optionally delayed) or on a shared background pool.
 */
public class ThreadPool {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ThreadPool INSTANCE = new ThreadPool();

    /**
     * A cached pool reuses idle threads and creates a new one whenever all are busy, so the number
     * of threads has no upper limit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public static void runUITask(Runnable task) {
        runUITask(task, 0L);
    }

    public static void runUITask(Runnable task, long delayMillis) {
        UI_HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeUITaskCallbacks(Runnable task) {
        UI_HANDLER.removeCallbacks(task);
    }

    public static void runOnNonUIThread(Runnable task) {
        INSTANCE.executor.execute(task);
    }

    public <T> Future<T> submit(final Job<T> job) {
        // Each run gets a new, empty JobContext. An exception thrown by the job comes back to the
        // caller through Future.get.
        return executor.submit(() -> job.run(new JobContext()));
    }

    /**
     * A piece of background work with a result.
     */
    public interface Job<T> {
        T run(JobContext context);
    }

    /**
     * What a running job is handed.
     */
    public static class JobContext {
    }
}
