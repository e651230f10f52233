/*
 * Lists the devices on the connected network, which arrive as a serializable list under
 * "ex_dev_list". initViews writes the count into the title and passes the list to
 * MacVendorDatabase.lookUpManufacturers. When its Consumer returns WifiDeviceInfo entries, it
 * hides the progress bar and shows them through ConnectedDeviceAdapter. The back view pops to the
 * previous screen.
 */
package com.lorriren.master.mvp.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.db.MacVendorDatabase;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.mvp.view.adapter.ConnectedDeviceAdapter;
import com.lorriren.master.wifi.WifiDeviceInfo;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ConnectedDeviceFragment extends BaseMvpFragment {

    public TextView mTvTitle;

    /**
     * Cleared in each initViews so a rebuilt view does not repeat entries; the adapter is given
     * this same list.
     */
    public List<WifiDeviceInfo> devices = new ArrayList<>();

    public RecyclerView mRvDevice;
    public ProgressBar mProgressBar;

    public static ConnectedDeviceFragment newInstance(Bundle bundle) {
        ConnectedDeviceFragment fragment = new ConnectedDeviceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.bq;
    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public void initViews(View view) {
        mRvDevice.setLayoutManager(new LinearLayoutManager(getContext()));
        devices.clear();
        // getArguments() must be non-null here, so the fragment has to come from newInstance with
        // a bundle. A missing key skips the lookup and leaves the progress bar showing.
        List scanResultList = (List) getArguments().getSerializable("ex_dev_list");
        if (scanResultList != null) {
            // The count is the size of the raw list, taken before any manufacturer lookup.
            mTvTitle.setText(String.format("连接的设备(%d)", scanResultList.size()));
            MacVendorDatabase loader = new MacVendorDatabase(getContext());
            loader.lookUpManufacturers(scanResultList, new Consumer<List<WifiDeviceInfo>>() {
                @Override
                public void accept(List<WifiDeviceInfo> list) throws Exception {
                    mProgressBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mProgressBar, View.GONE);
                    // The progress bar is hidden even when the result is null; then the list stays
                    // empty and no adapter is set.
                    if (list != null) {
                        devices.addAll(list);
                        ConnectedDeviceAdapter adapter = new ConnectedDeviceAdapter(devices);
                        mRvDevice.setAdapter(adapter);
                    }
                }
            });
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Only R.id.hd, the back view wired by the binding, pops to the previous screen; any other id
     * is ignored.
     */
    public void OnClick(View v) {
        int id = v.getId();
        if (id == R.id.hd) {
            popToPrevious();
        }
    }
}
