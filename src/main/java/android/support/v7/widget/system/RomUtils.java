/*
 * Tells the phone's maker by comparing Build.MANUFACTURER with a fixed name while ignoring case,
 * so any letter case of the maker name matches.
 */
package android.support.v7.widget.system;

import android.os.Build;

/**
 * Tells the phone's maker, for the ROM-specific permission guides.
 */
public class RomUtils {

    /**
     * Xiaomi (MIUI).
     */
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * OPPO (ColorOS).
     */
    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
