/*
 * Drives the app lock screens under Robolectric inside the real MainActivity. Each test opens a
 * screen with switchFragment, lets the main looper run, and reads the outcome from views, toasts,
 * started intents and the lock list stored under sp_lock_apps_j. setUp resets the app through
 * TestSupport and installs two launcher apps, Mail and Notes, so every list starts from the same
 * apps. Gestures are simulated touch drags over the gesture view, and a password is the string of
 * point digits, such as "0125".
 */
package com.allmate.wifi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.cleaner.AppLockManager;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.util.PrefsHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.fragment.AppLockCheckPasswordFragment;
import com.lorriren.master.mvp.view.fragment.AppLockFragment;
import com.lorriren.master.mvp.view.fragment.AppLockRecommendFragment;
import com.lorriren.master.mvp.view.fragment.AppLockSetPasswordFragment;
import com.wangnan.library.GestureLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App lock: set the gesture password, manage the locked apps, close the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * Kept so a test can pause and resume the activity, as happens when the user returns from the
     * system settings.
     */
    private ActivityController<? extends Activity> launched;
    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        installLauncherApp("com.example.mail", "Mail");
        installLauncherApp("com.example.notes", "Notes");
        launched = TestSupport.launcher();
        host = (MainActivity) launched.get();
    }

    /**
     * All three shadow steps are needed for an app to be launchable: the package, an activity, and
     * a MAIN/LAUNCHER filter on that activity.
     */
    static void installLauncherApp(String packageName, String label) throws Exception {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Opens the screen over the home screen as the launcher's named screen does. */
    private Fragment open(Fragment fragment) {
        host.switchFragment(null, fragment);
        // Runs 300 ms of looper time so the fragment transaction commits and the new screen is on
        // top.
        TestSupport.idle(300);
        return TestSupport.topFragment(host);
    }

    /** Drags a finger over the points (0-8, row by row) of the gesture view on top. */
    private void draw(int... points) {
        GestureLockView view = TestSupport.topFragment(host).getView().findViewById(R.id.kr);
        // The view is treated as a 3 by 3 grid sized by its shorter side. Point n sits at column n
        // % 3 and row n / 3.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        // A zero size means the view was never laid out, so the touches would land nowhere.
        assertTrue(cell > 0);
        long downTime = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Example: point 5 with a cell of 100 gives x = 100 * (2 + 0.5) = 250 and y = 100 * (1
            // + 0.5) = 150, the centre of that cell.
            float x = cell * (points[i] % 3 + 0.5f);
            float y = cell * (points[i] / 3 + 0.5f);
            // All events share one downTime and step forward 10 ms each, so they form a single
            // gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + i * 10, action, x, y, 0));
            if (i == points.length - 1) {
                // An UP at the last point ends the gesture, 5 ms after its final move.
                view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        TestSupport.idle(100);
    }

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void recommendListsTheAppsAndLocksTheTickedOnes() throws Exception {
        installLauncherApp("com.tencent.mm", "WeChat");
        Fragment screen = open(new AppLockRecommendFragment());
        RecyclerView list = screen.getView().findViewById(R.id.pk);
        // The list should hold Mail, Notes and WeChat. It loads asynchronously, so the test waits
        // up to 5 s for all three.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 5000);
        // WeChat is recommended (ticked) from the start
        TextView title = screen.getView().findViewById(R.id.w9);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.az, 1), title.getText().toString());
        // an app installed meanwhile reloads the list; the count stays that of the ticked apps
        installLauncherApp("com.example.zoo", "Zoo");
        // Sends the broadcast the system would send on install; the screen's reload is what brings
        // the count up to 4.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.zoo", null)));
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(0) != null, 5000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.az, 1), title.getText().toString());

        // Ticks row 0, which is Mail, as the stored list checked afterwards shows.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idle(100);
        // Confirming saves the ticked apps and moves on to the set-password screen.
        screen.getView().findViewById(R.id.by).performClick();
        TestSupport.idle(300);
        assertTrue(TestSupport.topFragment(host) instanceof AppLockSetPasswordFragment);
        String locked = PrefsHelper.getGlobal().getString("sp_lock_apps_j");
        assertTrue(locked.contains("com.example.mail") && locked.contains("com.tencent.mm"));
    }

    @Test
    public void overlayRowShowsGrantedOnReturnFromTheSettings() {
        Fragment screen = open(new AppLockRecommendFragment());
        TextView overlay = screen.getView().findViewById(R.id.c0);
        assertEquals(text(R.string.f3), overlay.getText().toString());
        overlay.performClick();
        // Clicking the row sends the user to the system overlay-permission screen instead of
        // changing anything here.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(host).getNextStartedActivity().getAction());
        launched.pause();
        // The grant is switched on while the activity is paused, so the label can only change
        // through the screen's resume handling.
        ShadowSettings.setCanDrawOverlays(true);
        launched.resume();
        TestSupport.idle(1500);
        assertEquals(text(R.string.f4), overlay.getText().toString());
        // the granted result is reported to the analytics thread, which must survive it
        TestSupport.idle(300);
        // The extra idle gives the report time to be handled before the thread is checked.
        assertTrue(StatisticsTracker.statisticsThread.isAlive());
    }

    @Test
    public void setPasswordNeedsFourPointsAndTheSameGestureTwice() {
        open(AppLockSetPasswordFragment.newInstance());
        // Three points is below the four-point minimum, so the short-gesture toast shows and
        // nothing is stored.
        draw(0, 1, 2);
        assertEquals(text(R.string.av), ShadowToast.getTextOfLatestToast());
        draw(0, 1, 2, 5);
        // A second gesture that differs from the first gives the mismatch toast and stores no
        // password.
        draw(0, 3, 6, 7);
        assertEquals(text(R.string.au), ShadowToast.getTextOfLatestToast());
        assertTrue(AppLockManager.getInstance().hasNoPassword());
        // Drawing the first gesture again after the mismatch is accepted, so the screen still
        // holds 0125 as the first entry.
        draw(0, 1, 2, 5);
        // The stored password is the point sequence as digits: points 0, 1, 2, 5 give "0125".
        assertTrue(AppLockManager.getInstance().checkPassword("0125"));
        assertTrue(TestSupport.topFragment(host) instanceof AppLockFragment);
    }

    @Test
    public void toggledAppIsSavedOnLeavingAndShownLockedNextVisit() {
        AppLockManager.getInstance().setPassword("0125");
        Fragment screen = open(AppLockFragment.newInstance());
        RecyclerView list = screen.getView().findViewById(R.id.pk);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2
                && list.findViewHolderForAdapterPosition(1) != null, 5000);
        assertTrue(TestSupport.findText(screen.getView(), "Mail") != null);
        // rows are sorted by label: Mail, Notes; none is locked yet
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.onBackPressed();
        TestSupport.idle(300);
        assertTrue(PrefsHelper.getGlobal().getString("sp_lock_apps_j").contains("com.example.notes"));
        assertFalse(PrefsHelper.getGlobal().getString("sp_lock_apps_j").contains("com.example.mail"));

        Fragment again = open(AppLockFragment.newInstance());
        RecyclerView list2 = again.getView().findViewById(R.id.pk);
        TestSupport.idleUntil(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() >= 2
                && list2.findViewHolderForAdapterPosition(1) != null, 5000);
        View notes = list2.findViewHolderForAdapterPosition(1).itemView;
        // Drawables are compared by the resource they were created from, since two loads of the
        // same resource are different objects.
        assertEquals(shadowOf(RuntimeEnvironment.getApplication().getResources().getDrawable(R.drawable.mv)).getCreatedFromResId(),
                shadowOf(((android.widget.ImageView) notes.findViewById(R.id.hq)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closeAppLockAcceptsOnlyTheStoredGesture() {
        AppLockManager.getInstance().setPassword("0125");
        Fragment screen = open(AppLockFragment.newInstance());
        // These two clicks lead to the password check screen, as the assertion below shows.
        screen.getView().findViewById(R.id.j5).performClick();
        TestSupport.idle(100);
        screen.getView().findViewById(R.id.bw).performClick();
        TestSupport.idle(300);
        assertTrue(TestSupport.topFragment(host) instanceof AppLockCheckPasswordFragment);
        // A wrong gesture shows the wrong-password toast and keeps the stored password.
        draw(0, 3, 6, 7);
        assertEquals(text(R.string.applock_wrong_password), ShadowToast.getTextOfLatestToast());
        assertFalse(AppLockManager.getInstance().hasNoPassword());
        draw(0, 1, 2, 5);
        assertTrue(AppLockManager.getInstance().hasNoPassword());
        // The correct gesture clears the password and pops every screen, leaving the back stack
        // empty.
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
    }
}
