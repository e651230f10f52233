/*
 * Keeps the application Context in a static field; init must run first, or getContext returns null
 * and getPackageName throws a NullPointerException.
 */
package android.support.v7.widget.app;

import android.content.Context;

/**
 * Holds the application context, set by the application before any screen starts.
 */
public final class AppContext {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
