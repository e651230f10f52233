/*
 * Exercises the settings page reached from the home screen's gear. openSettings taps the gear and
 * checks the page title, click taps a view and idles the main looper, and nextStarted pops the
 * next intent recorded on the application's shadow. The quick-clean test follows the
 * overlay-permission flow through the permission dialog activity, the system overlay screen and
 * the guide. It then resumes both activities after the permission is granted, and relaunches to
 * confirm that the stored value is read. The link test taps each row and checks the screen or
 * intent it produces.
 */
package com.allmate.wifi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.allmate.wifi.R;
import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.activity.FloatGuideActivity;
import com.lorriren.master.mvp.view.activity.FloatPermissionDialogActivity;
import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.activity.SecurityPrivacyActivity;
import com.lorriren.master.mvp.view.activity.UserPrivacyActivity;
import com.lorriren.master.mvp.view.fragment.AboutUsFragment;
import com.lorriren.master.mvp.view.fragment.SettingsPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

/**
 * Settings from the app's start: the home page's gear opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    /**
     * Intents started by the fragment and by the dialog activity are both recorded here and read
     * in start order by nextStarted.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    /** Taps the home page's gear. */
    private static SettingsPageFragment openSettings(MainActivity activity) {
        TestSupport.home(activity).iv_setting.performClick();
        TestSupport.idle(100);
        // The cast fails at once if the gear opened anything other than the settings page.
        SettingsPageFragment settings = (SettingsPageFragment) TestSupport.topFragment(activity);
        assertNotNull(TestSupport.findText(settings.getView(), "设置"));
        return settings;
    }

    /** Clicks, then lets the main looper run (the bound click listeners debounce until it does). */
    private static void click(SettingsPageFragment settings, int id) {
        settings.getView().findViewById(id).performClick();
        TestSupport.idle(100);
    }

    private Intent nextStarted() {
        // Each call removes one intent from the recorded queue, so the calls must follow the order
        // in which the activities were started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void quickCleanSwitchTurnsOnOnceOverlayGrantedAndStaysOnAfterRestart() throws Exception {
        // The controller is kept, unlike with launchHome, so that the test can later pause, resume
        // and destroy this home activity.
        ActivityController<? extends Activity> launched = TestSupport.launcher();
        SettingsPageFragment settings = openSettings((MainActivity) launched.get());

        // No overlay permission: the switch stays off and the permission dialog opens.
        click(settings, R.id.qg);
        // Checked right after the click: the switch must not turn on while the overlay permission
        // is missing.
        assertFalse(settings.switchQuickClean.isChecked());
        Intent dialogIntent = nextStarted();
        assertEquals(FloatPermissionDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        // setup takes the dialog activity through create, start and resume, so its views exist and
        // the later pause and resume are valid lifecycle steps.
        ActivityController<FloatPermissionDialogActivity> dialog =
                Robolectric.buildActivity(FloatPermissionDialogActivity.class, dialogIntent).setup();

        // Positive: overlay settings, then the guide on top.
        dialog.get().findViewById(R.id.w2).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        // The main looper is advanced 300 ms before the guide's intent is read, because the guide
        // is expected only after that delay.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent guideIntent = nextStarted();
        assertEquals(FloatGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        FloatGuideActivity guide = Robolectric.buildActivity(FloatGuideActivity.class, guideIntent).setup().get();
        // Waits up to 5000 ms for the guide's animation to load.
        TestSupport.idleUntil(() -> guide.lottieGuide.getComposition() != null, 5000);

        // The user grants the permission and comes back: the dialog switches quick clean on and closes.
        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming the dialog stands for the user's return from the system screen; the
        // dialog is expected to finish at that point.
        dialog.pause().resume();
        assertTrue(dialog.get().isFinishing());
        // The home activity is cycled too, and the switch is only expected to be checked after
        // this resume.
        launched.pause().resume();
        assertTrue(settings.switchQuickClean.isChecked());

        // The next start reads the stored value.
        launched.pause().stop().destroy();
        SettingsPageFragment again = openSettings(TestSupport.launchHome());
        assertTrue(again.switchQuickClean.isChecked());
    }

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        MainActivity activity = TestSupport.launchHome();
        SettingsPageFragment settings = openSettings(activity);

        click(settings, R.id.qi);
        // Each screen is built from its recorded intent and checked for a known text in its
        // window.
        UserPrivacyActivity agreement = Robolectric.buildActivity(UserPrivacyActivity.class, nextStarted()).setup().get();
        assertNotNull(TestSupport.findText(agreement.getWindow().getDecorView(), "欢迎使用本应用"));

        click(settings, R.id.qf);
        SecurityPrivacyActivity privacy = Robolectric.buildActivity(SecurityPrivacyActivity.class, nextStarted()).setup().get();
        assertNotNull(TestSupport.findText(privacy.getWindow().getDecorView(), "我们重视您的隐私"));

        click(settings, R.id.qe);
        // The storage row goes straight to the system's internal storage settings.
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, nextStarted().getAction());

        click(settings, R.id.ey);
        // The mail row starts an intent that carries the actual SENDTO intent in EXTRA_INTENT, so
        // the action is read from that inner intent.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());

        click(settings, R.id.qd);
        // About opens as a fragment in the same activity, so it is read from the top fragment
        // instead of from the started intents.
        AboutUsFragment about = (AboutUsFragment) TestSupport.topFragment(activity);
        assertNotNull(TestSupport.findText(about.getView(), "AllMate WiFi"));
        assertNotNull(TestSupport.findText(about.getView(), "版本 1.0"));
    }
}
