/*
 * Stand-in for the GrowingIO analytics SDK's ThreadUtils: runOnUiThread runs the runnable at once
 * when called on the main thread, otherwise posts it to a Handler on the main looper.
 */
package com.growingio.android.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
