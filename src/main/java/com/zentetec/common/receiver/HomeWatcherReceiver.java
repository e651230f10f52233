/*
 * Dispatches system-dialog-close broadcasts to one of two static listener lists, chosen by the
 * intent's reason extra. Listeners join through the static add methods into lists shared by every
 * receiver instance, so they must be registered before a broadcast arrives to be notified of it.
 */
package com.zentetec.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeWatcherReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance dispatches to the same registrations.
     */
    public static List<FirstEventListener> firstListeners = new ArrayList<>();
    public static List<SecondEventListener> secondListeners = new ArrayList<>();

    public static final String reasonExtraKey = android.support.v7.widget.util.HiddenStringHook.apply("e2xoemZn\n");
    public static final String firstReasonValue = android.support.v7.widget.util.HiddenStringHook.apply("e2xqbGd9aHl5eg==\n");
    public static final String secondReasonValue = android.support.v7.widget.util.HiddenStringHook.apply("YWZkbGJscA==\n");
    public static final String thirdReasonValue = android.support.v7.widget.util.HiddenStringHook.apply("ZWZqYg==\n");
    public static final String fallbackReasonValue = android.support.v7.widget.util.HiddenStringHook.apply("aHp6YHp9\n");

    /**
     * Registers a listener only once: contains() uses equals(), so a listener equal to one already
     * present is skipped rather than notified twice.
     */
    public static void addFirstListener(FirstEventListener listener) {
        if (!firstListeners.contains(listener)) {
            firstListeners.add(listener);
        }
    }

    public static void addSecondListener(SecondEventListener listener) {
        if (!secondListeners.contains(listener)) {
            secondListeners.add(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passes the broadcast to VdsAgent before the receiver's own handling.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // 系统对话框关闭时，按原因分发给对应的监听器
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // A missing extra gives null, which matches none of the constants below, so nothing is
            // dispatched.
            String reason = intent.getStringExtra(reasonExtraKey);
            // The lists cross over: secondReasonValue notifies the first listeners, and
            // firstReasonValue below notifies the second ones.
            if (secondReasonValue.equals(reason)) {
                if (firstListeners != null && firstListeners.size() > 0) {
                    for (FirstEventListener listener : firstListeners) {
                        // Null entries are skipped instead of throwing.
                        if (listener != null) {
                            listener.onFirstEvent();
                        }
                    }
                }
            } else if (firstReasonValue.equals(reason)) {
                if (secondListeners != null && secondListeners.size() > 0) {
                    for (SecondEventListener listener : secondListeners) {
                        if (listener != null) {
                            listener.onSecondEvent();
                        }
                    }
                }
            } else if (thirdReasonValue.equals(reason)) {

            } else if (fallbackReasonValue.equals(reason)) {

            }
        }
    }

    public interface FirstEventListener {
        void onFirstEvent();
    }

    public interface SecondEventListener {
        void onSecondEvent();
    }
}
