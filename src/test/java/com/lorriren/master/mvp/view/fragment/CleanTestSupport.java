package com.lorriren.master.mvp.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.size.JunkScanCache;

import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the cleaning-screen tests: a fresh app, files on the device's storage, and the
 * app started from its launcher.
 */
final class CleanTestSupport {

    private CleanTestSupport() {
    }

    /**
     * The event bus and the scan cache are process-wide; in this JVM they would keep an earlier
     * test's screens and results. The clock is a device's: without it the clean button's pulse
     * (an animation that restarts itself) would never let an idle step end.
     */
    static void freshApp() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        JunkScanCache.sInstance = null;
        TestSupport.realClock();
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file of the given size under the storage root (sparse, so large ones cost no disk). */
    static File file(String path, long size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[(int) Math.min(size, 4096)]);
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        return file;
    }

    static MainActivity launch() throws Exception {
        MainActivity activity = (MainActivity) TestSupport.launcher().get();
        TestSupport.idle(200);
        return activity;
    }

    /** Taps a shortcut of the app's notification ("com.allmate.wifi.ACTION_..."). */
    static void notificationShortcut(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.allmate.wifi." + action));
        TestSupport.idle(200);
    }

    static Fragment top(MainActivity activity) {
        return TestSupport.topFragment(activity);
    }
}
