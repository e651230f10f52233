/*
 * Shows the installed apps with a lock check mark each, and lets the user change which ones are
 * locked. The presenter loads the list and hands it to showAppList, which sets the check-all icon
 * and builds the adapter on the first load or swaps its data on later loads. Row taps and the
 * check-all icon change the checked flags on the AppItem entries themselves. saveAppLockState then
 * writes those entries and the checked package names to AppLockManager when the user goes back or
 * the fragment pauses. A settings panel over a mask leads to the password check screen, and each
 * PackageChangeEvent reloads the list.
 */
package com.lorriren.master.mvp.view.fragment;

import android.graphics.Rect;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.base.BasePresenter;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import org.greenrobot.eventbus.Subscribe;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import android.support.v7.widget.ui.DisplayUtils;
import android.support.v7.widget.contract.JunkScanView;
import android.support.v7.widget.model.AppItem;
import android.support.v7.widget.presenter.JunkScanPresenter;
import android.support.v7.widget.cleaner.AppLockManager;
import com.gyf.barlibrary.ImmersionBar;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.allmate.wifi.R;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 应用锁
 */
public class AppLockFragment extends BaseMvpFragment implements JunkScanView {
    /**
     * These views are assigned by AppLockFragment_ViewBinding from the inflated layout and set
     * back to null by its unbind, so they are usable only between those two calls.
     */
    public RecyclerView mRvAppList;
    public View mLoadingView;
    public View mScrollView;
    public ImageView mIvCheckAll;
    public View mViewCloseAppLock;
    public View mMaskView;

    /**
     * The top gap above every row: 12 dp converted to pixels once, when the class is initialised.
     */
    public static final int ITEM_OFFSET = DisplayUtils.dp2px(12.0F);
    public JunkScanPresenter appListPresenter;
    /**
     * Decides which check-all icon is shown: R.drawable.mv when true, R.drawable.mu when false.
     * showAppList recomputes it from the loaded data and onCheckAllClick flips it; tapping a
     * single row leaves it unchanged.
     */
    public boolean allChecked = true;
    /**
     * Replaced by showAppList with the presenter's list, and the same instance is given to the
     * adapter. Row taps therefore change the very entries that saveAppLockState later writes.
     */
    public List<AppItem> appList = new ArrayList<>();

    public BaseQuickAdapter adapter;

    public static AppLockFragment newInstance() {
        return new AppLockFragment();
    }

    @Override
    public void addPresenters(List<BasePresenter> list) {
        // The presenter must exist before initData runs, because initData calls loadSortedList on
        // it.
        appListPresenter = new JunkScanPresenter(getContext());
        list.add(appListPresenter);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
    }

    @Override
    public void initData() {
        // Starts the load; the resulting list arrives later through showAppList.
        appListPresenter.loadSortedList();
    }

