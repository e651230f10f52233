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
 * Shows the privacy policy as plain text; back closes it.
 */
public class SecurityPrivacyActivity extends BaseMvpActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SecurityPrivacyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_text;
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.x3)).setText(R.string.privacy_policy_title);
        ((TextView) findViewById(R.id.privacy_text)).setText(R.string.privacy_policy_text);
        findViewById(R.id.hd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
