/*
 * Builds dialogs on the given activity. Only showPush has a body: a plain AlertDialog whose one
 * button both clears the stored message and restarts the activity.
 */
package com.lorriren.master.mvp.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.model.PushMessage;
import android.support.v7.widget.util.PrefsHelper;

/**
 * Dialogs the home screen shows instead of, or over, its content: the strategy dialog of a scene
 * and a stored push message.
 */
public final class PushDialog {

    /**
     * Shows the dialog the app strategy sets for the scene ("strategy" on the home screen). The
     * strategy would come from the server (AppStrategyUpdateEvent); nothing in this build posts or
     * stores one, so no scene has a dialog and nothing is shown.
     */
    public static void show(Activity activity, String scene) {
    }

    /**
     * Shows the push message once: closing it removes the stored message and recreates the
     * activity, which then builds the content it skipped for the message.
     */
    public static void showPush(final Activity activity, PushMessage message, String tag) {
        // The dialog is not cancelable, so back and outside taps cannot close it. The OK button is
        // the only way out, which means the clearing below runs every time the dialog goes away.
        new AlertDialog.Builder(activity)
                .setTitle(message.title)
                .setMessage(message.content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored message is cleared before recreate, so the recreated activity
                        // reads the cleared value and does not show this message again.
                        PrefsHelper.getGlobal().putString("PUSH_DIALOG_MASSAGE", "");
                        activity.recreate();
                    }
                })
                .show();
    }
}
