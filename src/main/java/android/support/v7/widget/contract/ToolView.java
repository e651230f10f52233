package android.support.v7.widget.contract;

/**
 * The view of the Tool presenter; it calls back nothing.
 */
public interface ToolView {
}
