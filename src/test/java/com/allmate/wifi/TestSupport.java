/*
 * Shared helpers for the Robolectric tests. freshApp resets the app's static state and the clock,
 * and launcher and launchHome build the manifest's launcher activity. idle and idleUntil advance
 * the main looper in 50 ms steps, sleeping briefly in real time so background threads can post
 * back. topFragment, home and findText locate screens and texts for the assertions, and
 * tapFunction combines them to click a home row. Tests call freshApp first, then set the network
 * or settings, then launch.
 */
package com.allmate.wifi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.cleaner.AppLockManager;
import android.support.v7.widget.cleaner.SoftwareManager;
import android.support.v7.widget.cleaner.UserSessionManager;
import android.support.v7.widget.cleaner.WifiListManager;
import android.support.v7.widget.fragment.AppInfoCache;
import android.support.v7.widget.notification.NotificationHelper;
import android.support.v7.widget.size.JunkScanCache;
import android.support.v7.widget.system.StorageSettingsState;
import android.support.v7.widget.trace.TraceSettings;
import android.support.v7.widget.ui.DisplayUtils;
import android.support.v7.widget.wechat.WeChatImageStore;
import android.support.v7.widget.wechat.WeChatJunkStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.fragment.PhoneAccelerationFragment;
import com.lorriren.master.mvp.view.fragment.WifiHomeFragment;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the app the way Android does and waits for its main thread and background work.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * A new process for the app, before anything of it is started. Robolectric gives each test a new
     * application but keeps the loaded classes, so the app's process-wide objects would keep an
     * earlier test's context, stored values, screens and results: each is set back to what a new
     * process starts with. Also sets a device's clock (realClock).
     */
    public static void freshApp() {
        // Nulled so the next EventBus.getDefault builds a new bus, without subscribers left
        // registered by an earlier test's screens.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // the bound click listeners (DebouncingOnClickListener) take no click until a post after the last one has run
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Drops Glide's singleton, so it is built again for the new application.
        Glide.tearDown();
        // Nulled so none of these objects is reused with the previous test's application.
        ReflectionHelpers.setStaticField(WifiListManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SoftwareManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UserSessionManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TraceSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(StorageSettingsState.class, "instance", null);
        ReflectionHelpers.setStaticField(DisplayUtils.class, "metrics", null);
        // AppLockManager keeps its instance in a nested Holder class. A new AppLockManager is put
        // there rather than null, and a missing Holder class fails the test at once.
        try {
            ReflectionHelpers.setStaticField(Class.forName(AppLockManager.class.getName() + "$Holder"), "instance",
                    ReflectionHelpers.callConstructor(AppLockManager.class));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        NotificationHelper.instance = null;
        JunkScanCache.sInstance = null;
        AppInfoCache.appLabels.clear();
        AppInfoCache.appSizes.clear();
        WeChatImageStore.getInstance().clear();
        WeChatJunkStore.getInstance().clear();
        PhoneAccelerationFragment.firstUseSpeed = true;
        MainActivity.homePageName = "homePage";
        realClock();
    }

    /**
     * Builds the manifest's MAIN/LAUNCHER activity through create, start, resume and its first layout.
     */
    public static ActivityController<? extends Activity> launcher() throws ClassNotFoundException {
        // The query is limited to the app's own package. If several activities match, the first
        // result is used.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            // Returns null when the manifest has no launcher; Launch checks for this case.
            return null;
        }
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // Makes the intent explicit for the chosen class before it is passed to buildActivity.
        main.setClassName(RuntimeEnvironment.getApplication(), launcher.getName());
        // setup() takes the activity through create, start, postCreate, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, main).setup();
        if (ShadowChoreographer.isPaused()) {
            // a paused choreographer draws only as the clock moves: one frame for the first layout
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return controller;
    }

    /**
     * Starts the launcher and waits until its home page is built.
     */
    public static MainActivity launchHome() throws ClassNotFoundException {
        MainActivity activity = (MainActivity) launcher().get();
        // Waits up to 5 s of real time for a WifiHomeFragment whose view exists, so tests can use
        // the home page's views right after.
        idleUntil(() -> homeOrNull(activity) != null && homeOrNull(activity).getView() != null, 5000);
        return activity;
    }

    /**
     * The home page (WifiHomeFragment) of the launcher.
     */
    public static WifiHomeFragment home(FragmentActivity activity) {
        WifiHomeFragment home = homeOrNull(activity);
        if (home == null) {
            throw new AssertionError("no home page");
        }
        return home;
    }

    /**
     * Returns the first WifiHomeFragment among the activity's fragment manager's fragments, or
     * null. It does not look into child fragment managers.
     */
    private static WifiHomeFragment homeOrNull(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WifiHomeFragment) {
                return (WifiHomeFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Taps the home function row with this title.
     */
    public static void tapFunction(FragmentActivity activity, String title) {
        WifiHomeFragment home = home(activity);
        // The title may appear only after the list is filled, so it is awaited for up to 3 s. The
        // click then goes to the title's grandparent, the view two levels above it.
        idleUntil(() -> findText(home.rvFunctionList, title) != null, 3000);
        ((View) findText(home.rvFunctionList, title).getParent().getParent()).performClick();
        idle(100);
    }

    /**
     * A clock as a device's: animations advance with the main looper's clock (by default Robolectric
     * runs each one to its end in one idle step), and the clock reads real time. Robolectric
     * gives the app's android.* packages (android.support.v7.widget.*, e.g. AppSettings) a clock that starts at 0
     * while com.lorriren.* reads the real one: the app's stored times would not meet, and "never" (0) would look recent.
     */
    private static void realClock() {
        // With the choreographer paused, frames run only when the looper clock moves, which is why
        // launcher and idle advance that clock.
        ShadowChoreographer.setPaused(true);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /**
     * Runs the main looper for the given time, also letting background threads post back to it.
     */
    public static void idle(long millis) {
        // The do-while runs at least one 50 ms looper step, even for 0 ms. Each step advances the
        // looper clock by 50 ms but takes about 5 ms or more of real time, so looper time runs
        // ahead. For example, idle(100) makes up to about 20 steps, or up to about 1000 ms of
        // looper time.
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Runs the main looper (in 50 ms steps of its clock) until the condition holds; fails after the timeout (real time).
     */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before each step, so one that already holds returns without
        // running the looper. The timeout is measured in real time, not on the looper clock.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached within " + timeoutMillis + " ms");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(5);
        }
    }

    /**
     * The screen on top: the last fragment opened with switchFragment, or null.
     */
    public static Fragment topFragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        // The newest back stack entry's name is used as a fragment tag. An empty back stack, or a
        // screen whose tag differs from that name, gives null.
        return count == 0 ? null : manager.findFragmentByTag(manager.getBackStackEntryAt(count - 1).getName());
    }

    /**
     * The first visible TextView under root whose text contains the given text, or null.
     */
    public static TextView findText(View root, String text) {
        // Searches depth first in child order and skips any subtree that is not VISIBLE. The match
        // is a substring test, so an empty text matches the first visible TextView.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so it is not lost, but the loops in idle and
            // idleUntil keep running.
            Thread.currentThread().interrupt();
        }
    }
}
