/*
 * Drives the home screen through Robolectric shadows of Wi-Fi, connectivity, location and
 * permissions, and waits on the main looper for the UI to catch up. givenWifi and connectTo set up
 * a connected network and nearby scan results, then send a sticky connectivity broadcast.
 * launchWithNetworks launches the home and waits for the status and the list, while tapNetwork and
 * functionAction find rows by their text. The tests cover the order of the nearby list, the
 * function rows and their result pages, the location prompt and its permission request, the status
 * on mobile data, and the shortcut broadcasts that open a function in a new or an already open
 * home.
 */
package com.lorriren.master.mvp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.fragment.AppSettings;
import android.view.View;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.fragment.FinishCleanFragment2;
import com.lorriren.master.mvp.view.fragment.GarbageCleaningFragment;
import com.lorriren.master.mvp.view.fragment.PermissionDescFragment;
import com.lorriren.master.mvp.view.fragment.PhoneAccelerationFragment;
import com.lorriren.master.mvp.view.fragment.WifiDetailFragment;
import com.lorriren.master.mvp.view.fragment.WifiHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen from the app's start: status line and nearby list from the shadow Wi-Fi, the
 * function rows, the location prompt and the notification shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        // Every test starts from TestSupport.freshApp, and the shadow state each test needs is
        // then set up inside that test.
        TestSupport.freshApp();
    }

    /**
     * Wi-Fi on and connected to "Home" (-45 dBm, 72 Mbps, 192.168.1.23); "Office" (WPA2, -55) and
     * "Cafe" (open, -70) nearby. The system's sticky connectivity broadcast reaches the home screen
     * when it registers.
     */
    static void givenWifi(boolean locationGranted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Coarse and fine location are always granted or denied together, so the app never sees
        // only one of them.
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (locationGranted) {
            shadowOf(app).grantPermissions(location);
        } else {
            shadowOf(app).denyPermissions(location);
        }
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The results are given out of signal order, with Cafe at -70 first, so any ordering the
        // list shows must come from the app.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:03", "[ESS]", -70, 2412),
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -45, 2437),
                ShadowScanResult.newInstance("Office", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -55, 2462)));
        // Without location permission Android hides the connected network (no SSID, network id -1).
        connectTo(locationGranted ? "Home" : "<unknown ssid>", locationGranted ? 1 : -1);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is connected Wi-Fi: type TYPE_WIFI, subtype 0, available.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static void connectTo(String ssid, int networkId) throws Exception {
        // Each value the home page may show is filled: RSSI -45 and the address through the
        // shadow, and network id and link speed 72 through WifiInfo's hidden setters called by
        // reflection.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setRssi(-45);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        ReflectionHelpers.callInstanceMethod(info, "setNetworkId", ReflectionHelpers.ClassParameter.from(int.class, networkId));
        ReflectionHelpers.callInstanceMethod(info, "setLinkSpeed", ReflectionHelpers.ClassParameter.from(int.class, 72));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // This replaces any earlier connection info, so calling connectTo again changes the
        // connected network.
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Starts the launcher and waits until the home page shows the status and the nearby networks. */
    static MainActivity launchWithNetworks() throws Exception {
        MainActivity activity = TestSupport.launchHome();
        // Both conditions are needed because the status text can appear before the adapter holds
        // the scan results; the wait is capped at 5000 ms.
        TestSupport.idleUntil(() -> TestSupport.home(activity).tvStatus.getText().length() > 0
                && TestSupport.home(activity).wifiListAdapter.getItemCount() > 1, 5000);
        return activity;
    }

    /** Opens the "nearby Wi-Fi" tab and taps the row of the network. */
    static void tapNetwork(MainActivity activity, String ssid) {
        WifiHomeFragment home = TestSupport.home(activity);
        home.llTab2.performClick();
        // Waits until a row with this SSID has been bound into the RecyclerView.
        TestSupport.idleUntil(() -> TestSupport.findText(home.rvWiFiList, ssid) != null, 3000);
        ((View) TestSupport.findText(home.rvWiFiList, ssid).getParent().getParent()).performClick();
        // The click goes to the view two levels above the SSID text, the row itself; the 100 ms
        // idle then lets the opened screen attach before callers check the top fragment.
        TestSupport.idle(100);
    }

    @Test
    public void launcherShowsStatusAndNearbyNetworksStrongestFirst() throws Exception {
        givenWifi(true);
        MainActivity activity = launchWithNetworks();
        WifiHomeFragment home = TestSupport.home(activity);

        assertEquals("已连接WiFi", home.tvStatus.getText().toString());
        assertEquals("Home", home.tvWifiName.getText().toString());
        home.llTab2.performClick();
        // Two children means Office and Cafe only: the three scan results without the connected
        // Home.
        TestSupport.idleUntil(() -> home.rvWiFiList.getChildCount() == 2, 3000);
        // The connected network is left out of the nearby list; the others come strongest first.
        RecyclerView list = home.rvWiFiList;
        // Office at -55 comes before Cafe at -70, strongest first, even though the scan listed
        // Cafe before Office.
        assertNotNull(TestSupport.findText(list.getChildAt(0), "Office"));
        assertNotNull(TestSupport.findText(list.getChildAt(1), "Cafe"));
        assertNull(TestSupport.findText(list, "Home"));
        // With the location permission granted no permission prompt appears.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("permission_desc"));
    }

    @Test
    public void functionRowOpensItsScreen() throws Exception {
        givenWifi(true);
        MainActivity activity = launchWithNetworks();
        // TestSupport.tapFunction picks the row by its title; the screen it opens is compared by
        // simple class name.
        TestSupport.tapFunction(activity, "网络加速");

        // Row 0 goes the way of the speed-up button: on Wi-Fi, the speed-up screen for this network.
        assertEquals("NetAccelerateFragment", TestSupport.topFragment(activity).getClass().getSimpleName());
    }

    /** The action text of the home function row with this title, or null while the home page is hidden. */
    static String functionAction(MainActivity activity, String title) {
        TextView row = TestSupport.findText(TestSupport.home(activity).rvFunctionList, title);
        // The action label is looked up inside the row that holds the title, two levels above the
        // title text.
        return row == null ? null : ((TextView) ((View) row.getParent().getParent()).findViewById(R.id.home_function_action)).getText().toString();
    }

    /**
     * The tall screen qualifier makes room to lay out every function row, because text is only
     * found in rows the RecyclerView has bound.
     */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void coolDownRowEndsOnItsResultPageAndTheRowsFollowOnTheReturn() throws Exception {
        givenWifi(true);
        // A stored agreement keeps the consent dialog from being added over the home page at
        // launch.
        AppSettings.setUserAgreement("Agree");
        // every function has run; only the cool-down was more than 20 minutes ago
        long now = System.currentTimeMillis();
        AppSettings.markNetSpeedup();
        AppSettings.setNetSafeTime(now);
        AppSettings.setNetSpeedTestTime(now);
        AppSettings.setPhoneSpeedingTime(now);
        // 21 minutes ago is just past the 20-minute window. Only the cool-down row should offer
        // its action again, while the others, all timed now, count as done.
        AppSettings.setPhoneCoolDownTime(now - 21 * 60 * 1000L);
        MainActivity activity = launchWithNetworks();
        TestSupport.idleUntil(() -> "立即优化".equals(functionAction(activity, "手机降温")), 3000);

        TestSupport.tapFunction(activity, "手机降温");
        PhoneAccelerationFragment coolDown = (PhoneAccelerationFragment) TestSupport.topFragment(activity);
        // Waits up to 10000 ms for the cooling view to show before the bottom button is pressed.
        TestSupport.idleUntil(() -> coolDown.tvPhoneCooling.isShown(), 10000);
        coolDown.rlBottom.performClick();
        // The result page must be on top and also active; 20000 ms leaves time for the cool-down
        // screen to run before it hands over.
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof FinishCleanFragment2
                && ((FinishCleanFragment2) TestSupport.topFragment(activity)).active, 20000);
        FinishCleanFragment2 result = (FinishCleanFragment2) TestSupport.topFragment(activity);
        // type records which function produced this result page.
        assertEquals("coolDown", result.type);
        assertEquals("手机已降温", result.mTvFinishTitle.getText().toString());

        // back on the home page the rows follow: the cool-down is done for 20 minutes
        activity.onBackPressed();
        // A null top fragment means the back press emptied the fragment back stack and left the
        // home page showing.
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) == null, 3000);
        // With a new cool-down time inside the 20-minute window, the row's action changes back.
        TestSupport.idleUntil(() -> "去使用".equals(functionAction(activity, "手机降温")), 3000);
    }

    @Test
    public void notificationShortcutAfterLeavingTheAppOpensItsFunctionInTheNewHome() throws Exception {
        AppSettings.setUserAgreement("Agree");
        ActivityController<? extends Activity> left = TestSupport.launcher();
        // Back on the home page finishes the activity, and it is then destroyed, so no home is
        // alive when the broadcast arrives.
        left.get().onBackPressed();
        assertTrue(left.get().isFinishing());
        left.pause().stop().destroy();
        // Clearing the recorded starts makes the next read return only the intent caused by the
        // broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.allmate.wifi.ACTION_GARBAGE_CLEAN"));
        TestSupport.idle(100);
        // the tap starts a new home, which opens the function
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The new home is built from the started intent, so its extras decide which function
        // screen opens.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof GarbageCleaningFragment, 3000);
    }

    @Test
    public void missingLocationPermissionShowsThePromptAndAsksForIt() throws Exception {
        givenWifi(false);
        // Launched without waiting for the nearby list; the test waits for the prompt instead.
        MainActivity activity = (MainActivity) TestSupport.launcher().get();
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("permission_desc") != null, 3000);
        // The prompt is found by the tag permission_desc, the same tag that the first test expects
        // to be absent.
        PermissionDescFragment prompt = (PermissionDescFragment) activity.getSupportFragmentManager().findFragmentByTag("permission_desc");
        // Connected, though the network itself is hidden from the app.
        assertEquals("已连接WiFi", TestSupport.home(activity).tvStatus.getText().toString());

        prompt.getView().findViewById(R.id.vq).performClick();
        TestSupport.idle(100);

        // Robolectric records the permission request instead of showing a system dialog, so the
        // requested permissions are read back from the shadow.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_COARSE_LOCATION));
        // The nearby list says what is missing.
        TestSupport.home(activity).llTab2.performClick();
        TestSupport.idleUntil(() -> TestSupport.findText(TestSupport.home(activity).rvWiFiList, "需授权位置权限") != null, 3000);
    }

    @Test
    public void onMobileDataTheStatusStaysMobileAfterThePermissionAndTheLocationSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // With the permission denied and the location service off, the nearby list has to show its
        // location tips.
        shadowOf(app).denyPermissions(location);
        // Wi-Fi on but joined to no network, the location service off, mobile data active
        connectTo("<unknown ssid>", -1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // Mobile data is the active network (type TYPE_MOBILE) while the Wi-Fi connection info
        // shows no joined network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainActivity activity = (MainActivity) TestSupport.launcher().get();
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("permission_desc") != null, 3000);
        WifiHomeFragment home = TestSupport.home(activity);
        assertEquals("正在使用移动网络", home.tvStatus.getText().toString());

        // the location permission is granted from the prompt
        activity.getSupportFragmentManager().findFragmentByTag("permission_desc").getView().findViewById(R.id.vq).performClick();
        TestSupport.idle(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The permission is granted on the shadow first, so the app finds it held when it handles
        // the result.
        shadowOf(app).grantPermissions(location);
        // The result is delivered by hand with the request's own code, since Robolectric does not
        // answer the request by itself.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.idle(100);
        // Granting the permission must not change the status away from mobile data.
        assertEquals("正在使用移动网络", home.tvStatus.getText().toString());

        // the tip row now asks for the location service; back from its settings
        home.llTab2.performClick();
        TestSupport.idleUntil(() -> TestSupport.findText(home.rvWiFiList, "请先开启定位服务") != null, 3000);
        ((View) TestSupport.findText(home.rvWiFiList, "请先开启定位服务").getParent()).performClick();
        TestSupport.idle(100);
        // The tip starts the location settings for a result, so the test replies with RESULT_OK to
        // stand for the user's return.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        TestSupport.idle(100);
        // Location is still off on the shadow after the return, and the status must still show
        // mobile data.
        assertEquals("正在使用移动网络", home.tvStatus.getText().toString());
    }

    @Test
    public void notificationShortcutClosesTheOpenScreenAndOpensItsFunction() throws Exception {
        givenWifi(true);
        MainActivity activity = launchWithNetworks();
        tapNetwork(activity, "Office");
        assertTrue(TestSupport.topFragment(activity) instanceof WifiDetailFragment);

        // The broadcast is sent while the network detail screen is on top.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.allmate.wifi.ACTION_ACCELERATE"));
        // the detail screen is popped first, then the function's screen is opened
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) != null
                && !(TestSupport.topFragment(activity) instanceof WifiDetailFragment), 3000);

        // The detail screen is gone and the phone speed-up screen is the only one over the home page.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("PhoneAccelerationFragment", TestSupport.topFragment(activity).getClass().getSimpleName());
        // The shortcut also starts MainActivity; since the default read is 0, getting 1 proves
        // that extra_from was set.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("extra_from", 0));
    }
}
