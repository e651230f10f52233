/*
 * Puts VideoCleanFragment on top by hand and checks its scan, its list, its cleaning and the
 * hand-off to the cleaning animation and the result page. The first test makes a video cache file
 * and a junk file under two apps' data folders and follows them to deletion. The second holds back
 * the file scan on a TestScheduler to check that a late answer still completes the screen. The
 * waits read the screen's fields progressDone, scanFinished and messageHandler.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.size.FileSizeFormat;

import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Short-video clean, opened over the launcher as its named screen (no button of the app opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCleanTest {

    @Test
    public void listsCleansAndShowsTheCleanedSize() throws Exception {
        TestSupport.freshApp();
        CleanTestSupport.grantStorage();
        // 5000 bytes for the video and 2000 for the junk. Only the junk size is hard-coded below,
        // as 2.00KB; the video's size is read from videoCacheItem.
        File video = CleanTestSupport.file("Android/data/com.ss.android.ugc.aweme/cache/video/v1.mp4", 5000);
        File junk = CleanTestSupport.file("Android/data/com.smile.gifmaker/cache/log/j1.tmp", 2000);
        MainActivity activity = TestSupport.launchHome();
        VideoCleanFragment page = new VideoCleanFragment();
        activity.switchFragment(null, page);
        TestSupport.idleUntil(() -> page.progressDone, 20000);

        ((RecyclerView) page.junkTreeView.getView()).getChildAt(0).performClick();
        TestSupport.idle(300);
        // Both sizes are expected on the page's container after the click on the first row,
        // formatted with the same FileSizeFormat the screen uses.
        assertNotNull(TestSupport.findText(page.container, "2.00KB"));
        assertNotNull(TestSupport.findText(page.container, FileSizeFormat.formatSize(page.videoCacheItem.size)));
        String cleaned = FileSizeFormat.formatSize(page.selectedSize);
        // The button shows the formatted selected size. The same string is expected in the result
        // page's text, so the amount reported matches the amount selected.
        assertEquals("清理" + cleaned, page.tvClean.getText().toString());

        page.cleanProgress.performClick();
        // Cleaning passes through CleanAnimationFragment, whose Lottie view must start animating,
        // before FinishCleanFragment2 replaces it within 10 s.
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof CleanAnimationFragment, 5000);
        CleanAnimationFragment animation = (CleanAnimationFragment) TestSupport.topFragment(activity);
        TestSupport.idleUntil(() -> animation.mLottieAnimationView.isAnimating(), 3000);
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof FinishCleanFragment2, 10000);
        FinishCleanFragment2 result = (FinishCleanFragment2) TestSupport.topFragment(activity);
        assertEquals("清理了" + cleaned + "垃圾", result.mTvFinishDesc.getText().toString());
        assertFalse(video.exists());
        assertFalse(junk.exists());
    }

    @Test
    public void showsTheResultWhenTheListsComeAfterTheScanAnimation() throws Exception {
        TestSupport.freshApp();
        CleanTestSupport.grantStorage();
        MainActivity activity = TestSupport.launchHome();
        TestScheduler scanThread = new TestScheduler();
        // Every Rx task on the new-thread scheduler now queues on scanThread and runs only when
        // triggerActions is called, which holds the file scan back.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> scanThread);
        try {
            VideoCleanFragment page = new VideoCleanFragment();
            activity.switchFragment(null, page);
            // Waits until the screen reports scanFinished and has no pending message 0, so the
            // scan's own display has run out before the file list arrives.
            TestSupport.idleUntil(() -> page.scanFinished && !page.messageHandler.hasMessages(0), 20000);
            // the file scan (nothing found) answers only now, as on a slow storage
            scanThread.triggerActions();
            // After the queued scan runs, progressDone must follow within 5 s and the clean button
            // must be shown.
            TestSupport.idleUntil(() -> page.progressDone, 5000);
            assertTrue(page.tvClean.isShown());
        } finally {
            // Reset in finally so the queued scheduler never reaches later tests, even when an
            // assertion fails.
            RxJavaPlugins.reset();
        }
    }
}
