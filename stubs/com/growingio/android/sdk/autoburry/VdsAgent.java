/*
 * Stand-in for the GrowingIO analytics SDK's auto-tracking agent (VdsAgent). The app calls these
 * hooks right after the real action it already performed itself (click handled, toast shown,
 * dialog shown, fragment added, pending intent made, ...), so each hook only records: it writes
 * one VERBOSE line to android.util.Log under the tag "GrowingIO" and never repeats the action.
 * Nothing leaves the machine.
 */
package com.growingio.android.sdk.autoburry;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

public final class VdsAgent {

    private static final String TAG = "GrowingIO";

    private VdsAgent() {
    }

    private static void record(String hook, Object... parts) {
        StringBuilder sb = new StringBuilder("auto ").append(hook);
        for (Object part : parts) {
            boolean plain = part == null || part instanceof String || part instanceof Number || part instanceof Boolean;
            sb.append(' ').append(plain ? String.valueOf(part) : part.getClass().getSimpleName());
        }
        Log.v(TAG, sb.toString());
    }

    public static void onClick(Object listener, View view) {
        record("onClick", listener, view);
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
        record("onCheckedChanged", listener, button, isChecked);
    }

    public static void onBroadcastReceiver(Object receiver, Context context, Intent intent) {
        record("onBroadcastReceiver", receiver, intent == null ? null : intent.getAction());
    }

    public static void onSetViewVisibility(View view, int visibility) {
        record("onSetViewVisibility", view, visibility);
    }

    public static void showToast(Toast toast) {
        record("showToast", toast);
    }

    public static void showDialogFragment(Object dialog, FragmentManager manager, String tag) {
        record("showDialogFragment", dialog, tag);
    }

    public static void onPendingIntentGetBroadcastBefore(Context context, int requestCode, Intent intent, int flags) {
        record("onPendingIntentGetBroadcastBefore", context, intent == null ? null : intent.getAction());
    }

    public static void onPendingIntentGetBroadcastAfter(Context context, int requestCode, Intent intent, int flags,
                                                        PendingIntent result) {
        record("onPendingIntentGetBroadcastAfter", context, intent == null ? null : intent.getAction());
    }

    public static void onFragmentTransactionAdd(FragmentTransaction transaction, int containerViewId,
                                                Fragment fragment, FragmentTransaction result) {
        record("onFragmentTransactionAdd", fragment);
    }

    public static void onFragmentTransactionAdd(FragmentTransaction transaction, int containerViewId,
                                                Fragment fragment, String tag, FragmentTransaction result) {
        record("onFragmentTransactionAdd", fragment, tag);
    }

    public static void onFragmentTransactionAdd(FragmentTransaction transaction, Fragment fragment, String tag,
                                                FragmentTransaction result) {
        record("onFragmentTransactionAdd", fragment, tag);
    }

    public static void onFragmentTransactionReplace(FragmentTransaction transaction, int containerViewId,
                                                    Fragment fragment, FragmentTransaction result) {
        record("onFragmentTransactionReplace", fragment);
    }

    public static void onFragmentTransactionReplace(FragmentTransaction transaction, int containerViewId,
                                                    Fragment fragment, String tag, FragmentTransaction result) {
        record("onFragmentTransactionReplace", fragment, tag);
    }

    public static void onFragmentAttach(FragmentTransaction transaction, Fragment fragment, FragmentTransaction result) {
        record("onFragmentAttach", fragment);
    }

    public static void onFragmentShow(FragmentTransaction transaction, Fragment fragment, FragmentTransaction result) {
        record("onFragmentShow", fragment);
    }
}
