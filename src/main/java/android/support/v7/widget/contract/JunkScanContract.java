package android.support.v7.widget.contract;

/**
 * Marks a presenter of the JunkScan screen.
 */
public interface JunkScanContract {
}
