package android.support.v7.widget.scanner;

import com.lorriren.master.wifi.WifiDeviceInfo;

/**
 * Callback of the LAN scan {@link LanScanTask}; every call arrives on the main thread.
 */
public interface LanScanCallback {

    /**
     * Scan progress; the scan is over when progress reaches total.
     */
    void onProgress(int progress, int total);

    /**
     * The scan could not run (for example no Wi-Fi address).
     */
    void onError(int errorCode, String errorMsg);

    /**
     * One device found on the network.
     */
    void onDeviceFound(WifiDeviceInfo device);
}
