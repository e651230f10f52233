/*
 * Sets up device state for the cleaning-screen tests. It grants the storage write permission on
 * the shadow application, creates files of exact sizes under the external storage root, and fires
 * the notification's shortcut broadcasts, then idles so the resulting screen change runs. Tests
 * grant storage before creating files or opening a screen whose scan needs storage.
 */
package com.lorriren.master.mvp.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import com.allmate.wifi.TestSupport;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the cleaning-screen tests: files on the device's storage and the notification's
 * shortcuts.
 */
final class CleanTestSupport {

    private CleanTestSupport() {
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file of the given size under the storage root (sparse, so large ones cost no disk). */
    static File file(String path, long size) throws IOException {
        // Parent folders are created first so that nested paths such as Download/game.apk can be
        // written.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes at most 4096 zero bytes, then setLength sets the exact size. For example, 12
            // MiB writes 4096 bytes and grows the file to 12,582,912, while 2000 writes 2000 and
            // setLength leaves the file as it is. Taking min before the int cast keeps the array
            // small for any long size.
            out.write(new byte[(int) Math.min(size, 4096)]);
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        return file;
    }

    /** Taps a shortcut of the app's notification ("com.allmate.wifi.ACTION_..."). */
    static void notificationShortcut(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.allmate.wifi." + action));
        // Waits 200 ms of main-looper time so the receiver's screen switch is handled before the
        // caller checks the top fragment.
        TestSupport.idle(200);
    }
}
