package android.support.v7.widget.contract;

/**
 * Marks a presenter of the WifiSupport screen.
 */
public interface WifiSupportContract {
}
