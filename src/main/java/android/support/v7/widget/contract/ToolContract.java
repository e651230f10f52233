package android.support.v7.widget.contract;

/**
 * Marks a presenter of the Tool screen.
 */
public interface ToolContract {
}
