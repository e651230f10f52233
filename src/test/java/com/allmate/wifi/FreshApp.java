package com.allmate.wifi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.cleaner.WifiListManager;
import android.view.View;

import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.fragment.WifiHomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starting the app for the tests of the network screens, and the network it finds.
 */
final class FreshApp {

    private FreshApp() {
    }

    static void prepare() {
        // process-wide: in this JVM they would keep an earlier test's context and screens
        ReflectionHelpers.setStaticField(WifiListManager.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        TestSupport.realClock();
    }

    /**
     * Wi-Fi on and connected to "TestNet" with the loopback address 127.0.0.5, so a LAN scan reaches
     * this machine only.
     */
    static void givenWifi() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"TestNet\"");
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.5"));
        shadowOf(info).setNetworkId(1);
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

    static void givenNoNetwork() {
        activeNetwork(null);
    }

    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    private static void activeNetwork(NetworkInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static MainActivity launchHome() throws Exception {
        MainActivity activity = (MainActivity) TestSupport.launcher().get();
        TestSupport.idleUntil(() -> homeOrNull(activity) != null && homeOrNull(activity).tvAcce != null, 5000);
        return activity;
    }

    static WifiHomeFragment home(MainActivity activity) {
        WifiHomeFragment home = homeOrNull(activity);
        if (home == null) {
            throw new AssertionError("no home page");
        }
        return home;
    }

    private static WifiHomeFragment homeOrNull(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WifiHomeFragment) {
                return (WifiHomeFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Taps the home function row with this title.
     */
    static void tapFunction(MainActivity activity, String title) {
        WifiHomeFragment home = home(activity);
        TestSupport.idleUntil(() -> TestSupport.findText(home.rvFunctionList, title) != null, 3000);
        ((View) TestSupport.findText(home.rvFunctionList, title).getParent().getParent()).performClick();
        TestSupport.idle(100);
    }
}
