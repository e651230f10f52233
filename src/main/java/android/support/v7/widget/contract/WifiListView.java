/*
 * One callback that delivers a List of WifiBean entries for the view to display.
 */
package android.support.v7.widget.contract;

import com.lorriren.master.wifi.WifiBean;

import java.util.List;

/**
 * The view of the WifiList presenter: receives the nearby networks, strongest first.
 */
public interface WifiListView {

    void showWifiList(List<WifiBean> wifiList);
}
