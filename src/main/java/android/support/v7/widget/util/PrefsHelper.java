/*
 * Wraps the SharedPreferences file app_prefs, opened in private mode, with typed getters and
 * setters. Each getGlobal call builds a fresh wrapper, but all wrappers read and write the same
 * file, so values are shared across the app. Writes use apply, which updates the in-memory values
 * at once and saves to disk in the background.
 */
package android.support.v7.widget.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.app.AppContext;

/**
 * The app's one preference file.
 */
public class PrefsHelper {

    private final SharedPreferences prefs;

    private PrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * The preference file of the app (Android keeps one instance of it per process).
     */
    public static PrefsHelper getGlobal() {
        // Needs AppContext initialised first, which MyApplication does in onCreate.
        return new PrefsHelper(AppContext.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // Each put opens its own editor, so setting several keys this way starts one background
        // save per key.
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns "" when the key was never stored.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }
}
