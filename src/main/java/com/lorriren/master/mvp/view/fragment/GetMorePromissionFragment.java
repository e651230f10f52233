/*
 * Fragment whose tappable entries either close it, open the system permission settings page and
 * then close, or hand over to the phone acceleration page through the host activity. Its layout
 * and its click routing are all it sets up, with no data, presenters or listeners of its own.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.util.NetworkUtils;
import android.support.v7.widget.contract.NoCallbackView;
import android.view.View;

import com.allmate.wifi.R;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;

import java.util.List;

public class GetMorePromissionFragment extends BaseMvpFragment implements NoCallbackView {

    /**
     * Does nothing when the host is not a BaseMvpActivity, and that includes a null activity after
     * the fragment is detached.
     */
    public void switchFragment(BaseMvpFragment to){
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof BaseMvpActivity){
            ((BaseMvpActivity) fragmentActivity).switchFragment(this,to);
        }
    }

    /**
     * Called for each view wired in the binding class. The branch is chosen by view id, so clicks
     * from ids not listed here change nothing.
     */
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.gk) {
            exitOnBack();
        }else if(id == R.id.k6){
            NetworkUtils.openPermissionSettings(getContext());
            exitOnBack();
        }else if(id == R.id.t4){
        }else if(id == R.id.n2){
            switchFragment(PhoneAccelerationFragment.newInstance());
        }else if(id == R.id.n3){
        }else if(id == R.id.nf){
            NetworkUtils.openPermissionSettings(getContext());
            exitOnBack();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.ci;
    }
}
