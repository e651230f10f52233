package android.support.v7.widget.g5;

/**
 * The app's short name for RxJava 2's Consumer.
 */
public interface g<T> extends io.reactivex.functions.Consumer<T> {
}
