/*
 * Fills the about page's fixed texts in initViews and wires the back control in initListeners. It
 * has no presenter and loads no data.
 */
package com.lorriren.master.mvp.view.fragment;

import android.content.pm.PackageManager;
import android.support.v7.widget.base.BasePresenter;
import android.view.View;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.base.BaseMvpFragment;

import java.util.List;

/**
 * About page: the app's name and version.
 */
public class AboutUsFragment extends BaseMvpFragment {

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
    }

    @Override
    public void initViews(View view) {
        ((TextView) view.findViewById(R.id.x3)).setText(R.string.about_us_title);
        ((TextView) view.findViewById(R.id.about_app_name)).setText(R.string.app_name);
        // The version is read from the running package's own PackageInfo.
        String version;
        try {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the version is left blank, so the about_version text is
            // still set, only with an empty version.
            version = "";
        }
        ((TextView) view.findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
    }

    @Override
    public void initListeners(View view) {
        // The hd view acts as back and leaves the page through exitOnBack.
        view.findViewById(R.id.hd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitOnBack();
            }
        });
    }

    @Override
    public void initData() {
    }
}
