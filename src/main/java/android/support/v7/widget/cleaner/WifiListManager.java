/*
 * Turns Wi-Fi scan results into WifiBean objects sorted by signal strength and caches the last
 * list in a singleton. Each call asks the platform to start a new scan and reads the results it
 * currently holds. The cached list is returned only when that request fails, the cache is
 * non-empty and force is false; otherwise a new list is built and cached.
 */
package android.support.v7.widget.cleaner;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.contract.IWifiListManager;

import com.lorriren.master.wifi.WifiBean;
import com.lorriren.master.wifi.WifiSupportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiListManager implements IWifiListManager {

    /**
     * The first caller's context is kept for the life of the singleton.
     */
    private final Context context;

    private List<WifiBean> wifiList;

    private static WifiListManager instance;

    public static WifiListManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiListManager.class) {
                if (instance == null) {
                    instance = new WifiListManager(context);
                }
            }
        }
        return instance;
    }

    private WifiListManager(Context context) {
        this.context = context;
    }

    /**
     * Results read right after startScan are the ones the system already holds, because the
     * requested scan finishes asynchronously.
     */
    public List<WifiBean> getWifiList(boolean force) {
        boolean scanStarted = WifiSupportManager.getWifiManager(context).startScan();
        List<ScanResult> scanResults = WifiSupportManager.getScanResults(context);
        List<WifiBean> beans = new ArrayList<>();
        // Reuse the cached list unless a scan started, nothing is cached or a refresh is forced
        if (scanStarted) { }
        else if (wifiList != null && wifiList.size() != 0 && !force) {
            return wifiList;
        }

        // With no results the cache becomes an empty list, so the next call rebuilds instead of
        // reusing.
        if (scanResults == null || scanResults.size() == 0) {
            wifiList = beans;
            return beans;
        }

        // Only the results left after WifiSupportManager's filter become beans.
        scanResults = WifiSupportManager.filterScanResults(scanResults);
        for (int i = 0; i < scanResults.size(); i++) {
            WifiBean wifiBean = new WifiBean();
            wifiBean.setWifiName(scanResults.get(i).SSID);
            // Every bean starts with the same fixed state label.
            wifiBean.setState("\u672a\u8fde\u63a5");
            wifiBean.setCapabilities(scanResults.get(i).capabilities);

            // calculateSignalLevel with 4 levels maps the RSSI to 0..3; adding 1 gives 1..4.
            wifiBean.setLevel(WifiManager.calculateSignalLevel(scanResults.get(i).level, 4) + 1);
            wifiBean.setLevelValue(scanResults.get(i).level);
            beans.add(wifiBean);
        }

        Collections.sort(beans, new Comparator<WifiBean>() {
            @Override
            public int compare(WifiBean o1, WifiBean o2) {
                // Higher RSSI first, so -40 dBm sorts before -70 dBm; equal strengths fall back to
                // SSID order.
                int result = o2.getLevelValue() - o1.getLevelValue();
                return result != 0 ? result : o1.getWifiName().compareTo(o2.getWifiName());
            }
        });

        this.wifiList = beans;
        return wifiList;
    }

}
