/*
 * addPresenters creates the presenter, initViews builds the adapter around softInfos, and
 * initListeners then hooks checkbox changes onto that adapter, so initViews must run before
 * initListeners. onSoftwareLoaded refills the shared list from two paths: a 200 ms delayed UI task
 * each time the page becomes visible, and each UpdateSoftListEvent. CloseLoadingEvent is posted
 * with true when the page is shown, and with false once a load reaches a built adapter.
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
 * Same page as the frequency fragment, but the list comes from presenter.getSoftBySize(). Both use layout
 * R.layout.cd and the same adapter class.
 */
public class SoftwareManagementSizeFragment extends BaseMvpFragment implements SoftwareManageView {

    /**
     * Shared with the adapter by reference. onSoftwareLoaded must clear and refill this exact list, not
     * replace it.
     */
    public List<SoftInfo> softInfos = new ArrayList<>();
    /**
     * Set by SoftwareManagementSizeFragment_ViewBinding from view R.id.qw; null before binding and
     * after unbind.
     */
    public RecyclerView softwareManageRecycler;
    public SoftwareManagePresenter presenter;
    /**
     * Null until initViews runs, which is why onSoftwareLoaded checks it before notifying.
     */
    public SoftwareManagementDateAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.cd;
    }

    @Override
    public void initViews(View view) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        softwareManageRecycler.setLayoutManager(manager);
        // The adapter receives softInfos itself, so later clear and addAll calls on that list are
        // what it displays.
        adapter = new SoftwareManagementDateAdapter(getActivity(), softInfos);
        softwareManageRecycler.setAdapter(adapter);
    }

    @Override
    public void initListeners(View view) {
        // adapter is created in initViews, so calling this first would throw a
        // NullPointerException.
        adapter.setOnItemCheckListener(new SoftwareManagementDateAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position, boolean isChecked) {
                // Drops a stale position: if a reload shortened the list to 3 entries and a click
                // reports position 4, nothing is sent to the presenter instead of throwing.
                if (position < softInfos.size()) {
                    SoftInfo softInfo = softInfos.get(position);
                    if (isChecked) {
                        // The SoftInfo passed is the object held in softInfos at click time;
                        // ticking adds it, unticking removes it.
                        presenter.addSoft(softInfo);
                    } else {
                        presenter.removeSoft(softInfo);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void addPresenters(List<BasePresenter> presenterList) {
        // Until this runs presenter is null, and onSoftwareLoaded and the listener both dereference it.
        presenter = new SoftwareManagePresenter(getActivity());
        presenterList.add(presenter);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarDarkFont(true, 0.2f);
        // init() applies the dark status-bar text set just above, so it must come after the
        // settings.
        bar.init();
    }

    @Override
    public void onSoftwareLoaded() {
        // Cleared first, so a null from presenter.getSoftBySize() leaves an empty list.
        softInfos.clear();
        List<SoftInfo> temp = presenter.getSoftBySize();
        if (temp != null) {
            softInfos.addAll(temp);
        }
        if (adapter != null) {
            // Only sent once there is an adapter to show the data, so a load before the view
            // exists leaves the loading state as it was.
            EventBus.getDefault().post(new CloseLoadingEvent(false));
            // Notifying during a layout pass is not allowed, so defer it
            if (softwareManageRecycler.isComputingLayout()) {
                // post() runs the notify after the current layout pass finishes.
                softwareManageRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Main-thread delivery, because onSoftwareLoaded updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateSoftListEvent event) {
        onSoftwareLoaded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden does nothing; only a switch to visible triggers a reload.
        if (isVisibleToUser) {
            EventBus.getDefault().post(new CloseLoadingEvent(true));
            // Reloads on the UI thread after 200 ms; if the view is still not built then, adapter
            // is null and only softInfos is refilled.
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    onSoftwareLoaded();
                }
            }, 200);

        }
    }
}
