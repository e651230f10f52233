package android.support.v7.widget.contract;

/**
 * Marks a presenter of the JunkDir screen.
 */
public interface JunkDirContract {
}
