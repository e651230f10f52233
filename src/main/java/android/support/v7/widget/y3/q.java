package android.support.v7.widget.y3;

/**
 * The view of the older result page; it needs no presenter callbacks.
 */
public interface q {
}
