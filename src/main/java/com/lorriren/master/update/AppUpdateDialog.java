package com.lorriren.master.update;

import android.support.v4.app.DialogFragment;

/**
 * The app-update dialog. Nothing in the app creates one yet (no update source); the home screen
 * only checks whether one is showing.
 */
public class AppUpdateDialog extends DialogFragment {
}
