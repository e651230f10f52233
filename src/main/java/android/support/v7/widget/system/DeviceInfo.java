/*
 * Returns the caller's id when it is non-empty, else a random UUID made on first need and stored
 * in the global PrefsHelper store under a fixed key, so later calls return that same code.
 */
package android.support.v7.widget.system;

import android.content.Context;
import android.support.v7.widget.util.PrefsHelper;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device code sent with every API request.
 */
public final class DeviceInfo {

    private static final String KEY_DEVICE_CODE = "device_code";

    private DeviceInfo() {
    }

    /**
     * The given device id; when the system gives none, a random code made once and kept.
     */
    public static String getDeviceInfo(Context context, String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // The stored code outlives restarts; a new one is made only when the store no longer holds
        // the key.
        String code = PrefsHelper.getGlobal().getString(KEY_DEVICE_CODE);
        if (TextUtils.isEmpty(code)) {
            code = UUID.randomUUID().toString();
            PrefsHelper.getGlobal().putString(KEY_DEVICE_CODE, code);
        }
        return code;
    }
}
