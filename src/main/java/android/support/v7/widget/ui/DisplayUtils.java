/*
 * Converts dp and sp to pixels and reports the screen size from DisplayMetrics cached in a static
 * field, which is read from the application context on first use or whenever init is called.
 * getScreenSize instead asks the given activity's display on each call.
 */
package android.support.v7.widget.ui;

import android.app.Activity;
import android.support.v7.widget.app.AppContext;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes and dp/sp conversions.
 */
public final class DisplayUtils {

    private static DisplayMetrics metrics;

    /**
     * Reads the screen metrics again (after a rotation or a size change).
     */
    public static void init() {
        metrics = AppContext.getContext().getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics() {
        if (metrics == null) {
            init();
        }
        return metrics;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * {width, height} of the activity's display.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }
}