    @Override
    public void initViews(View view) {
        // Any touch-down on the visible mask closes the settings panel. Returning false means this
        // listener does not consume the event.
        mMaskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animatePanel(false);
                }
                return false;
            }
        });
        StatisticsTracker.trackEventJson("appLockPageShow");
    }

    @Override
    public void initListeners(View view) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.bl;
    }

    @Override
    public boolean shouldInterceptBack() {
        // Back presses take the same path as the back button: the state is saved first, then the
        // back stack is cleared. Returning true reports that the press was handled.
        onBackClick();
        return true;
    }

    public void onBackClick() {
        saveAppLockState();
        popAllBackStack();
    }

    public void onCheckAllClick() {
        // Flips the flag, then sets every entry to match and redraws the icon. For example, after
        // a load in which one entry was unchecked, allChecked is false, so the first tap checks
        // all entries and shows R.drawable.mv. A second tap unchecks them all.
        allChecked = !allChecked;
        if (allChecked) {
            mIvCheckAll.setImageResource(R.drawable.mv);
            for (AppItem info : appList) {
                info.setChecked(true);
                adapter.notifyDataSetChanged();
            }
        } else {
            mIvCheckAll.setImageResource(R.drawable.mu);
            for (AppItem info : appList) {
                info.setChecked(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onSettingClick() {
        animatePanel(true);
    }

    /**
     * getActivity() is cast to BaseMvpActivity to open the password check screen, so the host must
     * be that type. The panel is then hidden and closeAllAppLock is logged.
     */
    public void onCloseAppLockClick() {
        ((BaseMvpActivity) getActivity()).switchFragment(this, AppLockCheckPasswordFragment.newInstance());
        animatePanel(false);
        StatisticsTracker.trackEventJson("closeAllAppLock");
    }


    /**
     * Writes the whole list and the set of selected package names. Nothing is written while the
     * store's hasNoPassword() returns true. Runs from both onBackClick and onPause, and each run writes from
     * the current appList.
     */
    public final void saveAppLockState() {
        if (AppLockManager.getInstance().hasNoPassword()) {
            return;
        }
        // Holds the package names of the checked entries. Two entries with the same package name
        // collapse into one element.
        Set<String> packageSet = new HashSet<>();
        for (AppItem info : appList) {
            if (info.isChecked()) {
                packageSet.add(info.getPackageName());
            }
        }
        // Both the full list and the set of locked package names are written, so the store keeps
        // the checked flags as well as the set.
        AppLockManager.getInstance().setAppItems(appList);
        AppLockManager.getInstance().setLockedPackages(packageSet);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here as well covers ways of leaving the screen that do not go through
        // onBackClick.
        saveAppLockState();
    }

    /**
     * When visible is true, the panel plays R.anim.y and is shown together with the mask. When
     * false, the panel plays R.anim.z, then the panel and the mask are both set to GONE.
     */
    public final void animatePanel(boolean visible) {
        if (visible) {
            Animation animation =
                    AnimationUtils.loadAnimation(getContext(), R.anim.y);
            mViewCloseAppLock.setVisibility(View.VISIBLE);
            mViewCloseAppLock.startAnimation(animation);

            mMaskView.setVisibility(View.VISIBLE);
        } else {
            Animation animation =
                    AnimationUtils.loadAnimation(getContext(), R.anim.z);
            mViewCloseAppLock.startAnimation(animation);
            mViewCloseAppLock.setVisibility(View.GONE);
            mMaskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAppList(List<AppItem> list) {
        appList = list;
        // One unselected entry is enough to show the partial-check icon. Judged afresh on every
        // load, so a reload with every entry selected shows the full icon again.
        allChecked = true;
        for (AppItem info : appList) {
            if (!info.isChecked()) {
                allChecked = false;
                break;
            }
        }
        // The first result reveals the content and hides the loading view.
        mScrollView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        if (allChecked) {
            mIvCheckAll.setImageResource(R.drawable.mv);
        } else {
            mIvCheckAll.setImageResource(R.drawable.mu);
        }
        // The adapter, layout manager and decoration are set up only once. Later loads, such as
        // after a PackageChangeEvent, only pass the new list to setNewData, which keeps a second
        // decoration from being added.
        if (null == adapter) {
            adapter = new BaseQuickAdapter<AppItem, BaseViewHolder>(R.layout.cm, appList) {
                @Override
                public void convert(@NonNull BaseViewHolder helper, AppItem item) {
                    helper.setImageDrawable(R.id.ia, item.getIcon());
                    helper.setText(R.id.tk, item.getLabel());
                    if (item.isChecked()) {
                        helper.setImageResource(R.id.hq, R.drawable.mv);
                    } else {
                        helper.setImageResource(R.id.hq, R.drawable.mu);
                    }
                }
            };
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter,
                              View view, int position) {
                    // Toggles the tapped entry and redraws only that row's icon through its view.
                    // The new state is logged as open or close.
                    AppItem info = appList.get(position);
                    info.setChecked(!info.isChecked());
                    if (info.isChecked()) {
                        ((ImageView) view.findViewById(R.id.hq)).
                                setImageResource(R.drawable.mv);
                        StatisticsTracker.trackEventJson("closeOpenSingleAppLockBtnClick",
                                new String[]{"appLockStatus", "open"});
                    } else {
                        ((ImageView) view.findViewById(R.id.hq)).
                                setImageResource(R.drawable.mu);
                        StatisticsTracker.trackEventJson("closeOpenSingleAppLockBtnClick",
                                new String[]{"appLockStatus", "close"});

                    }
                }
            });
            // Vertical scrolling is turned off on the RecyclerView itself, so the list lays out
            // all its rows.
            mRvAppList.setLayoutManager(
                    new LinearLayoutManager(getContext(),
                            LinearLayoutManager.VERTICAL,
                            false) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
            mRvAppList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every row, the first one included, gets ITEM_OFFSET of space above it.
                    outRect.top = ITEM_OFFSET;
                }
            });
            mRvAppList.setAdapter(adapter);
        } else {
            adapter.setNewData(appList);
        }
    }

    /**
     * Reloads the list on the main thread each time this event is posted. The result comes back
     * through showAppList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnAndInstallEnvent(android.support.v7.widget.event.PackageChangeEvent event) {
        appListPresenter.loadSortedList();
    }
}
