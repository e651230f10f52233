package com.allmate.wifi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.l3.p;

import com.allmate.wifi.R;
import com.lorriren.master.mvp.view.activity.SecurityPrivacyActivity;
import com.lorriren.master.mvp.view.fragment.UserAgreementPrivacyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The consent dialog, shown on the temporary host the way MainActivity.onCreate shows it
 * (switch to the launcher once MainActivity compiles).
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentDialogTest {

    public final List<Boolean> answers = new ArrayList<>();

    @Subscribe
    public void onUserAgreeEvent(p event) {
        answers.add(event.a());
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static UserAgreementPrivacyFragment show(FragmentActivity host) {
        UserAgreementPrivacyFragment.newInstance(true).show(host.getSupportFragmentManager(), "UserAgreementPrivacyFragment");
        ShadowLooper.idleMainLooper();
        return (UserAgreementPrivacyFragment) host.getSupportFragmentManager().findFragmentByTag("UserAgreementPrivacyFragment");
    }

    @Test
    public void disagreeToastsAndAgreeStoresTheAgreement() {
        assertEquals("", AppSettings.getUserAgreement());
        FragmentActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        UserAgreementPrivacyFragment dialog = show(host);

        dialog.tvPrivacy.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SecurityPrivacyActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        dialog.tvDisAgreement.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.ar), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        assertEquals("", AppSettings.getUserAgreement());

        dialog.cbAgree.performClick();
        dialog.tvAgreement.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Agree", AppSettings.getUserAgreement());
        assertFalse(dialog.isAdded());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("UserAgreementPrivacyFragment"));
        assertEquals(java.util.Arrays.asList(false, true), answers);
    }
}
