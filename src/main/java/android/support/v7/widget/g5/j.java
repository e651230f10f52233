package android.support.v7.widget.g5;

/**
 * The app's short name for RxJava 2's Predicate.
 */
public interface j<T> extends io.reactivex.functions.Predicate<T> {
}
