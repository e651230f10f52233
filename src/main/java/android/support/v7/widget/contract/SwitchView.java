package android.support.v7.widget.contract;

/**
 * The view of the Switch presenter; it calls back nothing.
 */
public interface SwitchView {
}
