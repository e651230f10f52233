package android.support.v7.widget.view;

import android.support.v7.widget.contract.WifiListView;

/**
 * The home screen as the view of the Wi-Fi list presenter.
 */
public interface WifiView extends WifiListView {
}
