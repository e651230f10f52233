/*
 * Recommends apps to lock and asks for the two permissions that app locking uses: drawing over
 * other apps and usage access. The presenter's loadData result reaches showAppList, which counts
 * the checked entries for the title and the lock-up button. Row taps keep that count current.
 * onLockUpBtnClick stores the checked package names in AppLockManager and moves on to setting a
 * password. refreshPermissionState re-reads both permissions and updates their rows and the panel.
 * It runs at initViews, after the usage-access settings screen returns, and one second after each
 * resume.
 */
package com.lorriren.master.mvp.view.fragment;

import android.app.AppOpsManager;
import android.support.v7.widget.util.NetworkUtils;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.trace.DebugLog;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.base.BasePresenter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import org.greenrobot.eventbus.Subscribe;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import android.support.v7.widget.util.ToastUtils;
import android.support.v7.widget.ui.DisplayUtils;
import android.support.v7.widget.fragment.AppInfoCache;
import android.support.v7.widget.contract.JunkScanView;
import android.support.v7.widget.model.AppItem;
import android.support.v7.widget.presenter.JunkScanPresenter;
import android.support.v7.widget.cleaner.AppLockManager;
import com.gyf.barlibrary.ImmersionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.zentetec.common.ui.widget.ripple.RippleTextView;
import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 应用锁 —— 推荐锁定应用
 */
public class AppLockRecommendFragment extends BaseMvpFragment implements JunkScanView {
    public RecyclerView mRvAppList;
    public View mLoadingView;
    public View mScrollView;
    public RippleTextView mBtnView;
    public TextView tvRecommendTitle;
    public View mLayoutPermission;
    public TextView mTvPermission1;
    public TextView mTvPermission2;

    /**
     * The top gap above every row: 12 dp converted to pixels once, when the class is initialised.
     */
    public static final int ITEM_OFFSET = DisplayUtils.dp2px(12.0F);
    public JunkScanPresenter appListPresenter;
    /**
     * The request flags are set when the user opens the matching settings screen.
     * refreshPermissionState logs an allow or reject result only while a flag is set, then clears
     * both flags, so each request is logged at most once.
     */
    public boolean firstPermissionRequested;
    public boolean secondPermissionRequested;
    public BaseQuickAdapter adapter;
    /**
     * The number of checked entries. showAppList recomputes it and row taps adjust it by one. It
     * drives the button background and whether onLockUpBtnClick goes ahead.
     */
    public int allowedCount;
    /**
     * A snapshot of usage access taken at initData. refreshPermissionState compares it with the
     * current state to detect a grant made while this screen was open.
     */
    public boolean hasUsagePermission;

    public List<AppItem> appList = new ArrayList<>();

    @Override
    public void addPresenters(List<BasePresenter> list) {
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
    public void initViews(View view) {
        // The button starts with the inactive background, R.drawable.bg. updateLockUpButton
        // changes it once a list arrives.
        mBtnView.setMask(R.drawable.bg);
        refreshPermissionState();
    }

    @Override
    public void initListeners(View view) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.ca;
    }

    @Override
    public void initData() {
        // The snapshot is taken before the load starts, so that a later grant can be told apart
        // from access that was already there.
        hasUsagePermission = hasUsageStatsPermission();
        appListPresenter.loadData();
    }

    public void onBackClick() {
        popToPrevious();
    }

    public void onRequestFirstPermissionClick() {
        firstPermissionRequested = true;
        // No request code is set here, so the new overlay state is picked up by the delayed
        // refresh in onResume.
        NetworkUtils.openOverlaySettings(getContext());
        StatisticsTracker.trackEventJson("sysPermissionPageShow",
                new String[]{"functionItem", "appLock"});

    }

