package android.support.v7.widget.disposable;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Utility methods to create various common disposables.
 */
public final class Disposables {

    private static final Disposable EMPTY = from(EmptyDisposable.INSTANCE);

    /**
     * Wraps one of RxJava's disposables, as its subscribe calls return them.
     */
    public static Disposable from(final io.reactivex.disposables.Disposable disposable) {
        return new Disposable() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        };
    }

    /**
     * Construct a new Disposable by wrapping the given Runnable.
     * @param runnable the Runnable to wrap, not null
     * @return the new Disposable instance
     */
    public static Disposable fromRunnable(Runnable runnable) {
        // A null runnable throws here rather than when disposed.
        ObjectHelper.requireNonNull(runnable, "run is null");
        return from(io.reactivex.disposables.Disposables.fromRunnable(runnable));
    }

    /**
     * Returns a new, non-disposed Disposable instance that does nothing.
     * @return the new Disposable instance
     */
    public static Disposable noop() {
        // Each call returns a fresh, not-yet-disposed instance, so callers can dispose theirs
        // independently.
        return fromRunnable(Functions.EMPTY_RUNNABLE);
    }

    /**
     * Returns a disposed Disposable instance.
     * @return a disposed Disposable instance
     */
    public static Disposable empty() {
        // Always the same shared instance, already reporting disposed; it cannot serve as a live
        // handle.
        return EMPTY;
    }
}
