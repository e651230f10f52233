/*
 * Checks that WifiSupportPresenter delivers the Wi-Fi support info to its attached view. The view
 * is a lambda that records each string it is shown. Since loading runs off the main thread, the
 * test idles until something arrives and then compares the first entry with
 * WifiSupportManager.getSupportInfo().
 */
package com.lorriren.master.wifi;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.contract.WifiSupportView;
import android.support.v7.widget.presenter.WifiSupportPresenter;

import com.allmate.wifi.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * WifiSupportPresenter reads the Wi-Fi support info off the main thread and shows it in its view.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSupportPresenterTest {

    @Test
    public void theSupportInfoReachesTheView() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> shown = new ArrayList<>();
        // WifiSupportView is used as a single-method interface here, so every value it shows is
        // appended to shown.
        WifiSupportView view = shown::add;
        WifiSupportPresenter presenter = new WifiSupportPresenter(app);
        presenter.attachView(view);
        presenter.loadWifiSupport();
        TestSupport.idleUntil(() -> !shown.isEmpty(), 5000);
        assertEquals(WifiSupportManager.getSupportInfo(), shown.get(0));
    }
}
