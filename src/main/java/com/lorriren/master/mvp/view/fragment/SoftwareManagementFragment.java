/*
 * Builds the tab row and a ViewPager of four child fragments, keeping the tab highlight in step
 * with the page both ways: a tab tap moves the pager, and a page change highlights the tab. The
 * ticked apps live in SoftwareManager, which this fragment only reads. The child pages report
 * through EventBus: CloseLoadingEvent switches the loading view and UnInstallButtonStateEvent
 * enables the button. When a package changes, onPackageChanged drops the ticks and has the
 * presenter read the apps again, and onSoftwareLoaded tells the tabs to refresh.
 */
package com.lorriren.master.mvp.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.cleaner.SoftwareManager;
import android.support.v7.widget.contract.SoftwareManageView;
import android.support.v7.widget.fragment.AppInfoCache;
import android.support.v7.widget.presenter.SoftwareManagePresenter;
import android.view.View;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.bean.event.CloseLoadingEvent;
import com.lorriren.master.bean.event.UnInstallButtonStateEvent;
import com.lorriren.master.bean.event.UpdateSoftListEvent;
import com.lorriren.master.bean.softwaremanagement.SoftInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Software management: the user apps in four tabs (install date, last used, size, battery), the
 * loading state while they are read, and the uninstall button for the ticked ones. Uninstalling
 * hands each ticked package to the system's package installer; once a package is gone the apps
 * are read again and every tab is refreshed (UpdateSoftListEvent).
 */
public class SoftwareManagementFragment extends BaseMvpFragment implements SoftwareManageView {
    public SoftwareManagePresenter presenter;
    public ViewPager viewPager;
    public View loadingView;
    public TextView uninstallButton;
    /**
     * Indexed like the pager's pages: 0 date, 1 frequency, 2 size, 3 battery. getCount and the
     * offscreen limit both come from its length.
     */
    public final TextView[] tabs = new TextView[4];

    public static SoftwareManagementFragment newInstance() {
        return new SoftwareManagementFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_software_management;
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
        presenter = new SoftwareManagePresenter(getActivity());
        presenters.add(presenter);
    }

    @Override
    public void initViews(View view) {
        loadingView = view.findViewById(R.id.software_loading);
        uninstallButton = view.findViewById(R.id.software_uninstall);
        // The button's first state comes from the ticks SoftwareManager already holds. Later
        // changes arrive as UnInstallButtonStateEvent.
        uninstallButton.setEnabled(!SoftwareManager.getInstance(getActivity()).getSelectedSoftware().isEmpty());
        tabs[0] = view.findViewById(R.id.software_tab_date);
        tabs[1] = view.findViewById(R.id.software_tab_frequency);
        tabs[2] = view.findViewById(R.id.software_tab_size);
        tabs[3] = view.findViewById(R.id.software_tab_elec);
        viewPager = view.findViewById(R.id.software_pager);
        // A limit of 3 with 4 pages keeps every tab's fragment once created, so switching tabs
        // rebuilds none of them.
        viewPager.setOffscreenPageLimit(tabs.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 falls to default, so the date tab is both the first page and the
                // fallback.
                switch (position) {
                    case 1:
                        return new SoftwareManagementFrequencyFragment();
                    case 2:
                        return new SoftwareManagementSizeFragment();
                    case 3:
                        return new SoftwareManagementElecQuanFragment();
                    default:
                        return new SoftwareManagementDateFragment();
                }
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        // The pager starts at page 0 without calling onPageSelected, so the first tab is
        // highlighted here.
        selectTab(0);
    }

    @Override
    public void initListeners(View view) {
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uninstallSelected();
            }
        });
        view.findViewById(R.id.software_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popToPrevious();
            }
        });
    }

    @Override
    public void initData() {
        // The sizes come from the usage query; the date tab reads the apps again when it reports.
        AppInfoCache.refreshAppInfo(getActivity());
    }

    public final void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    /**
     * Asks the package installer to remove each ticked app; the system shows its own confirmation.
     */
    public final void uninstallSelected() {
        // One ACTION_DELETE intent is started per ticked app, back to back, and none when nothing
        // is ticked. The ticks are not cleared here; onPackageChanged drops them once the system
        // reports a change.
        for (SoftInfo softInfo : SoftwareManager.getInstance(getActivity()).getSelectedSoftware()) {
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", softInfo.getPackageName(), null));
            startActivity(intent);
        }
    }

    /**
     * An app was installed or removed: the ticks are dropped and the apps read again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPackageChanged(android.support.v7.widget.event.PackageChangeEvent event) {
        // Iterates over a copy, since removeSoft may change the selected list while the loop runs.
        for (SoftInfo softInfo : new ArrayList<>(SoftwareManager.getInstance(getActivity()).getSelectedSoftware())) {
            presenter.removeSoft(softInfo);
        }
        // The loading view stays visible until a CloseLoadingEvent hides it.
        loadingView.setVisibility(View.VISIBLE);
        presenter.registerListener();
    }

    @Override
    public void onSoftwareLoaded() {
        // Tabs that subscribe to UpdateSoftListEvent reload their lists from the freshly read
        // apps.
        EventBus.getDefault().post(new UpdateSoftListEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(CloseLoadingEvent event) {
        loadingView.setVisibility(event.loading ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnInstallButtonState(UnInstallButtonStateEvent event) {
        uninstallButton.setEnabled(event.enabled);
    }
}
