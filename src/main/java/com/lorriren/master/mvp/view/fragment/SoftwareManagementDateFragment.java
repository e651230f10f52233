/*
 * Shows software in a vertical RecyclerView, filled from the presenter's getSoftByInstallDate()
 * result, and passes each item check change to the presenter as addSoft or removeSoft. softList is
 * handed to the adapter once in initViews and is afterwards only cleared and refilled, so the
 * adapter always sees the current contents. onSoftwareLoaded rebuilds the list as the
 * SoftwareManageView callback, on UpdateSoftListEvent, and 200 ms after each visible hint except
 * the first. presenter.registerListener runs in initData and again on AppRefreshEvent while the
 * page is visible.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.presenter.SoftwareManagePresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.trace.LogFacade;
import com.gyf.barlibrary.ImmersionBar;
import android.support.v7.widget.contract.SoftwareManageView;
import android.view.View;

import com.allmate.wifi.R;
import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.bean.event.AppRefreshEvent;
import com.lorriren.master.bean.event.CloseLoadingEvent;
import com.lorriren.master.bean.event.UpdateSoftListEvent;
import com.lorriren.master.bean.softwaremanagement.SoftInfo;
import com.lorriren.master.mvp.view.adapter.SoftwareManagementDateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class SoftwareManagementDateFragment extends BaseMvpFragment implements SoftwareManageView {
    /**
     * Shared by reference with the adapter, so it must be changed in place and never replaced.
     */
    public List<SoftInfo> softList = new ArrayList<>();
    public SoftwareManagePresenter presenter;
    public SoftwareManagementDateAdapter softwareAdapter;
    public RecyclerView softwareManageRecycler;
    /**
     * Mirrors the last setUserVisibleHint value; onMessageEvent(AppRefreshEvent) reads it.
     */
    public boolean isVisibleToUser;
    /**
     * True until the first visible hint, which skips the delayed reload.
     */
    public boolean firstVisibleHint = true;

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

    @Override
    public void initData() {
        presenter.registerListener();
    }

    @Override
    public void initListeners(View view) {
        // Uses softwareAdapter, so initViews must have run before this.
        softwareAdapter.setOnItemCheckListener(new SoftwareManagementDateAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(View convertView, int position, boolean isChecked) {
                // Skips positions beyond a list that was cleared or shrank after the row was
                // drawn; for example, position 3 with two items does nothing.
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
        // Cleared before fetching, so a null result leaves an empty list instead of stale rows.
        softList.clear();
        List<SoftInfo> softInfos = presenter.getSoftByInstallDate();
        LogFacade.debug("updateList", "111");
        if (softInfos != null) {
            softList.addAll(softInfos);
        }
        // Before initViews the adapter is null: the list is still filled, but nothing is notified
        // and no CloseLoadingEvent is posted.
        if (softwareAdapter != null) {
            EventBus.getDefault().post(new CloseLoadingEvent(false));
            // RecyclerView throws if notifyDataSetChanged runs while it computes a layout, so in
            // that case the call is posted to run after that pass.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppRefreshEvent event) {
        // Ignored while the page is hidden.
        if (isVisibleToUser) {
            presenter.registerListener();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // Later visible hints post CloseLoadingEvent(true) and rebuild the list after 200 ms.
            // The first one only clears firstVisibleHint.
            if (!firstVisibleHint) {
                EventBus.getDefault().post(new CloseLoadingEvent(true));
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        onSoftwareLoaded();
                    }
                }, 200);
            }
            firstVisibleHint = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateSoftListEvent event) {
        onSoftwareLoaded();
    }
}
