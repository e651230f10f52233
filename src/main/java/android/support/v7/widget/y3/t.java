package android.support.v7.widget.y3;

/**
 * The view of a screen that needs no presenter callbacks.
 */
public interface t {
}
