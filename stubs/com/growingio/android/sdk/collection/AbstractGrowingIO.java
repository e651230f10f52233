/*
 * Stand-in for the GrowingIO analytics SDK's tracker (AbstractGrowingIO): track(event, attributes)
 * sends nothing off the machine; it writes "track <event> <attributes-json>" to android.util.Log
 * at INFO level under the tag "GrowingIO", so a test can read the events through ShadowLog.
 */
package com.growingio.android.sdk.collection;

import android.util.Log;

import org.json.JSONObject;

public class AbstractGrowingIO {

    public static final String TAG = "GrowingIO";

    private static final AbstractGrowingIO INSTANCE = new AbstractGrowingIO();

    protected AbstractGrowingIO() {
    }

    public static AbstractGrowingIO getInstance() {
        return INSTANCE;
    }

    public void track(String eventName, JSONObject attributes) {
        Log.i(TAG, "track " + eventName + " " + (attributes == null ? "{}" : attributes.toString()));
    }
}
