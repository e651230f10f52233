/*
 * Reuses UserPrivacyActivity's screen and only swaps the title and text resources it shows.
 */
package com.lorriren.master.mvp.view.activity;

import android.content.Context;
import android.content.Intent;

import com.allmate.wifi.R;

/**
 * Shows the privacy policy as plain text; back closes it.
 */
public class SecurityPrivacyActivity extends UserPrivacyActivity {

    /**
     * The intent has no FLAG_ACTIVITY_NEW_TASK, so pass an Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SecurityPrivacyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getTitleId() {
        return R.string.privacy_policy_title;
    }

    @Override
    public int getTextId() {
        return R.string.privacy_policy_text;
    }
}
