package android.support.v7.widget.contract;

/**
 * View of the "get more permissions" screen; the presenter calls back nothing.
 */
public interface NoCallbackView {
}