    public void onRequestSecondPermissionClick() {
        secondPermissionRequested = true;
        Intent intent = new Intent(
                Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Request code 11 is the one onActivityResult checks for. PermissionGuideActivity is
        // started right after the settings screen.
        startActivityForResult(intent, 11);
        startActivity(new Intent(getActivity(),
                PermissionGuideActivity.class));
        StatisticsTracker.trackEventJson("sysPermissionPageShow",
                new String[]{"functionItem", "appLock"});
    }

    public void onLockUpBtnClick() {
        // With no app selected, ToastUtils.show(R.string.gj) is called and nothing is stored or switched.
        if (allowedCount <= 0) {
            ToastUtils.show(R.string.gj);
            return;
        }
        // Only the set of checked package names is written here; AppLockFragment also writes the
        // list.
        Set<String> packageSet = new HashSet<>();
        for (AppItem info : appList) {
            if (info.isChecked()) {
                packageSet.add(info.getPackageName());
            }
        }
        AppLockManager.getInstance().setLockedPackages(packageSet);
        ((BaseMvpActivity) getActivity()).
                switchFragment(this, AppLockSetPasswordFragment.newInstance());
        StatisticsTracker.trackEventJson("appLockBtnClick");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11 triggers a refresh, and resultCode is not used: the permission is
        // read again directly.
        if (requestCode == 11) {
            refreshPermissionState();
        }
    }

    public final void refreshPermissionState() {
        if (null == mTvPermission1) {
            return;
        }
        // AppInfoCache.refreshAppInfo runs only when usage access was missing at initData and is present now.
        if (hasUsageStatsPermission() && !hasUsagePermission) {
            AppInfoCache.refreshAppInfo(getActivity());
        }
        // This is true only when both permissions are held. For example, with overlay granted and
        // usage access missing, the first branch sets it to true and the second sets it back to
        // false, so the panel stays visible.
        boolean hasPermission = false;
        if (hasOverlayPermission()) {
            // A granted row is disabled and non-clickable, with text R.string.f4. A missing one
            // stays clickable, with text R.string.f3.
            mTvPermission1.setEnabled(false);
            mTvPermission1.setClickable(false);
            mTvPermission1.setText(R.string.f4);
            mTvPermission1.setBackgroundResource(R.drawable.bz);
            hasPermission = true;
            if (firstPermissionRequested) {
                StatisticsTracker.trackEventJson("sysPermissionResult",
                        new String[]{"functionItem", "appLock",
                                "permissionResult", "allow",
                                "permissionItem", "float"});
                DebugLog.error("EVENT_SYSPERMISSIONRESULT", "hasPermission: " + hasOverlayPermission());
            }
        } else {
            mTvPermission1.setEnabled(true);
            mTvPermission1.setClickable(true);
            mTvPermission1.setText(R.string.f3);
            mTvPermission1.setBackgroundResource(R.drawable.by);
            if (firstPermissionRequested) {
                StatisticsTracker.trackEventJson("sysPermissionResult",
                        new String[]{"functionItem", "appLock",
                                "permissionResult", "reject",
                                "permissionItem", "float"});
                DebugLog.error("EVENT_SYSPERMISSIONRESULT", "hasPermission: " + hasOverlayPermission());
            }

        }

        if (hasUsageStatsPermission()) {
            mTvPermission2.setEnabled(false);
            mTvPermission2.setClickable(false);
            mTvPermission2.setText(R.string.f4);
            mTvPermission2.setBackgroundResource(R.drawable.bz);
            if (secondPermissionRequested) {
                StatisticsTracker.trackEventJson("sysPermissionResult",
                        new String[]{"functionItem", "appLock",
                                "permissionResult", "allow",
                                "permissionItem",
                                "app_usage"});
                DebugLog.error("EVENT_SYSPERMISSIONRESULT", "hasUsagePermission: " + hasUsageStatsPermission());
            }
        } else {
            mTvPermission2.setEnabled(true);
            mTvPermission2.setClickable(true);
            mTvPermission2.setText(R.string.f3);
            mTvPermission2.setBackgroundResource(R.drawable.by);
            if (secondPermissionRequested) {
                StatisticsTracker.trackEventJson("sysPermissionResult",
                        new String[]{"functionItem", "appLock",
                                "permissionResult", "reject",
                                "permissionItem",
                                "app_usage"});
                DebugLog.error("EVENT_SYSPERMISSIONRESULT", "hasUsagePermission: " + hasUsageStatsPermission());
            }
            hasPermission = false;
        }

        // The panel is hidden only when both permissions are held.
        if (hasPermission) {
            setPermissionLayoutVisible(false);
        } else {
            setPermissionLayoutVisible(true);
        }
        // Both flags are cleared after each refresh, so a refresh the user did not trigger logs no
        // result.
        secondPermissionRequested = false;
        firstPermissionRequested = false;
    }

    public final boolean hasOverlayPermission() {
        return NetworkUtils.canDrawOverlays(getActivity());
    }

    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final boolean hasUsageStatsPermission() {
        // Reads the app-ops mode of usage stats for this app's uid and package. checkOpNoThrow
        // returns a mode instead of throwing, and any mode other than MODE_ALLOWED, MODE_DEFAULT
        // included, counts as not granted.
        AppOpsManager appOps = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
        int mode;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), AppContext.getPackageName());
        } else {
            // Usage access is only checked above API 21; older versions count as granted
            mode = AppOpsManager.MODE_ALLOWED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public final void setPermissionLayoutVisible(boolean visible) {
        // permissionPageShow is logged only when the panel goes from GONE to visible, so repeated
        // refreshes while it is already shown log it once.
        if (visible && mLayoutPermission.getVisibility() == View.GONE) {
            StatisticsTracker.trackEventJson("permissionPageShow",
                    new String[]{"functionItem", "appLock"});

        }
        mLayoutPermission.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAppList(List<AppItem> list) {
        appList = list;
        // Counts selected entries for the title and the button. For example, 3 selected out of 10
        // gives a title formatted with 3 and the active background. Counted afresh on every load,
        // so a reload on PackageChangeEvent does not add to the previous count.
        allowedCount = 0;
        for (AppItem info : appList) {
            if (info.isChecked()) {
                allowedCount++;
            }
        }
        mBtnView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        // The title is R.string.az formatted with the checked count.
        tvRecommendTitle.setText(getResources().getString(R.string.az, allowedCount));
        updateLockUpButton(allowedCount > 0);
        if (null == adapter) {
            // The adapter, layout manager and decoration are set up only once; later loads go to
            // setNewData. The check icons here are R.drawable.h1 and R.drawable.h0.
            adapter = new BaseQuickAdapter<AppItem, BaseViewHolder>(R.layout.cm, appList) {
                @Override
                public void convert(@NonNull BaseViewHolder helper, AppItem item) {
                    helper.setImageDrawable(R.id.ia, item.getIcon());
                    helper.setText(R.id.tk, item.getLabel());
                    if (item.isChecked()) {
                        helper.setImageResource(R.id.hq, R.drawable.h1);
                    } else {
                        helper.setImageResource(R.id.hq, R.drawable.h0);
                    }
                }
            };
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter,
                              View view, int position) {
                    AppItem info = appList.get(position);
                    info.setChecked(!info.isChecked());
                    if (info.isChecked()) {
                        // The count changes by one instead of being recounted. For example, with 3
                        // checked, unchecking one leaves 2 and the button stays active. Unchecking
                        // down to 0 sets R.drawable.bg, and the button then only shows the
                        // R.string.gj toast.
                        allowedCount++;
                    } else {
                        allowedCount--;
                    }
                    updateLockUpButton(allowedCount > 0);
                    if (info.isChecked()) {
                        ((ImageView) view.findViewById
                                (R.id.hq)).setImageResource(R.drawable.h1);
                    } else {
                        ((ImageView) view.findViewById
                                (R.id.hq)).setImageResource(R.drawable.h0);
                    }
                }
            });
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
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.top = ITEM_OFFSET;
                }
            });
            mRvAppList.setAdapter(adapter);
        } else {
            adapter.setNewData(appList);
        }
    }

    /**
     * Only the background changes here. The button stays clickable, and onLockUpBtnClick checks
     * allowedCount itself.
     */
    public final void updateLockUpButton(boolean clickable) {
        if (clickable) {
            mBtnView.setBackgroundResource(R.drawable.bf);
        } else {
            mBtnView.setBackgroundResource(R.drawable.bg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnAndInstallEnvent(android.support.v7.widget.event.PackageChangeEvent event) {
        // The list is reloaded with loadData, the same call as initData, and the result comes back
        // through showAppList.
        appListPresenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh is scheduled through ThreadPool.runUITask with a delay of 1000 ms after each
        // resume, which covers a return from the overlay settings screen.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                refreshPermissionState();
            }
        }, 1000L);
    }
}
