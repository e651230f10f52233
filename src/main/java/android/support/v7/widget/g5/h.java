package android.support.v7.widget.g5;

/**
 * The app's short name for RxJava 2's Function.
 */
public interface h<T, R> extends io.reactivex.functions.Function<T, R> {
}
