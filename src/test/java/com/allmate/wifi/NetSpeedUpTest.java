/*
 * Tests the home page's speed-up button, tvAcce, in three network states; the network is set
 * before tapSpeedUp because the tap's outcome depends on it. On Wi-Fi, a full run shows four rows
 * and then a result page with the percentage held in AppSettings. If a speed-up is already marked
 * in AppSettings, no rows are built. With no network, a toast appears and the speed-up screen is
 * not opened.
 */
package com.allmate.wifi;

import android.support.v4.app.Fragment;
import android.support.v7.widget.fragment.AppSettings;
import android.view.View;
import android.view.ViewGroup;

import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.fragment.DeepCleanFragment;
import com.lorriren.master.mvp.view.fragment.FinishCleanFragment2;
import com.lorriren.master.mvp.view.fragment.NetAccelerateFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Network speed-up from the home screen's speed-up button: the speed-up screen, then the
 * result page.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSpeedUpTest {

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    private static MainActivity tapSpeedUp() throws Exception {
        MainActivity activity = TestSupport.launchHome();
        TestSupport.home(activity).tvAcce.performClick();
        TestSupport.idle(100);
        return activity;
    }

    @Test
    public void speedUpOnWifiShowsRowsThenResultPageWithDeepCleanButton() throws Exception {
        Networks.givenWifi();
        MainActivity activity = tapSpeedUp();
        Fragment speedUp = TestSupport.topFragment(activity);
        assertTrue(speedUp instanceof NetAccelerateFragment);
        assertNotNull(TestSupport.findText(speedUp.getView(), "超级加速"));
        ViewGroup rows = speedUp.getView().findViewById(R.id.kj);
        // R.id.kj starts with four rows. The last one, index 3, must read as done once the result
        // page is on top.
        assertEquals(4, rows.getChildCount());

        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof FinishCleanFragment2, 30000);
        assertNotNull(TestSupport.findText(rows.getChildAt(3), "已优化"));
        View result = TestSupport.topFragment(activity).getView();
        TestSupport.idle(1500);
        // The percentage shown must equal the one AppSettings holds after the run. It is read
        // after 1.5 s so the page has time to show it.
        assertNotNull(TestSupport.findText(result, "网络已加速,提升" + AppSettings.getWifiSpeedUpPercent() + "%"));

        View deepClean = result.findViewById(R.id.ue);
        assertTrue(deepClean.isShown());
        deepClean.performClick();
        TestSupport.idle(200);
        assertTrue(TestSupport.topFragment(activity) instanceof DeepCleanFragment);
    }

    @Test
    public void secondSpeedUpWithinTwentyMinutesGoesStraightToResult() throws Exception {
        Networks.givenWifi();
        // what the first speed-up leaves
        AppSettings.markNetSpeedup();
        AppSettings.setWifiSpeedUpPercent(66);
        MainActivity activity = tapSpeedUp();
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof FinishCleanFragment2, 5000);
        // Found through its class-name tag rather than topFragment, because the result page is
        // already on top. An empty R.id.kj shows that no rows were built.
        NetAccelerateFragment speedUp = (NetAccelerateFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NetAccelerateFragment.class.getName());
        assertEquals(0, ((ViewGroup) speedUp.getView().findViewById(R.id.kj)).getChildCount());
        TestSupport.idle(2500);
        assertNotNull(TestSupport.findText(TestSupport.topFragment(activity).getView(), "网络已加速,提升66%"));
    }

    @Test
    public void noNetworkSaysSo() throws Exception {
        Networks.givenNoNetwork();
        MainActivity activity = tapSpeedUp();
        // The toast is read right after the tap's 100 ms idle, and the speed-up screen must not be
        // the page on top.
        assertEquals("请打开移动网络，连接WiFi", ShadowToast.getTextOfLatestToast());
        assertFalse(TestSupport.topFragment(activity) instanceof NetAccelerateFragment);
    }
}
