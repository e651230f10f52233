package com.allmate.wifi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;
import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.fragment.NotificationPermissionDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {

    @Test
    public void usageAccessGuideShowsItsAnimationAndCloses() {
        com.lorriren.master.mvp.view.fragment.PermissionGuideActivity guide = Robolectric
                .buildActivity(com.lorriren.master.mvp.view.fragment.PermissionGuideActivity.class).setup().get();
        TestSupport.idleUntil(() -> guide.lottieSz.getComposition() != null, 5000);
        guide.ivClose.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void xiaomiGuideShowsBothPermissionsAndCloses() {
        ShadowBuild.setManufacturer("Xiaomi");
        com.lorriren.master.mvp.view.activity.PermissionGuideActivity guide = Robolectric
                .buildActivity(com.lorriren.master.mvp.view.activity.PermissionGuideActivity.class).setup().get();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.pf).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.oq).getVisibility());
        LottieAnimationView both = guide.findViewById(R.id.lm);
        TestSupport.idleUntil(() -> both.getComposition() != null, 5000);
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void notificationDialogOpensTheAppSettingsAndCloses() {
        FragmentActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        NotificationPermissionDialogFragment dialog = new NotificationPermissionDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "notification");
        ShadowLooper.idleMainLooper();
        dialog.tvPositive.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertFalse(dialog.isAdded());
    }
}
