/*
 * Lists software in a vertical RecyclerView, filled from the presenter's getSoftByLastUsed()
 * result, and passes item check changes to the presenter as addSoft or removeSoft. initData does
 * nothing, and presenter.registerListener is never called in this class. onSoftwareLoaded rebuilds
 * the list 200 ms after a visible hint, or at once on UpdateSoftListEvent. CloseLoadingEvent(true)
 * is posted before the delay, and CloseLoadingEvent(false) after the list is filled.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.presenter.SoftwareManagePresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.support.v7.widget.base.BasePresenter;
import com.gyf.barlibrary.ImmersionBar;
import android.support.v7.widget.contract.SoftwareManageView;
import android.view.View;

import com.allmate.wifi.R;
import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.bean.event.CloseLoadingEvent;
import com.lorriren.master.bean.event.UpdateSoftListEvent;
import com.lorriren.master.bean.softwaremanagement.SoftInfo;
import com.lorriren.master.mvp.view.adapter.SoftwareManagementDateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Same layout and adapter as SoftwareManagementDateFragment, but fills from getSoftByLastUsed() and reloads on
 * every visible hint, the first included. softList is shared with the adapter and only changed in
 * place.
 */
public class SoftwareManagementElecQuanFragment extends BaseMvpFragment implements SoftwareManageView {
    public List<SoftInfo> softList = new ArrayList<>();
    public SoftwareManagePresenter presenter;
    public SoftwareManagementDateAdapter softwareAdapter;
    /**
     * Filled by the ViewBinding; initViews and onSoftwareLoaded both use it.
     */
    public RecyclerView softwareManageRecycler;

    @Override
    public int getLayoutId() {
        return R.layout.cd;
    }

    @Override
    public void initViews(View rootView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        softwareManageRecycler.setLayoutManager(linearLayoutManager);
        softwareAdapter = new SoftwareManagementDateAdapter(getActivity(), softList);
        softwareManageRecycler.setAdapter(softwareAdapter);
    }

    /**
     * Empty, so nothing loads until a visible hint or an UpdateSoftListEvent arrives.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListeners(View view) {
        // Needs softwareAdapter from initViews, so that method must run first.
        softwareAdapter.setOnItemCheckListener(new SoftwareManagementDateAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(View convertView, int position, boolean isChecked) {
                // Guards against positions past a list that was rebuilt after the row was drawn;
                // for example, position 5 with five items is skipped.
                if (position < softList.size()) {
                    SoftInfo softInfo = softList.get(position);
                    if (isChecked) {
                        presenter.addSoft(softInfo);
                    } else {
                        presenter.removeSoft(softInfo);
                    }
                }
            }
        });
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
        presenter = new SoftwareManagePresenter(getActivity());
        presenters.add(presenter);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(true, 0.2f);
        statusBar.init();
    }


    // Reloads the software list from the presenter and refreshes the adapter.
    @Override
    public void onSoftwareLoaded() {
        // Cleared first, so a null result from the presenter leaves the list empty.
        softList.clear();
        List<SoftInfo> softInfos = presenter.getSoftByLastUsed();
        if (softInfos != null) {
            softList.addAll(softInfos);
        }
        // A null adapter means initViews has not run; the list is filled but no event is posted
        // and nothing is notified.
        if (softwareAdapter != null) {
            EventBus.getDefault().post(new CloseLoadingEvent(false));
            // notifyDataSetChanged during a layout pass makes RecyclerView throw, so in that case
            // the call is posted to run after the pass.
            if (softwareManageRecycler.isComputingLayout()) {
                softwareManageRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        softwareAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                softwareAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * ThreadMode.MAIN delivers on the main thread, which the adapter update in onSoftwareLoaded() needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateSoftListEvent event) {
        onSoftwareLoaded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posts CloseLoadingEvent(true), then rebuilds the list 200 ms later. onSoftwareLoaded() posts
        // CloseLoadingEvent(false) once the list is filled.
        if(isVisibleToUser) {
            EventBus.getDefault().post(new CloseLoadingEvent(true));
            // The runnable is not kept, so hiding the page within 200 ms does not cancel the
            // reload, and two quick visible hints schedule two reloads.
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    onSoftwareLoaded();
                }
            }, 200);
        }
    }
}
