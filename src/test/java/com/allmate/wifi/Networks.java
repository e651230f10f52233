/*
 * Fakes the device's network state through Robolectric shadows for the network-screen tests. Each
 * given method sets the WifiManager state and then the active connection. The tests call these
 * before launching, so the screens see the chosen state from the start.
 */
package com.allmate.wifi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import static org.robolectric.Shadows.shadowOf;

/**
 * The network the app finds, for the tests of the network screens.
 */
final class Networks {

    private Networks() {
    }

    /**
     * Wi-Fi on and connected to "TestNet" with the loopback address 127.0.0.5, so a LAN scan reaches
     * this machine only.
     */
    static void givenWifi() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is stored in double quotes, the form WifiInfo.getSSID returns for names that
        // decode as UTF-8.
        shadowOf(info).setSSID("\"TestNet\"");
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.5"));
        shadowOf(info).setNetworkId(1);
        // Wi-Fi is enabled and given this connection info, so the manager reports an enabled Wi-Fi
        // connected to TestNet.
        wifi().setWifiEnabled(true);
        shadowOf(wifi()).setConnectionInfo(info);
        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * WLAN off, mobile data on.
     */
    static void givenMobileOnly() {
        wifi().setWifiEnabled(false);
        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Only the active connection is cleared; the WLAN enabled state stays as it was.
     */
    static void givenNoNetwork() {
        activeNetwork(null);
    }

    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Sets or clears the active NetworkInfo, then sends a sticky CONNECTIVITY_ACTION. Because it
     * is sticky, receivers registered after this call still get the latest connectivity change.
     */
    private static void activeNetwork(NetworkInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
