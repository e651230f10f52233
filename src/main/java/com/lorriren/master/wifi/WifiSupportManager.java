/*
 * Groups static helpers over the system WifiManager, which every method fetches again through the
 * application context. No state is kept between calls. Scan results go through getScanResults and
 * then filterScanResults to get one entry per visible SSID. Capability strings, either from scan
 * results or from getCapabilities on a saved configuration, feed getCipherType. Its result picks
 * the branch createWifiConfig uses to build a configuration, which addNetwork then saves and
 * connects to.
 */
package com.lorriren.master.wifi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.app.AppContext;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's Wi-Fi: state, scan results, the connected network, saved configurations and
 * connecting to a network.
 */
public class WifiSupportManager {

    public enum WifiCipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_INVALID
    }

    /**
     * Going through the application context means the returned manager is not tied to an
     * activity's context.
     */
    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager manager = getWifiManager(context);
        return manager != null && manager.isWifiEnabled();
    }

    public static void openWifi(Context context) {
        WifiManager manager = getWifiManager(context);
        // Only ever turns Wi-Fi on, never off. With a null manager it does nothing.
        if (manager != null && !manager.isWifiEnabled()) {
            manager.setWifiEnabled(true);
        }
    }

    public static boolean hasLocationPermission(Context context) {
        // Either of the two location permissions is enough for this to return true.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static List<ScanResult> getScanResults(Context context) {
        List<ScanResult> results = getWifiManager(context).getScanResults();
        // A null list is replaced by a new empty list, so callers can iterate without a null
        // check.
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * Drops hidden networks (no SSID) and keeps the strongest result of each SSID.
     */
    public static List<ScanResult> filterScanResults(List<ScanResult> results) {
        // LinkedHashMap keeps each SSID at the position of its first result, even when a later,
        // stronger result replaces the value. For example, [A -70, B -60, A -50] gives [A -50, B
        // -60].
        Map<String, ScanResult> bySsid = new LinkedHashMap<>();
        for (ScanResult result : results) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            ScanResult known = bySsid.get(result.SSID);
            // level is in dBm, so a greater value is stronger: -50 beats -70. On a tie the earlier
            // result is kept.
            if (known == null || result.level > known.level) {
                bySsid.put(result.SSID, result);
            }
        }
        return new ArrayList<>(bySsid.values());
    }

    /**
     * The connection of the Wi-Fi, or null when the Wi-Fi is off or connected to no network.
     */
    public static WifiInfo getConnectedWifiInfo(Context context) {
        WifiManager manager = getWifiManager(context);
        if (manager == null || !manager.isWifiEnabled()) {
            return null;
        }
        WifiInfo info = manager.getConnectionInfo();
        // A network id of -1 means no network is associated, and that case is treated the same as
        // Wi-Fi being off.
        return info == null || info.getNetworkId() == -1 ? null : info;
    }

    /**
     * The saved networks; never null.
     */
    public static List<WifiConfiguration> getConfiguredNetworks(Context context) {
        List<WifiConfiguration> networks = getWifiManager(context).getConfiguredNetworks();
        // The empty fallback is an immutable list, unlike the one getScanResults returns, so
        // callers must not add to it.
        return networks == null ? Collections.<WifiConfiguration>emptyList() : networks;
    }

    /**
     * The saved configuration of the network with this SSID (given without quotes), or null.
     */
    public static WifiConfiguration getSavedConfiguration(Context context, String ssid) {
        // Both the quoted and the bare form of the SSID are compared against the saved value. The
        // first saved configuration that matches is returned.
        String quoted = "\"" + ssid + "\"";
        for (WifiConfiguration configuration : getConfiguredNetworks(context)) {
            if (quoted.equals(configuration.SSID) || TextUtils.equals(ssid, configuration.SSID)) {
                return configuration;
            }
        }
        return null;
    }

    public static String formatLinkSpeed(WifiInfo info) {
        // Appends the platform's unit string; for example, 72 becomes "72Mbps".
        return info.getLinkSpeed() + WifiInfo.LINK_SPEED_UNITS;
    }

    /**
     * An IPv4 address as WifiInfo gives it (lowest byte first) in dotted form.
     */
    public static String formatIpAddress(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * The security of a saved network in the form of scan-result capabilities.
     */
    public static String getCapabilities(WifiConfiguration configuration) {
        // Any WPA-PSK configuration is reported as WPA2-PSK, whatever its protocol. Key management
        // is checked before the WEP keys, so a PSK network never reads as WEP.
        if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return "[WPA2-PSK]";
        }
        // Only slot 0 is checked, which is the slot createWifiConfig fills.
        if (configuration.wepKeys != null && configuration.wepKeys[0] != null) {
            return "[WEP]";
        }
        // A configuration with no key maps to "[ESS]", which getCipherType reads as an open
        // network.
        return "[ESS]";
    }

    public static WifiCipherType getCipherType(String capabilities) {
        if (capabilities == null) {
            return WifiCipherType.WIFICIPHER_INVALID;
        }
        // WEP is tested first, so a string that mentions both WEP and WPA counts as WEP.
        // "[WPA2-PSK-CCMP][ESS]" matches PSK and gives WPA; "[ESS]" matches nothing and gives
        // NOPASS.
        if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        }
        // SAE is grouped with WPA here, so such networks get a pre-shared-key configuration from
        // createWifiConfig.
        if (capabilities.contains("PSK") || capabilities.contains("WPA") || capabilities.contains("SAE")) {
            return WifiCipherType.WIFICIPHER_WPA;
        }
        return WifiCipherType.WIFICIPHER_NOPASS;
    }

    public static String getEncryptionName(String capabilities) {
        switch (getCipherType(capabilities)) {
            case WIFICIPHER_WEP:
                return "WEP";
            case WIFICIPHER_WPA:
                // Only WPA2 is told apart. "[WPA-PSK]" gives "WPA", and so does an SAE-only string
                // with no "WPA2" in it.
                return capabilities.contains("WPA2") ? "WPA2" : "WPA";
            case WIFICIPHER_NOPASS:
                return "无";
            default:
                // Reached only for INVALID, which means a null capabilities string.
                return "";
        }
    }

    public static WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID and text keys are wrapped in double quotes because the platform reads unquoted
        // values as hex.
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case WIFICIPHER_WEP:
                // WEP key slot 0 is paired with transmit key index 0 on the next line.
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            case WIFICIPHER_WPA:
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            // NOPASS and INVALID both produce an open network with no key.
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }

    /**
     * Saves the configuration and connects to it.
     */
    public static void addNetwork(WifiConfiguration configuration, Context context) {
        WifiManager manager = getWifiManager(context);
        int networkId = manager.addNetwork(configuration);
        // addNetwork returns -1 when the configuration is rejected, and then nothing is enabled or
        // reconnected.
        if (networkId != -1) {
            // Passing true disables the other saved networks, so the device moves to this one.
            manager.enableNetwork(networkId, true);
            manager.reconnect();
        }
    }

    /**
     * What the Wi-Fi hardware supports.
     */
    public static String getSupportInfo() {
        // Takes the app-wide context because no Context is passed in.
        WifiManager manager = getWifiManager(AppContext.getContext());
        return "5GHz: " + (manager.is5GHzBandSupported() ? "支持" : "不支持")
                + ", WiFi Direct: " + (manager.isP2pSupported() ? "支持" : "不支持");
    }
}
