package android.support.v7.widget.contract;

/**
 * Marks the source of the nearby Wi-Fi list.
 */
public interface IWifiListManager {
}
