/*
 * Tests the software management screen, which is opened by an app broadcast, with three user apps
 * faked in the package, usage and storage services. installUserApp writes one app into all three,
 * so the tabs have install time, last use and size to sort by. showTab clicks a tab, finds that
 * tab's page in the view pager and waits for its list order. The test checks each tab's order,
 * ticks one app and checks the delete intent. It then removes the package and expects the lists to
 * drop it and the uninstall button to turn off again.
 */
package com.allmate.wifi;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.fragment.SoftwareManagementFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Software management, from the notification's button: the four tabs, ticking and uninstalling.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareManagementTest {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * installedDaysAgo 30 gives a firstInstallTime 2,592,000,000 ms before now, and usedHoursAgo 5
     * gives a last use 18,000,000 ms before now. The long constants widen the int arguments, so
     * these products do not overflow int.
     */
    private static void installUserApp(String packageName, String label, int installedDaysAgo, int usedHoursAgo, long size) {
        long now = System.currentTimeMillis();
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        // The storage UUID set here is the same one the storage stats are registered under below.
        app.storageUuid = StorageManager.UUID_DEFAULT;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        info.firstInstallTime = now - installedDaysAgo * DAY;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
        UsageStatsManager usage = (UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - DAY).setLastTimeStamp(now)
                .setLastTimeUsed(now - usedHoursAgo * 3600_000L).build());
        // StorageStats is built by reflection, and only its codeBytes field receives the given
        // size.
        StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
        ReflectionHelpers.setField(stats, "codeBytes", size);
        StorageStatsManager storage = (StorageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_STATS_SERVICE);
        // Stats are keyed by volume UUID, package and user; Process.myUserHandle is the current
        // user.
        shadowOf(storage).addStorageStats(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle(), stats);
    }

    /**
     * Reads only the rows the RecyclerView currently holds as child views, in child order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.software_name)).getText().toString());
        }
        return names;
    }

    /**
     * Index i selects both the tab's view id here and page position i in the pager.
     */
    private static final int[] TABS = {R.id.software_tab_date, R.id.software_tab_frequency, R.id.software_tab_size, R.id.software_tab_elec};

    /** Taps the tab and waits until its list shows the apps in the expected order. */
    private static RecyclerView showTab(Fragment screen, int tab, String expected) {
        screen.getView().findViewById(TABS[tab]).performClick();
        TestSupport.idle(100);
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<item id>, and by
        // default the item id is the position.
        Fragment page = screen.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.software_pager + ":" + tab);
        RecyclerView list = page.getView().findViewById(R.id.qw);
        // On timeout, the AssertionError is replaced by an equality check, so the failure shows
        // the expected and actual orders instead of only the timeout.
        try {
            TestSupport.idleUntil(() -> names(list).toString().equals(expected), 5000);
        } catch (AssertionError e) {
            assertEquals(expected, names(list).toString());
        }
        return list;
    }

    @Test
    public void tabsSortTheAppsAndUninstallAsksTheInstaller() throws Exception {
        TestSupport.freshApp();
        installUserApp("com.example.alpha", "Alpha", 30, 1, 30_000_000L);
        installUserApp("com.example.beta", "Beta", 2, 20, 5_000_000L);
        installUserApp("com.example.gamma", "Gamma", 10, 5, 80_000_000L);
        // launcher().get() is used instead of launchHome, so the test does not wait for the home
        // page before sending the broadcast.
        MainActivity host = (MainActivity) TestSupport.launcher().get();
        // opened by the notification's software button
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.allmate.wifi.ACTION_SOFTWARE"));
        TestSupport.idleUntil(() -> TestSupport.topFragment(host) instanceof SoftwareManagementFragment, 3000);
        Fragment screen = TestSupport.topFragment(host);

        // Alpha: installed 30 days ago, used 1 h ago, 30 MB. Beta: 2 days, 20 h, 5 MB. Gamma: 10
        // days, 5 h, 80 MB. Tab 0 expects newest install first (2, 10, 30 days). Tab 2 expects
        // largest first (80, 30, 5 MB). Tab 1 expects most recent use first (1, 5, 20 h), and tab
        // 3 expects the same order as tab 1.
        showTab(screen, 0, "[Beta, Gamma, Alpha]");
        showTab(screen, 2, "[Gamma, Alpha, Beta]");
        showTab(screen, 3, "[Alpha, Gamma, Beta]");
        RecyclerView byUse = showTab(screen, 1, "[Alpha, Gamma, Beta]");

        TextView uninstall = screen.getView().findViewById(R.id.software_uninstall);
        assertFalse(uninstall.isEnabled());
        // Row 1 of the usage tab is Gamma, so ticking it enables uninstall and the delete intent
        // names com.example.gamma.
        byUse.getChildAt(1).performClick();
        assertTrue(uninstall.isEnabled());
        uninstall.performClick();
        Intent asked = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, asked.getAction());
        assertEquals("package:com.example.gamma", asked.getDataString());

        // the installer removes it and the system announces it
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.gamma");
        // The removal broadcast carries the package name in a package: URI.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.gamma", null)));
        showTab(screen, 1, "[Alpha, Beta]");
        showTab(screen, 0, "[Beta, Alpha]");
        // Once the ticked app is gone, uninstall is disabled again.
        assertFalse(uninstall.isEnabled());
    }
}
