/*
 * Opens junk clean through the notification shortcut on a fresh app and checks scanning, listing,
 * cleaning and the permission gate. Files are made with CleanTestSupport before the screen opens
 * so the scan sees them. The tests wait on the screen's fields scanReady, scanState and progress.
 * Two tests call the scan callbacks directly with JunkScanCache's package sets to act out a
 * timeout replaying results. They check that the rows, the totals and the cache stay as the real
 * scan left them.
 */
package com.lorriren.master.mvp.view.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.size.JunkScanCache;
import android.view.View;
import android.widget.CheckBox;

import com.allmate.wifi.R;
import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Junk clean from the app's start, opened by the notification's junk-clean shortcut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GarbageCleaningFragmentTest {

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    private static GarbageCleaningFragment open(MainActivity activity) {
        CleanTestSupport.notificationShortcut("ACTION_GARBAGE_CLEAN");
        // Waits up to 3 s for the broadcast to put the screen on top; the cast fails if the
        // shortcut led elsewhere.
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof GarbageCleaningFragment, 3000);
        return (GarbageCleaningFragment) TestSupport.topFragment(activity);
    }

    @Test
    public void listsJunkOfTwoGroupsAndCleansTheTickedRows() throws Exception {
        CleanTestSupport.grantStorage();
        // The ad entry is the gdt folder, so its parent is kept to check removal. The leftover is
        // a single file under the data folder of a package this test never installs.
        File ad = CleanTestSupport.file("gdt/banner.dat", 3000).getParentFile();
        File leftover = CleanTestSupport.file("Android/data/com.gone.app/files/log.txt", 5000);
        MainActivity activity = TestSupport.launchHome();
        GarbageCleaningFragment screen = open(activity);

        TestSupport.idleUntil(() -> screen.scanReady, 20000);
        View root = screen.getView();
        assertNotNull(TestSupport.findText(root, "gdt"));
        assertNotNull(TestSupport.findText(root, "3.00KB"));
        assertNotNull(TestSupport.findText(root, "com.gone.app"));
        // 5000 bytes shows as 5.00KB. The result page below shows their sum, 3000 + 5000 = 8000
        // bytes, as 8.00KB.
        assertNotNull(TestSupport.findText(root, "5.00KB"));

        root.findViewById(R.id.o0).performClick();
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof FinishCleanFragment2, 20000);
        assertNotNull(TestSupport.findText(TestSupport.topFragment(activity).getView(), "8.00KB"));
        // The result page may appear before deletion finishes, so the removal of both files gets
        // its own wait.
        TestSupport.idleUntil(() -> !ad.exists() && !leftover.exists(), 5000);
    }

    @Test
    public void aLateReplayOfTheScanKeepsTheRowsAndTheUntickedRow() throws Exception {
        CleanTestSupport.grantStorage();
        CleanTestSupport.file("gdt/banner.dat", 3000);
        GarbageCleaningFragment screen = open(TestSupport.launchHome());
        TestSupport.idleUntil(() -> screen.scanReady, 20000);
        ((View) TestSupport.findText(screen.getView(), "gdt").getParent()).findViewById(R.id.junk_row_check).performClick();
        // Unticking the gdt row changes the selected amount, which is captured from tvClean before
        // the replay.
        TestSupport.idle(100);
        String cleanText = screen.tvClean.getText().toString();

        // what the 8-second timeout replays when the scan's file list comes after it
        screen.scanCallback.result(JunkScanCache.getInstance().getPackageSets());
        // result2 receives null as the file list, after result has received the cached package
        // sets a second time.
        screen.scanCallback.result2(null);
        TestSupport.idle(300);
        // The ad group still totals 3000 bytes, so the replayed sets were not added twice. Neither
        // the clean text nor the unticked box changed.
        assertEquals(3000, screen.adGroup.totalSize);
        assertEquals(cleanText, screen.tvClean.getText().toString());
        View adRow = (View) TestSupport.findText(screen.getView(), "gdt").getParent();
        assertFalse(((CheckBox) adRow.findViewById(R.id.junk_row_check)).isChecked());
    }

    @Test
    public void theTimeoutsReplayBeforeTheFirstScansAnswerLeavesTheCacheToTheScan() throws Exception {
        // No storage is granted and nothing is awaited, so both callbacks run before the first
        // scan's answer has been handled.
        GarbageCleaningFragment screen = open(TestSupport.launchHome());
        // what the 8-second timeouts of junk and deep clean replay while the first scan runs on
        screen.new JunkScanCallback().result(JunkScanCache.getInstance().getPackageSets());
        // The second callback comes from a DeepCleanFragment that was never attached; only its
        // result call is used.
        new DeepCleanFragment().new JunkScanCallback().result(JunkScanCache.getInstance().getPackageSets());
        // The cache stays enabled after both replays, left for the running scan to fill.
        assertTrue(JunkScanCache.getInstance().isEnabled());
    }

    @Test
    public void scanEndsWithoutJunkOrOtherApps() throws Exception {
        CleanTestSupport.grantStorage();
        GarbageCleaningFragment screen = open(TestSupport.launchHome());

        // Storage is granted but no files are created, and the wait is for scanState to become 1.
        TestSupport.idleUntil(() -> screen.scanState == 1, 20000);
        // The scan's path display has stopped.
        TestSupport.idle(300);
        assertEquals(100, screen.progress);
        assertTrue(screen.rlBottom.isEnabled());
        // With nothing found, the size reads 0.00, progress is 100 and the bottom button is
        // enabled.
        assertEquals("0.00", screen.tvGarbageSize.getText().toString());
    }

    @Test
    public void withoutPermissionTheRequestShowsAndAGrantStartsTheScan() throws Exception {
        MainActivity activity = TestSupport.launchHome();
        GarbageCleaningFragment screen = open(activity);
        // Without the storage grant, the screen shows the permission layout instead of scanning.
        assertEquals(View.VISIBLE, screen.rlPermissionLayout.getVisibility());

        screen.getView().findViewById(R.id.nf).performClick();
        TestSupport.idle(200);
        // The click on nf leads to a permission request through the activity. The shadow keeps
        // that request so the test can answer it with the same request code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Granted on the shadow before the result is delivered, so any permission check made while
        // handling the result also sees the grant.
        CleanTestSupport.grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.idle(200);
        assertEquals(View.GONE, screen.rlPermissionLayout.getVisibility());
        // Any scanState other than -1 shows that the scan started after the grant.
        assertNotEquals(-1, screen.scanState);
    }
}
