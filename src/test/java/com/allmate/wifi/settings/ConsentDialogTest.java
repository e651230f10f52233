/*
 * Drives the consent dialog that MainActivity shows at first start, using Robolectric, and records
 * every UserAgreeEvent it posts on the default EventBus. setUp resets the app through
 * TestSupport.freshApp and then registers the test as a subscriber, and unregister removes it
 * after the test, so the answers list only holds events from one test. The single test tries the
 * back key, the privacy link and disagree, then ticks the checkbox and agrees, and finally
 * relaunches the home screen to show that the dialog stays away once the agreement is stored.
 */
package com.allmate.wifi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.event.UserAgreeEvent;
import android.view.KeyEvent;

import com.allmate.wifi.R;
import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.activity.SecurityPrivacyActivity;
import com.lorriren.master.mvp.view.fragment.UserAgreementPrivacyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The consent dialog MainActivity.onCreate shows at a first start, before the agreement is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentDialogTest {

    /**
     * Agreement answers in the order they arrive; the test expects exactly one false from disagree
     * and then one true from agree.
     */
    public final List<Boolean> answers = new ArrayList<>();

    /**
     * With EventBus's default thread mode this runs on the posting thread, so answers is already
     * filled when each click and idle returns.
     */
    @Subscribe
    public void onUserAgreeEvent(UserAgreeEvent event) {
        answers.add(event.isAgreed());
    }

    @Before
    public void setUp() {
        TestSupport.freshApp();
        // Registering after the reset means the subscriber only sees events posted during this
        // test.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // The default bus is shared across tests, so leaving this instance registered would
        // deliver later events into a finished test.
        EventBus.getDefault().unregister(this);
    }

    private static UserAgreementPrivacyFragment dialog(FragmentActivity activity) {
        // Returns null when no fragment with this tag is attached; the test relies on that to
        // check that the dialog is gone or was never shown.
        return (UserAgreementPrivacyFragment) activity.getSupportFragmentManager().findFragmentByTag("UserAgreementPrivacyFragment");
    }

    @Test
    public void firstStartAsksBackAndDisagreeKeepItAgreeStoresItAndTheNextStartDoesNotAsk() throws Exception {
        // An empty stored agreement is the precondition for the dialog to appear when the home
        // screen launches.
        assertEquals("", AppSettings.getUserAgreement());
        MainActivity activity = TestSupport.launchHome();
        UserAgreementPrivacyFragment dialog = dialog(activity);

        // only its buttons close it: the back key leaves it shown
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The up event is sent as well, because a dialog acts on the back key only when the key is
        // released after a tracked press.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestSupport.idle(100);
        assertTrue(dialog.isAdded());
        assertTrue(dialog.getDialog().isShowing());

        dialog.tvPrivacy.performClick();
        TestSupport.idle(100);
        assertEquals(SecurityPrivacyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        dialog.tvDisAgreement.performClick();
        TestSupport.idle(100);
        // Disagreeing only shows this toast. The dialog stays added and nothing is stored, yet a
        // false event is still posted.
        assertEquals(activity.getString(R.string.ar), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        assertEquals("", AppSettings.getUserAgreement());

        // The checkbox is ticked before the agree button is pressed, and this order is what gets
        // the agreement stored.
        dialog.cbAgree.performClick();
        dialog.tvAgreement.performClick();
        TestSupport.idle(100);
        assertEquals("Agree", AppSettings.getUserAgreement());
        assertFalse(dialog.isAdded());
        assertNull(dialog(activity));
        assertEquals(Arrays.asList(false, true), answers);

        // A second launch reads the stored agreement, so no dialog with that tag is attached.
        assertNull(dialog(TestSupport.launchHome()));
    }
}
