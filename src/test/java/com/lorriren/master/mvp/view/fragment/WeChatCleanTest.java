/*
 * Drives the WeChat cleaner page end to end under Robolectric. setUp creates two junk files and
 * two images in WeChat's folders. open() starts the home screen and follows the notification's
 * WeChat shortcut until WXCleanerFragment is on top. openScanned() also grants storage first and
 * waits for both scans. Each test taps through the page, then checks the sizes shown and which
 * files cleaning removes, while rxErrors gathers any RxJava error no subscriber handled.
 */
package com.lorriren.master.mvp.view.fragment;

import android.content.pm.PackageManager;
import android.view.View;

import com.allmate.wifi.R;
import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat clean from the app's start, opened by the notification's WeChat shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatCleanTest {

    /**
     * Filled by the error handler set in setUp; noUnhandledErrors requires it to be empty when
     * each test ends.
     */
    private final List<Throwable> rxErrors = new ArrayList<>();
    private MainActivity activity;
    /**
     * Set by open(); the tests read its views and its junkLoaded and imagesLoaded flags directly.
     */
    private WXCleanerFragment page;
    private File xlog;
    private File sns;
    private File image1;
    private File image2;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        RxJavaPlugins.setErrorHandler(rxErrors::add);
        // Junk of 1000 and 2000 and images of 3000 and 4000 under one account folder; the tests
        // expect them shown as 1.00KB, 2.00KB and, for both images together, 7.00KB.
        xlog = CleanTestSupport.file("tencent/MicroMsg/xlog/a.xlog", 1000);
        sns = CleanTestSupport.file("tencent/MicroMsg/0123abcd/sns/s1", 2000);
        image1 = CleanTestSupport.file("tencent/MicroMsg/0123abcd/image2/ab/img1.jpg", 3000);
        image2 = CleanTestSupport.file("tencent/MicroMsg/0123abcd/image2/cd/img2.jpg", 4000);
    }

    /** Starts the app and taps the notification's WeChat shortcut. */
    private void open() throws Exception {
        activity = TestSupport.launchHome();
        CleanTestSupport.notificationShortcut("ACTION_WX_CLEAN");
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof WXCleanerFragment, 3000);
        page = (WXCleanerFragment) TestSupport.topFragment(activity);
    }

    /**
     * Storage is granted before open(), so the page scans at once instead of showing its
     * permission request; the wait covers both the junk and the image scan.
     */
    private void openScanned() throws Exception {
        CleanTestSupport.grantStorage();
        open();
        TestSupport.idleUntil(() -> page.junkLoaded && page.imagesLoaded, 10000);
    }

    @After
    public void noUnhandledErrors() {
        // Reset before the assertion so the collecting handler never outlives this test, even when
        // the assertion fails.
        RxJavaPlugins.reset();
        assertEquals("unhandled RxJava errors", new ArrayList<Throwable>(), rxErrors);
    }

    @Test
    public void showsSizesAndCleansTheJunk() throws Exception {
        openScanned();
        assertNotNull(TestSupport.findText(page.getView(), "1.00KB"));
        assertNotNull(TestSupport.findText(page.getView(), "2.00KB"));
        assertNotNull(TestSupport.findText(page.getView(), "7.00KB"));
        // The total is the sum in KB of the three shown sizes: 1 + 2 + 7 = 10.0.
        assertEquals("10.0", page.mTvAllTotalSize.getText().toString());

        page.cleanProgress.performClick();
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof FinishCleanFragment2, 10000);
        FinishCleanFragment2 result = (FinishCleanFragment2) TestSupport.topFragment(activity);
        // Only junk is cleaned: 1000 + 2000 gives 3.00KB, and the images stay.
        assertEquals("清理了3.00KB垃圾", result.mTvFinishDesc.getText().toString());
        assertFalse(xlog.exists());
        assertFalse(sns.exists());
        assertTrue(image1.exists());
    }

    @Test
    public void deletesTheSelectedImages() throws Exception {
        openScanned();
        page.mViewChatImages.performClick();
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof WXImagesFragment, 3000);
        WXImagesFragment images = (WXImagesFragment) TestSupport.topFragment(activity);
        // Three rows are expected for two images; tapping row 1 must select img1.jpg, as the
        // 3.00KB on the button and the files left afterwards show.
        TestSupport.idleUntil(() -> images.mRvImages.getChildCount() == 3, 3000);
        images.mRvImages.getChildAt(1).performClick();
        assertEquals("清理 3.00KB", images.mBtnClear.getText().toString());

        images.mBtnClear.performClick();
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof FinishCleanFragment2, 10000);
        assertFalse(image1.exists());
        assertTrue(image2.exists());
        assertTrue(xlog.exists());
    }

    @Test
    public void withoutPermissionTheRequestShowsAndAGrantStartsTheScan() throws Exception {
        // Without grantStorage the page shows its permission layout instead of scanning.
        open();
        assertEquals(View.VISIBLE, page.rlPermissionLayout.getVisibility());
        page.getView().findViewById(R.id.nf).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Storage is granted in the shadow before the result is delivered, so the app's own state
        // matches the result, which holds one grant for each of the two permissions expected in
        // the request.
        CleanTestSupport.grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, page.rlPermissionLayout.getVisibility());
        TestSupport.idleUntil(() -> page.junkLoaded && page.imagesLoaded, 10000);
    }
}
