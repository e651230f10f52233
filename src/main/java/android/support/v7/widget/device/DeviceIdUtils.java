/*
 * Reads the ANDROID_ID secure setting through the app-wide context from AppContext, which must
 * already hold a context when getDeviceId runs.
 */
package android.support.v7.widget.device;

import android.provider.Settings;
import android.support.v7.widget.app.AppContext;

/**
 * The device's own id.
 */
public final class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    /**
     * The system's ANDROID_ID; may be null or empty.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
