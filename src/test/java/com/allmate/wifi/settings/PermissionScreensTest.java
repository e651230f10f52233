/*
 * Checks the permission prompts and guide screens. Each test reaches a screen in one of three
 * ways: by pushing it with MainActivity.switchFragment, by building its activity directly with
 * Robolectric, or by showing a dialog fragment over the launched home. After a click, the started
 * intents are read back from the application's shadow in the order the test expects. A guide
 * counts as loaded once its Lottie view has a composition, and closing is checked with isFinishing
 * or isAdded.
 */
package com.allmate.wifi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import com.gyf.barlibrary.ImmersionBar;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;
import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.fragment.AppLockRecommendFragment;
import com.lorriren.master.mvp.view.fragment.GetMorePromissionFragment;
import com.lorriren.master.mvp.view.fragment.NotificationPermissionDialogFragment;
import com.lorriren.master.mvp.view.fragment.PhoneAccelerationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/**
 * The permission screens, from the app's start where a screen of the app opens them; the ones no
 * screen opens are started as Android starts an activity, or shown over the launcher as the app
 * shows its screens and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {

    /**
     * Started activities are recorded on the application's shadow, so intents from fragments and
     * from activities are all read from here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    @Test
    public void usageAccessRowOfAppLockOpensTheSettingsAndTheGuideWhichCloses() throws Exception {
        MainActivity activity = TestSupport.launchHome();
        // no button of the app opens app lock yet: opened as the launcher's named screen
        activity.switchFragment(null, new AppLockRecommendFragment());
        TestSupport.idle(300);
        // Tapping the c1 row starts two activities, and both are read back below.
        TestSupport.topFragment(activity).getView().findViewById(R.id.c1).performClick();
        // the last started comes first: the guide, over the usage-access settings
        Intent guideIntent = shadowOf(app).getNextStartedActivity();
        // The second read returns the usage-access settings intent, which was started before the
        // guide.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The guide is built from the recorded intent, so it gets whatever extras the row put into
        // it.
        com.lorriren.master.mvp.view.fragment.PermissionGuideActivity guide = Robolectric
                .buildActivity(com.lorriren.master.mvp.view.fragment.PermissionGuideActivity.class, guideIntent).setup().get();
        // the bar's stand-in view takes the status bar's height on start
        assertTrue(ImmersionBar.getStatusBarHeight(guide) > 0);
        assertEquals(ImmersionBar.getStatusBarHeight(guide), guide.statusBarView.getLayoutParams().height);
        // Waits up to 5000 ms for the animation to load, so the close button is tested on a fully
        // started guide.
        TestSupport.idleUntil(() -> guide.lottieSz.getComposition() != null, 5000);
        guide.ivClose.performClick();
        TestSupport.idle(100);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void xiaomiGuideShowsBothPermissionsAndCloses() {
        // The manufacturer is set before the activity is built so that setup already sees it; the
        // visibility checks below expect the layout for this manufacturer.
        ShadowBuild.setManufacturer("Xiaomi");
        com.lorriren.master.mvp.view.activity.PermissionGuideActivity guide = Robolectric
                .buildActivity(com.lorriren.master.mvp.view.activity.PermissionGuideActivity.class).setup().get();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.pf).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.oq).getVisibility());
        LottieAnimationView both = guide.findViewById(R.id.lm);
        TestSupport.idleUntil(() -> both.getComposition() != null, 5000);
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The check comes straight after the click on the content root, with no looper idle, so
        // the finish must happen inside the click itself.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void notificationDialogOpensTheAppSettingsAndCloses() throws Exception {
        MainActivity activity = TestSupport.launchHome();
        NotificationPermissionDialogFragment dialog = new NotificationPermissionDialogFragment();
        // The test shows the dialog itself over the launched home; the 100 ms idle lets the
        // fragment transaction commit so that tvPositive is bound before it is clicked.
        dialog.show(activity.getSupportFragmentManager(), "notification");
        TestSupport.idle(100);
        dialog.tvPositive.performClick();
        TestSupport.idle(100);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The positive button must do two things: open the app-details settings and dismiss the
        // dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void morePermissionsScreenOpensPhoneSpeedUp() throws Exception {
        MainActivity activity = TestSupport.launchHome();
        activity.switchFragment(null, new GetMorePromissionFragment());
        TestSupport.idle(100);
        // Tapping n2 must replace the top fragment of the same activity with the phone speed-up
        // screen, rather than start a new activity.
        TestSupport.topFragment(activity).getView().findViewById(R.id.n2).performClick();
        TestSupport.idle(100);
        assertTrue(TestSupport.topFragment(activity) instanceof PhoneAccelerationFragment);
    }
}
