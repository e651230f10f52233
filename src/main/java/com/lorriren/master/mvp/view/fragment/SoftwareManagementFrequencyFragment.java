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
import com.lorriren.master.bean.event.CloseLoadingEvent;
import com.lorriren.master.bean.event.UpdateSoftListEvent;
import com.lorriren.master.bean.softwaremanagement.SoftInfo;
import com.lorriren.master.mvp.view.adapter.SoftwareManagementDateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the software list read from presenter.getSoftByLastUsed() and passes checkbox changes back to the
 * presenter. The list is reloaded when the page becomes visible and on each UpdateSoftListEvent.
 */
public class SoftwareManagementFrequencyFragment extends BaseMvpFragment implements SoftwareManageView {

    /**
     * The adapter holds this same list object, so onSoftwareLoaded edits it in place. Assigning a new
     * list here would leave the adapter showing the old one.
     */
    public List<SoftInfo> softInfos = new ArrayList<>();
    public RecyclerView softwareManageRecycler;
    public SoftwareManagePresenter presenter;
    public SoftwareManagementDateAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.cd;
    }

    @Override
    public void initViews(View view) {
        LogFacade.debug("yyyysss:","initView");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        softwareManageRecycler.setLayoutManager(manager);
        adapter = new SoftwareManagementDateAdapter(getActivity(), softInfos);
        softwareManageRecycler.setAdapter(adapter);
    }

    @Override
    public void initListeners(View view) {
        adapter.setOnItemCheckListener(new SoftwareManagementDateAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position, boolean isChecked) {
                // A click from a row that is gone after the list was cleared and refilled is
                // dropped instead of indexing past the end.
                if (position < softInfos.size()) {
                    SoftInfo softInfo = softInfos.get(position);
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
    public void initData() {

    }

    @Override
    public void addPresenters(List<BasePresenter> presenterList) {
        // presenter is set only once this has run, and both onSoftwareLoaded and the check listener
        // call it.
        presenter = new SoftwareManagePresenter(getActivity());
        presenterList.add(presenter);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarDarkFont(true, 0.2f);
        bar.init();
    }

    @Override
    public void onSoftwareLoaded() {
        // The list is cleared before the read, so a null result leaves the list empty rather than
        // stale.
        softInfos.clear();
        List<SoftInfo> temp = presenter.getSoftByLastUsed();
        if (temp != null) {
            softInfos.addAll(temp);
        }
        // adapter stays null until initViews runs. Until then the list is still filled, but no
        // event is posted and nothing is notified.
        if (adapter != null) {
            EventBus.getDefault().post(new CloseLoadingEvent(false));
            // Notifying during a layout pass is not allowed, so defer it
            if (softwareManageRecycler.isComputingLayout()) {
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
     * Delivered on the main thread because onSoftwareLoaded touches the adapter and the RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateSoftListEvent event) {
        onSoftwareLoaded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers work; being hidden does nothing here.
        if (isVisibleToUser) {
            EventBus.getDefault().post(new CloseLoadingEvent(true));
            // Runs onSoftwareLoaded on the UI thread after 200 ms. If the view is not built yet,
            // adapter is still null and onSoftwareLoaded only fills the list.
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    onSoftwareLoaded();
                }
            }, 200);
        }
    }

    @Override
    public void onDestroyView() {
        LogFacade.debug("yyyysss:","onDestroyView");
        super.onDestroyView();
    }
}
