package android.support.v7.widget.contract;

/**
 * Marks a presenter of the WifiList screen.
 */
public interface WifiListContract {
}
