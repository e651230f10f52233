package android.support.v7.widget.contract;

/**
 * The view of the ContextInit presenter; it calls back nothing.
 */
public interface ContextInitView {
}
