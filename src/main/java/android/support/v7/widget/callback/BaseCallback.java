package android.support.v7.widget.callback;

/**
 * Base of the request callbacks; request.Callback declares the calls.
 */
public interface BaseCallback<T> {
}
