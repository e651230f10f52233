package android.support.v7.widget.contract;

/**
 * The view of the older result page; it needs no presenter callbacks.
 */
public interface FinishCleanView {
}
