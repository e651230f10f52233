/*
 * Sends analytics events off the caller's thread. Each call is posted as a Runnable to one shared
 * HandlerThread, so events are built and sent one at a time in posting order. Calls are dropped
 * when the process is not the main one. trackEvent builds an event from a name, an optional value
 * and key/value string pairs. trackEventJson packs the pairs into a JSONObject for the analytics
 * SDK's track call.
 */
package android.support.v7.widget.statistics;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.config.StatisticsConfig;
import android.support.v7.widget.system.ProcessUtils;
import android.support.v7.widget.trace.LogFacade;
import android.text.TextUtils;

import com.growingio.android.sdk.collection.AbstractGrowingIO;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsTracker {

    public static HandlerThread statisticsThread = new HandlerThread("StatisticsThread");

    static {
        // The thread is started in this static block, which runs before the handler field below.
        // getLooper needs a started thread, so the two must keep this textual order.
        statisticsThread.start();
    }

    /**
     * Evaluated once when the class loads; in a process that is not the main one every event is
     * dropped.
     */
    public static final boolean enabled = ProcessUtils.isMainProcess(AppContext.getContext());

    public static Handler handler = new Handler(statisticsThread.getLooper());

    public static void init() {
        reset();
    }

    public static void reset() {
    }

    /**
     * @param attributes key/value pairs, e.g. key1, value1, key2, value2
     */
    public static void trackEvent(final String eventName, final int eventValue, final String... attributes) {
        if (!enabled) {
            if (StatisticsConfig.isSubProcess()) {
                LogFacade.error(StatisticsConfig.TAG, "cant't statistics in sub process: event = " + eventName);
            }
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                StatisticsConfig.EventBuilder.Builder builder = new StatisticsConfig.EventBuilder.Builder(AppContext.getContext(), eventName);
                if (StatisticsConfig.isSubProcess()) {
                    // An odd attribute count throws only when isSubProcess is true; otherwise the
                    // loop bound ignores the unpaired last string.
                    if (attributes != null && attributes.length % 2 != 0) {
                        throw new RuntimeException("statisics attributes size %2 != 0");
                    }
                }
                int i = 0;
                if (attributes != null && attributes.length >= 2) {
                    // Steps over pairs. With {"a","1","","2","c"} it adds a=1, skips the pair with
                    // the empty key, and stops before the lone "c".
                    for (; i + 1 < attributes.length; i += 2) {
                        if (!TextUtils.isEmpty(attributes[i]) && !TextUtils.isEmpty(attributes[i + 1])) {
                            builder.addAttribute(attributes[i], attributes[i + 1]);
                        }
                    }
                }
                init();
                // -1 is the value the one-argument trackEvent passes to send an event without a
                // value.
                if (eventValue == -1) {
                    builder.track();
                } else {
                    builder.track(eventValue);
                }
            }
        });
    }

    /**
     * An event without a value or attributes.
     */
    public static void trackEvent(String eventName) {
        trackEvent(eventName, -1);
    }

    /**
     * @param attributes key/value pairs, e.g. key1, value1, key2, value2
     */
    public static void trackEventJson(final String eventName, final String... attributes) {
        if (!enabled) {
            if (StatisticsConfig.isSubProcess()) {
                LogFacade.error(StatisticsConfig.TAG, "cant't statistics in sub process: event = " + eventName);
            }
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                if (StatisticsConfig.isSubProcess()) {
                    if (attributes != null && attributes.length % 2 != 0) {
                        throw new RuntimeException("statisics attributes size %2 != 0");
                    }
                }
                int i = 0;
                if (attributes != null && attributes.length >= 2) {
                    for (; i + 1 < attributes.length; i += 2) {
                        if (!TextUtils.isEmpty(attributes[i]) && !TextUtils.isEmpty(attributes[i + 1])) {
                            try {
                                // A JSONException from put is printed and that pair dropped; the
                                // remaining pairs are still added.
                                jsonObject.put(attributes[i], attributes[i + 1]);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                AbstractGrowingIO.getInstance().track(eventName, jsonObject);

                // The event and its JSON are logged only when isSubProcess is true.
                if (StatisticsConfig.isSubProcess()) {
                    StringBuilder sb = new StringBuilder(eventName)
                            .append(":").append(jsonObject.toString());
                    LogFacade.info(StatisticsConfig.TAG, sb.toString());
                }
            }
        });
    }

}
