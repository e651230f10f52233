package com.allmate.wifi;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.fragment.AppSettings;
import android.view.View;
import android.view.ViewGroup;

import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.mvp.view.fragment.DeepCleanFragment;
import com.lorriren.master.mvp.view.fragment.FinishCleanFragment2;
import com.lorriren.master.mvp.view.fragment.NetAccelerateFragment;
import com.lorriren.master.wifi.WifiBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Network speed-up (issue 6): the speed-up screen, then the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSpeedUpTest {

    @Before
    public void setUp() throws Exception {
        FreshApp.prepare();
    }

    private static FragmentActivity openSpeedUp() throws Exception {
        Activity activity = TestSupport.launcher().get();
        WifiBean wifi = new WifiBean();
        wifi.setWifiName("TestNet");
        // what the home screen's speed-up button does on Wi-Fi
        ((BaseMvpActivity) activity).switchFragment(null, NetAccelerateFragment.createWithWifi(wifi, "HomePageBtn"));
        TestSupport.idle(100);
        return (FragmentActivity) activity;
    }

    @Test
    public void speedUpShowsRowsThenResultPageWithDeepCleanButton() throws Exception {
        FragmentActivity activity = openSpeedUp();
        Fragment speedUp = TestSupport.topFragment(activity);
        assertTrue(speedUp instanceof NetAccelerateFragment);
        assertNotNull(TestSupport.findText(speedUp.getView(), "超级加速"));
        ViewGroup rows = speedUp.getView().findViewById(R.id.kj);
        assertEquals(4, rows.getChildCount());

        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof FinishCleanFragment2, 30000);
        FinishCleanFragment2 result = (FinishCleanFragment2) TestSupport.topFragment(activity);
        assertNotNull(TestSupport.findText(rows.getChildAt(3), "已优化"));
        TestSupport.idle(1500);
        assertNotNull(TestSupport.findText(result.getView(), "网络已加速,提升" + AppSettings.getWifiSpeedUpPercent() + "%"));
        assertTrue(AppSettings.getNetSpeedupTime() > 0);

        View deepClean = result.getView().findViewById(R.id.ue);
        assertTrue(deepClean.isShown());
        deepClean.performClick();
        TestSupport.idle(200);
        assertTrue(TestSupport.topFragment(activity) instanceof DeepCleanFragment);
    }

    @Test
    public void secondSpeedUpWithinTwentyMinutesGoesStraightToResult() throws Exception {
        AppSettings.markNetSpeedup();
        AppSettings.setWifiSpeedUpPercent(66);
        FragmentActivity activity = openSpeedUp();
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof FinishCleanFragment2, 5000);
        NetAccelerateFragment speedUp = (NetAccelerateFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NetAccelerateFragment.class.getName());
        assertEquals(0, ((ViewGroup) speedUp.getView().findViewById(R.id.kj)).getChildCount());
        TestSupport.idle(2500);
        assertNotNull(TestSupport.findText(TestSupport.topFragment(activity).getView(), "网络已加速,提升66%"));
    }
}
