/*
 * Displays a title and a body text from string resources on the activity_privacy_text layout.
 * getTitleId and getTextId are the hooks a subclass overrides to show other texts on the same
 * screen, as SecurityPrivacyActivity does.
 */
package com.lorriren.master.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.base.BasePresenter;
import android.view.View;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.base.BaseMvpActivity;

import java.util.List;

/**
 * Shows the user agreement as plain text; back closes it.
 */
public class UserPrivacyActivity extends BaseMvpActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, UserPrivacyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_text;
    }

    /**
     * Adds no presenters, so the base class's attach and detach loops do nothing here.
     */
    @Override
    public void addPresenters(List<BasePresenter> presenters) {
    }

    public int getTitleId() {
        return R.string.user_agreement_title;
    }

    public int getTextId() {
        return R.string.user_agreement_text;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.x3)).setText(getTitleId());
        ((TextView) findViewById(R.id.privacy_text)).setText(getTextId());
        // A click on the view with id hd calls finish, which closes only this activity and returns
        // to whichever screen started it.
        findViewById(R.id.hd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
