/*
 * Drives the network-safety screens of MainActivity, faking the Wi-Fi state and the ARP table for
 * each test. The first test points LanScanTask at a temporary ARP file and taps the home function
 * row. It then clicks R.id.vq in the guide dialog and waits for the scan screen to hand over to
 * the result page. The second test opens that result page directly with two devices and follows it
 * to the connected-device list. The third starts with WLAN off and checks that the page opened
 * from the safety card turns WLAN on. Each test starts from TestSupport.freshApp, and the static
 * ARP path is restored after each one.
 */
package com.allmate.wifi;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.scanner.LanScanTask;
import android.view.View;
import android.widget.TextView;

import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.fragment.ArpCheckFragment;
import com.lorriren.master.mvp.view.fragment.ConnectedDeviceFragment;
import com.lorriren.master.mvp.view.fragment.FinishCleanFragment2;
import com.lorriren.master.mvp.view.fragment.NetSafeGuideDialog;
import com.lorriren.master.wifi.WifiDeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Network safety: the LAN scan, the connected devices with their vendors, WLAN off.
 * The Wi-Fi has a loopback address, so the scan's probes go to this machine only.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSafeTest {

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    /**
     * arpTable is static, and class state outlives a test under Robolectric. Without this reset,
     * later tests would read the temporary file, which is also deleted when the JVM exits.
     */
    @After
    public void restoreArpTable() {
        LanScanTask.arpTable = "/proc/net/arp";
    }

    @Test
    public void scanFromHomeRowListsAndCountsTheSubnetsDevices() throws Exception {
        File arp = File.createTempFile("arp", ".txt");
        arp.deleteOnExit();
        try (FileWriter out = new FileWriter(arp)) {
            out.write("IP address       HW type     Flags       HW address            Mask     Device\n"
                    + "127.0.0.7        0x1         0x2         00:1a:11:aa:bb:cc     *        wlan0\n"
                    + "127.0.0.9        0x1         0x2         02:11:22:33:44:55     *        wlan0\n"
                    + "127.0.0.8        0x1         0x0         00:00:00:00:00:00     *        wlan0\n"
                    + "127.0.1.7        0x1         0x2         00:03:93:00:00:01     *        wlan0\n"
                    + "192.0.2.1        0x1         0x2         02:fc:00:00:00:05     *        eth0\n");
        }
        // Set before launch so the scan, started later from the guide dialog, reads this file.
        LanScanTask.arpTable = arp.getPath();
        Networks.givenWifi();
        MainActivity activity = TestSupport.launchHome();
        TestSupport.tapFunction(activity, "网络安全检测");
        // The guide dialog is looked up by its tag. If the tap did not open it, this is null and
        // the next line throws.
        NetSafeGuideDialog guide = (NetSafeGuideDialog) activity.getSupportFragmentManager().findFragmentByTag("NetSafeGuideDialog");
        guide.getView().findViewById(R.id.vq).performClick();
        TestSupport.idle(100);
        Fragment scan = TestSupport.topFragment(activity);
        assertTrue(scan instanceof ArpCheckFragment);

        // The scan fragment is still used for its own views after the result page covers it. The
        // wait ends when another fragment is on top, or fails after 20 s of real time.
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) != scan, 20000);
        RecyclerView list = scan.getView().findViewById(R.id.pl);
        // The list's adapter and the header text must both agree on the two devices taken from the
        // ARP file.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("已发现2台设备", ((TextView) scan.getView().findViewById(R.id.uq)).getText().toString());
        Fragment result = TestSupport.topFragment(activity);
        assertTrue(result instanceof FinishCleanFragment2);
        assertNotNull(TestSupport.findText(result.getView(), "网络安全，当前连接设备: 2"));
    }

    @Test
    public void resultPageOpensConnectedDevicesWithVendorsFromMacDb() throws Exception {
        Networks.givenWifi();
        MainActivity activity = TestSupport.launchHome();
        // the result page as the scan opens it
        activity.switchFragment(null, FinishCleanFragment2.newInstance("安全检测", "type_net_safe", "HomePopup", false, 2,
                new ArrayList<>(Arrays.asList(new WifiDeviceInfo("127.0.0.7", "00:1a:11:aa:bb:cc"),
                        new WifiDeviceInfo("127.0.0.9", "02:11:22:33:44:55"))), false));
        // Gives the result page 1.5 s before its button text is searched.
        TestSupport.idle(1500);
        TestSupport.findText(TestSupport.topFragment(activity).getView(), "查看连接设备").performClick();
        TestSupport.idle(100);
        Fragment devices = TestSupport.topFragment(activity);
        assertTrue(devices instanceof ConnectedDeviceFragment);
        assertEquals("连接的设备(2)", ((TextView) devices.getView().findViewById(R.id.x3)).getText().toString());
        // The wait ends when R.id.kq is GONE. The extra 100 ms lets the RecyclerView lay out its
        // rows before they are counted.
        TestSupport.idleUntil(() -> devices.getView().findViewById(R.id.kq).getVisibility() == View.GONE, 5000);
        TestSupport.idle(100);
        RecyclerView list = devices.getView().findViewById(R.id.pm);
        assertEquals(2, list.getChildCount());
        // The first row must carry a vendor name, and the second must carry the unknown-vendor
        // text.
        assertNotNull(TestSupport.findText(list.getChildAt(0), "Google, Inc."));
        assertNotNull(TestSupport.findText(list.getChildAt(1), "未知厂商"));
    }

    @Test
    public void wlanOffResultPageSafetyCardOffersToOpenWlan() throws Exception {
        // Mobile data is the active network and WLAN is disabled, which is the state the card and
        // the R.id.gs panel are tested in.
        Networks.givenMobileOnly();
        // a speed-up within 20 minutes opens the result page at once; its first showing offers the safety check
        AppSettings.markNetSpeedup();
        MainActivity activity = TestSupport.launchHome();
        // Because the speed-up was marked just before, the tap on tvAcce is expected to reach the
        // result page within 5 s.
        TestSupport.home(activity).tvAcce.performClick();
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof FinishCleanFragment2, 5000);
        TestSupport.idle(3000);
        // the whole card is the button
        ((View) TestSupport.findText(TestSupport.topFragment(activity).getView(), "当前网络有潜在风险").getParent()).performClick();
        TestSupport.idle(100);

        // After the card's click, R.id.gs must be shown on the page on top. The R.id.vs click must
        // then enable Wi-Fi on the WifiManager without moving on to the scan screen.
        View scan = TestSupport.topFragment(activity).getView();
        assertTrue(scan.findViewById(R.id.gs).isShown());
        assertNotNull(TestSupport.findText(scan, "连接免费WiFi，请先打开WLAN"));
        scan.findViewById(R.id.vs).performClick();
        TestSupport.idle(100);
        assertTrue(Networks.wifi().isWifiEnabled());
        assertFalse(TestSupport.topFragment(activity) instanceof ArpCheckFragment);
    }
}
