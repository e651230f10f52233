/*
 * Static helpers that the analytics code asks about the process, debug mode and new users, all
 * read through AppContext, so AppContext.init must have run first. EventBuilder.Builder gathers
 * one event's attributes in a JSONObject and hands the name and attributes to GrowingIO's track.
 */
package android.support.v7.widget.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.system.DebugFlags;
import android.support.v7.widget.system.ProcessUtils;

import com.growingio.android.sdk.collection.AbstractGrowingIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of the analytics and the event builder that sends one event to GrowingIO.
 */
public class StatisticsConfig {

    public static final String TAG = "Statistics";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the long literal keeps the product in long arithmetic.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * True when the code runs in a process other than the main one.
     */
    public static boolean isSubProcess() {
        return !ProcessUtils.isMainProcess(AppContext.getContext());
    }

    /**
     * Analytics debug lines are logged in debug mode only.
     */
    public static boolean isLogEnabled() {
        return DebugFlags.isDebugMode(AppContext.getContext());
    }

    /**
     * A new user is one whose app was first installed less than a day ago.
     */
    public static boolean isNewUser() {
        Context context = AppContext.getContext();
        try {
            // firstInstallTime stays fixed across updates, so updating the app does not make a
            // user new again.
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // Installed 23 hours ago gives true, 25 hours ago false; an install time in the future
            // also gives true.
            return System.currentTimeMillis() - installed < DAY_MILLIS;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the user is treated as not new.
            return false;
        }
    }

    public static class EventBuilder {

        /**
         * Collects one event's attributes; track sends it on the calling thread.
         */
        public static class Builder {

            private final String eventName;
            private final JSONObject attributes = new JSONObject();

            public Builder(Context context, String eventName) {
                this.eventName = eventName;
            }

            public Builder addAttribute(String key, String value) {
                try {
                    // A key that is added again overwrites its earlier value; a JSON error is only
                    // printed and the builder is still returned, so a chain carries on without
                    // that attribute.
                    attributes.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return this;
            }

            public void track() {
                AbstractGrowingIO.getInstance().track(eventName, attributes);
            }

            /**
             * The value is sent as the attribute "value".
             */
            public void track(int value) {
                try {
                    // Overwrites any "value" attribute added earlier through addAttribute.
                    attributes.put("value", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                track();
            }
        }
    }
}
