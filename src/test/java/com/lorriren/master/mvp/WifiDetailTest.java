/*
 * Drives the Wi-Fi detail screen through the app's own views under Robolectric. Each test starts a
 * fresh app, launches the home screen with networks through HomeScreenTest, opens a
 * WifiDetailFragment, and reads its rows and button text. Rows are looked up by their title text
 * through row(), so the assertions follow what the user sees rather than fragment fields.
 * Connecting is checked against the shadow WifiManager's saved configurations and a
 * NETWORK_STATE_CHANGED_ACTION broadcast. The timeout path swaps RxJava's computation scheduler
 * for a TestScheduler whose clock the test moves by hand, and tearDown restores the plugins.
 */
package com.lorriren.master.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.EditText;

import com.allmate.wifi.R;
import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.fragment.WifiConnectDialog;
import com.lorriren.master.mvp.view.fragment.WifiDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi detail screen, reached from the home screen: the values of a network, and connecting
 * to a secured one with its password.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDetailTest {

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    @After
    public void tearDown() {
        // The timeout test installs a computation scheduler handler. Resetting after every test
        // keeps later tests on the real schedulers, even when an assertion fails midway.
        RxJavaPlugins.reset();
    }

    /**
     * Finds the view whose text is the given title, then reads the text of the view with id xc
     * under that view's parent. Returns null when no view carries the title, which is how a hidden
     * row is asserted, such as the IP row after the network is forgotten.
     */
    private static String row(WifiDetailFragment detail, String title) {
        return TestSupport.findText(detail.mLlContainer, title) == null ? null
                : ((android.widget.TextView) ((android.view.View) TestSupport.findText(detail.mLlContainer, title).getParent())
                .findViewById(R.id.xc)).getText().toString();
    }

    @Test
    public void statusTapShowsTheConnectedNetworksValues() throws Exception {
        HomeScreenTest.givenWifi(true);
        MainActivity activity = HomeScreenTest.launchWithNetworks();

        // Idling 100 ms lets the tap's fragment transaction and the first binding of the detail
        // screen run before the top fragment is read.
        TestSupport.home(activity).tvStatus.performClick();
        TestSupport.idle(100);

        // The cast succeeds only if the tap put the detail screen on top, so a ClassCastException
        // here means the navigation went elsewhere.
        WifiDetailFragment detail = (WifiDetailFragment) TestSupport.topFragment(activity);
        assertEquals("Home", row(detail, "WiFi名称"));
        assertEquals("55%", row(detail, "信号强度"));
        assertEquals("72Mbps", row(detail, "最大连接速度"));
        assertEquals("192.168.1.23", row(detail, "分配的IP地址"));
        assertEquals("忘记WiFi", detail.mTvButton.getText().toString());
    }

    @Test
    public void forgettingInTheSystemSettingsShowsTheNetworkAsNotConnected() throws Exception {
        HomeScreenTest.givenWifi(true);
        MainActivity activity = HomeScreenTest.launchWithNetworks();
        TestSupport.home(activity).tvStatus.performClick();
        TestSupport.idle(100);
        WifiDetailFragment detail = (WifiDetailFragment) TestSupport.topFragment(activity);

        // For a connected network the button launches the system Wi-Fi settings for a result
        // instead of removing the network itself. The shadow records that launch so the test can
        // answer it.
        detail.mTvButton.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        // Back from the settings with no saved configuration of "Home" left.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        // The result carries no data, so the screen has to work out the new state from the Wi-Fi
        // service. Idling lets that refresh run.
        TestSupport.idle(100);

        assertEquals("立即连接", detail.mTvButton.getText().toString());
        // After the refresh the IP row is gone entirely, so row() returns null rather than an
        // empty string.
        assertNull(row(detail, "分配的IP地址"));
    }

    /** Opens the detail of the secured "Office" from the nearby list and its password dialog. */
    private static WifiConnectDialog openPasswordDialog(MainActivity activity) {
        HomeScreenTest.tapNetwork(activity, "Office");
        WifiDetailFragment detail = (WifiDetailFragment) TestSupport.topFragment(activity);
        // Guards the precondition: the dialog is only reached from the connect state, so a network
        // that is already connected fails here instead of later.
        assertEquals("立即连接", detail.mTvButton.getText().toString());
        detail.mTvButton.performClick();
        TestSupport.idle(100);
        // The dialog is found by a tag equal to its class name. assertNotNull turns a missing
        // dialog into a clear failure for both tests that use this helper.
        WifiConnectDialog dialog = (WifiConnectDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(WifiConnectDialog.class.getName());
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void passwordOfEightCharactersAddsTheNetworkAndConnects() throws Exception {
        HomeScreenTest.givenWifi(true);
        MainActivity activity = HomeScreenTest.launchWithNetworks();
        WifiConnectDialog dialog = openPasswordDialog(activity);

        ((EditText) dialog.getView().findViewById(R.id.et)).setText("12345678");
        // Eight characters is the shortest input accepted; the next test sends seven and expects a
        // refusal.
        dialog.getView().findViewById(R.id.u8).performClick();
        TestSupport.idle(100);

        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration added = null;
        // Scans every saved configuration and keeps the last one whose SSID is Office wrapped in
        // double quotes. That quoted form is also what the preSharedKey check below expects.
        for (WifiConfiguration configuration : wifi.getConfiguredNetworks()) {
            if ("\"Office\"".equals(configuration.SSID)) {
                added = configuration;
            }
        }
        assertNotNull(added);
        assertEquals("\"12345678\"", added.preSharedKey);
        WifiDetailFragment detail = (WifiDetailFragment) TestSupport.topFragment(activity);
        // Nothing has connected yet, so the button shows the connecting text until the system
        // reports the link.
        assertEquals("正在连接...", detail.mTvButton.getText().toString());

        // The system reports the connection.
        HomeScreenTest.connectTo("Office", added.networkId);
        // The NetworkInfo is built as a connected Wi-Fi network, so it matches the state connectTo
        // has just set for the added networkId.
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        connected.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(connected);
        TestSupport.idle(100);

        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        assertEquals("忘记WiFi", detail.mTvButton.getText().toString());
        // The button is enabled again after connecting, so it can be used to forget the network.
        assertTrue(detail.mTvButton.isEnabled());
    }

    @Test
    public void shortPasswordIsRefused() throws Exception {
        HomeScreenTest.givenWifi(true);
        MainActivity activity = HomeScreenTest.launchWithNetworks();
        WifiConnectDialog dialog = openPasswordDialog(activity);

        ((EditText) dialog.getView().findViewById(R.id.et)).setText("1234567");
        // Seven characters, one below the eight accepted in the previous test.
        dialog.getView().findViewById(R.id.u8).performClick();
        TestSupport.idle(100);

        assertEquals("请输入大于8位的密码", ShadowToast.getTextOfLatestToast());
        // A refusal keeps the dialog open and saves nothing; the empty configuration list shows
        // that no network at all was added.
        assertTrue(dialog.isVisible());
        List<WifiConfiguration> saved = ((WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks();
        assertTrue(saved.isEmpty());
    }

    @Test
    public void openNetworkThatStaysUnreachableTimesOutOnceAndWaitsForARetry() throws Exception {
        HomeScreenTest.givenWifi(true);
        MainActivity activity = HomeScreenTest.launchWithNetworks();
        // the connect timer's clock, from here on
        TestScheduler clock = new TestScheduler();
        // Installed after launch, so only Rx timers created from here on use this clock, including
        // the connect timer started by the click below. It stays installed until tearDown resets
        // it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Cafe is the open network of the list, so the click starts the attempt directly with no
        // password dialog.
        HomeScreenTest.tapNetwork(activity, "Cafe");
        WifiDetailFragment detail = (WifiDetailFragment) TestSupport.topFragment(activity);
        detail.mTvButton.performClick();
        TestSupport.idle(100);
        assertEquals("正在连接...", detail.mTvButton.getText().toString());

        // no connection within 15 s: the attempt ends, the button offers a retry
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        // Idling runs the main-looper work queued after the clock moves, before the toast and the
        // button are read.
        TestSupport.idle(100);
        assertEquals("连接超时，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("立即连接", detail.mTvButton.getText().toString());
        assertTrue(detail.mTvButton.isEnabled());
        // The number of toasts so far is the baseline; a second timeout would add one to it.
        int toasts = ShadowToast.shownToastCount();
        // and no new attempt times out by itself
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        TestSupport.idle(100);
        // Another 15 s with no new click shows no further toast, so the attempt's timer fired once
        // and was not rearmed.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
