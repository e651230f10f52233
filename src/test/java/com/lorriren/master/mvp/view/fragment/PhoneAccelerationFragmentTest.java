/*
 * Opens speed-up through the notification shortcut, with two apps installed on the shadow package
 * manager and the user's agreement recorded in AppSettings. open() returns the screen, or null
 * when the shortcut led straight to the result page. That null is how the cool-down after a
 * finished speed-up is checked. The tests wait on the screen's views and animators, check the
 * memory target kept in AppSettings, and check that leaving during the scan creates no button
 * animator set.
 */
package com.lorriren.master.mvp.view.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.fragment.AppSettings;

import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone speed-up from the app's start, opened by the notification's speed-up shortcut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PhoneAccelerationFragmentTest {

    @Before
    public void setUp() {
        TestSupport.freshApp();
        // Two apps other than this one, which the screen then lists by label.
        install("com.example.notes", "Notes");
        install("com.example.music", "Music");
        // the user agreed in the consent dialog
        AppSettings.setUserAgreement("Agree");
    }

    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel gives the app its label without any resources. Both PackageInfo and
        // its ApplicationInfo carry the package name.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static PhoneAccelerationFragment open(MainActivity activity) {
        CleanTestSupport.notificationShortcut("ACTION_ACCELERATE");
        // Either screen counts as arrival, with up to 3 s allowed for the broadcast's switch.
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof PhoneAccelerationFragment
                || TestSupport.topFragment(activity) instanceof FinishCleanFragment2, 3000);
        return TestSupport.topFragment(activity) instanceof PhoneAccelerationFragment
                ? (PhoneAccelerationFragment) TestSupport.topFragment(activity) : null;
    }

    @Test
    public void listsOtherAppsSpeedsUpAndSkipsWithinTheCoolDown() throws Exception {
        MainActivity activity = TestSupport.launchHome();
        PhoneAccelerationFragment screen = open(activity);
        TestSupport.idleUntil(() -> TestSupport.findText(screen.getView(), "Music") != null, 10000);
        assertNotNull(TestSupport.findText(screen.getView(), "Notes"));
        // the memory target the screen computed is the one kept for the home list and the next visit
        assertEquals(screen.targetPercent, AppSettings.getMemoryTarget());
        // The bottom button is tapped only once tvPhoneCooling is shown.
        TestSupport.idleUntil(() -> screen.tvPhoneCooling.isShown(), 10000);

        screen.rlBottom.performClick();
        // Up to 20 s is allowed for the speed-up to end on the result page, which starts the
        // cool-down checked next.
        TestSupport.idleUntil(() -> TestSupport.topFragment(activity) instanceof FinishCleanFragment2, 20000);

        // a second run within the cool-down goes straight to the result page
        assertEquals(null, open(activity));
        assertTrue(TestSupport.topFragment(activity) instanceof FinishCleanFragment2);
    }

    @Test
    public void leavingDuringTheScanStartsNoButtonPulse() throws Exception {
        MainActivity activity = TestSupport.launchHome();
        PhoneAccelerationFragment screen = open(activity);
        // Back is pressed while percentAnimator is still running, that is, during the scan.
        TestSupport.idleUntil(() -> screen.percentAnimator != null && screen.percentAnimator.isRunning(), 5000);

        activity.onBackPressed();
        TestSupport.idle(300);
        assertNull(screen.getView());
        // A null coolingAnimatorSet after the view is destroyed means the button animation was
        // never created for the screen that was left.
        assertNull(screen.coolingAnimatorSet);
    }
}
