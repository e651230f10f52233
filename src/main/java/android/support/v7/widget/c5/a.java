package android.support.v7.widget.c5;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The app's short name for RxAndroid's main-thread scheduler.
 */
public final class a {

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
