/*
 * Tests the speed-test screen against a SpeedTestServer that setUp starts, registers in
 * AppSettings and tearDown stops. openSpeedTest gives the app Wi-Fi, launches the home page and
 * taps the speed-test row. One test follows a run to the result page and compares the shown speeds
 * with the fragment's own downloadSpeed. The other stops the server first and expects a failure
 * toast.
 */
package com.allmate.wifi;

import android.support.v4.app.Fragment;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.size.FileSizeFormat;
import android.widget.TextView;

import com.allmate.wifi.speedtest.SpeedTestServer;
import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.fragment.FinishCleanFragment2;
import com.lorriren.master.mvp.view.fragment.NetSpeedTestFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Network speed test against the stand-in speed-test server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSpeedTestTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own server. Its
     * uploaded field is compared with the fragment's UPLOAD_BYTES.
     */
    private final SpeedTestServer server = new SpeedTestServer(300);

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        AppSettings.setSpeedTestServer(server.start());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MainActivity openSpeedTest() throws Exception {
        Networks.givenWifi();
        MainActivity activity = TestSupport.launchHome();
        TestSupport.tapFunction(activity, "网络测速");
        return activity;
    }

    @Test
    public void speedTestShowsDelayAndSpeedsThenResultPageWithDownloadSpeed() throws Exception {
        MainActivity activity = openSpeedTest();
        Fragment test = TestSupport.topFragment(activity);
        assertTrue(test instanceof NetSpeedTestFragment);
        // Waits up to 20 s of real time for the result page to replace the test screen. The test
        // fragment's views are still read after that.
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) != test, 20000);

        assertEquals(NetSpeedTestFragment.UPLOAD_BYTES, server.uploaded);
        // The delay text must be digits followed by ms. Both speed texts must be a number with an
        // optional K, M or G before B/s.
        assertTrue(((TextView) test.getView().findViewById(R.id.vh)).getText().toString().matches("\\d+ms"));
        String download = ((TextView) test.getView().findViewById(R.id.ut)).getText().toString();
        assertTrue(download, download.matches("[\\d.]+[KMG]?B/s"));
        assertTrue(((TextView) test.getView().findViewById(R.id.x_)).getText().toString().matches("[\\d.]+[KMG]?B/s"));
        assertTrue(AppSettings.getNetSpeedTestTime() > 0);

        Fragment result = TestSupport.topFragment(activity);
        assertTrue(result instanceof FinishCleanFragment2);
        TestSupport.idle(1500);
        // The download text must equal FileSizeFormat.formatSize of downloadSpeed truncated to
        // long, plus /s. The result page shows the same size followed by an uppercase /S.
        String speed = FileSizeFormat.formatSize((long) ((NetSpeedTestFragment) test).downloadSpeed);
        assertEquals(download, speed + "/s");
        assertNotNull(TestSupport.findText(result.getView(), "网速" + speed + "/S"));
    }

    @Test
    public void stoppedServerShowsFailure() throws Exception {
        // The server is stopped before the screen opens. The test then expects the failure toast
        // within 10 s and the speed-test screen still on top.
        server.stop();
        MainActivity activity = openSpeedTest();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("测速失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.topFragment(activity) instanceof NetSpeedTestFragment);
    }
}
