package com.allmate.wifi.settings;

import android.support.v7.widget.base.BasePresenter;

import com.lorriren.master.base.BaseMvpActivity;

import java.util.List;

/**
 * Temporary host for the settings screens until MainActivity (issue 4) compiles: an empty
 * BaseMvpActivity, as MainActivity is, so switchFragment opens screens over its content.
 */
public class HostActivity extends BaseMvpActivity {

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
    }
}
