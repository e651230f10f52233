/*
 * Hands out one shared SchedulerProvider whose getScheduler returns RxAndroid's main-thread
 * scheduler, so streams observed on it run their callbacks on the UI looper.
 */
package android.support.v7.widget.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The scheduler the presenters deliver their ticks on: the main thread, where they touch views.
 */
public class SchedulerProvider {

    private static final SchedulerProvider INSTANCE = new SchedulerProvider();

    public static SchedulerProvider getInstance() {
        return INSTANCE;
    }

    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
