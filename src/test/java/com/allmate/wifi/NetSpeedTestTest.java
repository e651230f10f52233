package com.allmate.wifi;

import android.support.v4.app.Fragment;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.size.FileSizeFormat;
import android.widget.TextView;

import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.fragment.FinishCleanFragment2;
import com.lorriren.master.mvp.view.fragment.NetSpeedTestFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Network speed test (issue 8) against a local speed-test server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSpeedTestTest {

    private final MockWebServer server = new MockWebServer();
    private volatile long uploaded;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        AppSettings.setSpeedTestServer(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MainActivity openSpeedTest() throws Exception {
        Networks.givenWifi();
        MainActivity activity = TestSupport.launchHome();
        TestSupport.tapFunction(activity, "网络测速");
        return activity;
    }

    @Test
    public void speedTestShowsDelayAndSpeedsThenResultPageWithDownloadSpeed() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/ping":
                        return new MockResponse().setBody("pong");
                    case "/download":
                        return new MockResponse().setBody(new Buffer().write(new byte[512 * 1024]));
                    case "/upload":
                        uploaded = request.getBodySize();
                        return new MockResponse();
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        MainActivity activity = openSpeedTest();
        Fragment test = TestSupport.topFragment(activity);
        assertTrue(test instanceof NetSpeedTestFragment);
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) != test, 20000);

        assertEquals(NetSpeedTestFragment.UPLOAD_BYTES, uploaded);
        assertTrue(((TextView) test.getView().findViewById(R.id.vh)).getText().toString().matches("\\d+ms"));
        String download = ((TextView) test.getView().findViewById(R.id.ut)).getText().toString();
        assertTrue(download, download.matches("[\\d.]+[KMG]?B/s"));
        assertTrue(((TextView) test.getView().findViewById(R.id.x_)).getText().toString().matches("[\\d.]+[KMG]?B/s"));
        assertTrue(AppSettings.getNetSpeedTestTime() > 0);

        Fragment result = TestSupport.topFragment(activity);
        assertTrue(result instanceof FinishCleanFragment2);
        TestSupport.idle(1500);
        String speed = FileSizeFormat.formatSize((long) ((NetSpeedTestFragment) test).downloadSpeed);
        assertEquals(download, speed + "/s");
        assertNotNull(TestSupport.findText(result.getView(), "网速" + speed + "/S"));
    }

    @Test
    public void serverErrorShowsFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        MainActivity activity = openSpeedTest();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("测速失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.topFragment(activity) instanceof NetSpeedTestFragment);
    }
}
