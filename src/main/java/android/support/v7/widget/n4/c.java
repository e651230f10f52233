package android.support.v7.widget.n4;

import com.lorriren.master.wifi.WifiDeviceInfo;

/**
 * Callback of the LAN scan {@link a}; every call arrives on the main thread.
 */
public interface c {

    /**
     * Scan progress; the scan is over when progress reaches total.
     */
    void a(int progress, int total);

    /**
     * The scan could not run (for example no Wi-Fi address).
     */
    void a(int errorCode, String errorMsg);

    /**
     * One device found on the network.
     */
    void a(WifiDeviceInfo device);
}
