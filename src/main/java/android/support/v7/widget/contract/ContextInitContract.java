package android.support.v7.widget.contract;

/**
 * Marks a presenter of the ContextInit screen.
 */
public interface ContextInitContract {
}
