package android.support.v7.widget.y3;

/**
 * View of the settings screen; the presenter calls back nothing.
 */
public interface y {
}
