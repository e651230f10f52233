/*
 * Opens deep clean the way a user would, through the result page's button, and checks its list and
 * its cleaning against two files made in setUp. openFromResultPage puts FinishCleanFragment2 on
 * top, clicks the view ue, then waits for the scan's progress to reach 100 before any test reads
 * the list. The 1600dp-tall screen keeps more rows laid out, which findViewByPosition and isShown
 * depend on.
 */
package com.lorriren.master.mvp.view.fragment;

import android.view.View;

import com.allmate.wifi.R;
import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Deep clean from the app's start, opened by the deep-clean button of the junk-clean result page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DeepCleanFragmentTest {

    private File apk;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        CleanTestSupport.grantStorage();
        // 2000 bytes shows as 2.00KB below, and 12 × 1024 × 1024 = 12,582,912 bytes shows as
        // 12.6MB. The displayed sizes therefore divide by 1000, not 1024.
        apk = CleanTestSupport.file("Download/game.apk", 2000);
        CleanTestSupport.file("Movies/big.mp4", 12L * 1024 * 1024);
    }

    private DeepCleanFragment openFromResultPage() throws Exception {
        activity = TestSupport.launchHome();
        // Replaces the current top fragment with a result page for a junk clean. The entry view is
        // checked as shown before the click, so a hidden button fails here.
        activity.switchFragment(TestSupport.topFragment(activity),
                FinishCleanFragment2.newInstance("1.00MB", "garbageClean", false, "test", false));
        TestSupport.idle(200);
        View deepClean = TestSupport.topFragment(activity).getView().findViewById(R.id.ue);
        assertTrue(deepClean.isShown());
        deepClean.performClick();
        // Waits up to 5 s for the switch, then up to 20 s for the progress bar to reach 100, so
        // each test starts with a complete list.
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof DeepCleanFragment, 5000);
        DeepCleanFragment screen = (DeepCleanFragment) TestSupport.topFragment(activity);
        TestSupport.idleUntil(() -> screen.cleanProgress.getProgress() == 100, 20000);
        return screen;
    }

    @Test
    public void listsApkAndLargeFileAndCleansTheApk() throws Exception {
        DeepCleanFragment screen = openFromResultPage();
        // The scan's path display has stopped.
        TestSupport.idle(300);
        // scanProgress is the screen's own counter; 100 confirms the scan itself ended, not just
        // the bar.
        assertEquals(100, screen.scanProgress);
        View root = screen.getView();
        assertNotNull(TestSupport.findText(root, "game.apk"));
        assertNotNull(TestSupport.findText(root, "2.00KB"));
        assertNotNull(TestSupport.findText(root, "big.mp4"));
        assertNotNull(TestSupport.findText(root, "12.6MB"));

        screen.rlBottom.performClick();
        // The switch to the result page and the apk's deletion are awaited together, since
        // deletion may finish after the switch. Only the apk is checked, not big.mp4.
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof FinishCleanFragment2 && !apk.exists(), 20000);
    }

    @Test
    public void cleaningWithNothingSelectedShowsTheToast() throws Exception {
        DeepCleanFragment screen = openFromResultPage();
        for (int position : new int[]{0, 2}) {
            // the two groups (APK files first, one entry each before the large files)
            screen.junkTreeView.recyclerView.getLayoutManager().findViewByPosition(position)
                    .findViewById(R.id.junk_row_check).performClick();
        }
        TestSupport.idle(100);
        // Unticking the two group check boxes leaves no selected nodes at all.
        assertTrue(screen.junkTreeView.getSelectedNodes().isEmpty());

        screen.rlBottom.performClick();
        TestSupport.idle(100);
        // With nothing selected, the click only shows the toast: the screen stays on top and the
        // apk is kept.
        assertEquals("请勾选需要清理的文件！", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.topFragment(activity) instanceof DeepCleanFragment);
        assertTrue(apk.exists());
    }
}
