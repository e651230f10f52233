package android.support.v7.widget.check;

import io.reactivex.internal.functions.ObjectHelper;

/**
 * Argument checks, handed on to RxJava 2's ObjectHelper.
 */
public final class Preconditions {

    public static <T> T requireNonNull(T object, String message) {
        return ObjectHelper.requireNonNull(object, message);
    }
}
