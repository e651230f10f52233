package android.support.v7.widget.error;

import io.reactivex.exceptions.Exceptions;

/**
 * Rethrows fatal errors, as RxJava 2's Exceptions does.
 */
public final class ErrorHandler {

    public static void throwIfFatal(Throwable error) {
        Exceptions.throwIfFatal(error);
    }
}
