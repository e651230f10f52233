/*
 * Shows a short toast through the application context, so callers need no activity; call it from
 * the main thread, since Toast needs a Looper.
 */
package android.support.v7.widget.util;

import android.support.v7.widget.app.AppContext;
import android.widget.Toast;

/**
 * Short toasts from anywhere in the app.
 */
public final class ToastUtils {

    public static void show(String message) {
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(AppContext.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
