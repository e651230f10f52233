package android.support.v7.widget.l4;

import android.os.Build;

/**
 * Tells the phone's maker, for the ROM-specific permission guides.
 */
public class f {

    /**
     * Xiaomi (MIUI).
     */
    public static boolean g() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * OPPO (ColorOS).
     */
    public static boolean h() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
