package android.support.v7.widget.y3;

/**
 * View of the "get more permissions" screen; the presenter calls back nothing.
 */
public interface t {
}
