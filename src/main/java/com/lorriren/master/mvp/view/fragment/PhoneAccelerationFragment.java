/*
 * Runs the phone speed-up or cool-down screen. initViews uses the launch arguments and stored
 * times to choose one of three paths: jump straight to the finish page, play the rocket animation
 * at once, or prepare a scan view whose start button is rlBottom. On the scan path, initData
 * builds a tree list of installed non-system apps, animates the banner color and counts a usage
 * percent up from 0 to a stored target, then pulses a cooling label. The rocket animation records
 * the run time and, when it ends, replaces this fragment with FinishCleanFragment2. The destroyed
 * flag is set on back or view teardown and stops pending callbacks from touching views.
 */
package com.lorriren.master.mvp.view.fragment;

import android.animation.Animator;
import android.support.v7.widget.util.PrefsHelper;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.disposable.Disposable;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.base.BasePresenter;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.presenter.SwitchPresenter;
import android.support.v7.widget.ui.DisplayUtils;
import android.support.v7.widget.adapter.RunningAppNodeViewFactory;
import android.support.v7.widget.tree.TreeNode;
import android.support.v7.widget.tree.TreeView;
import org.greenrobot.eventbus.Subscribe;
import android.support.v7.widget.model.RunningAppItem;
import android.support.v7.widget.event.UserAgreeEvent;
import android.support.v7.widget.contract.PhoneAccelerationView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;
import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.mvp.view.activity.MainActivity;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机加速页面
 */
public class PhoneAccelerationFragment extends BaseMvpFragment implements PhoneAccelerationView {
    /**
     * Read from the global "sp_first_use_speed" preference in initViews, which then writes false,
     * so later entries read false.
     */
    public static boolean firstUseSpeed = true;
    /**
     * Shared by every instance and fetched once from AppContext when the class is initialized;
     * loadInstalledApps queries it.
     */
    public static PackageManager packageManager = AppContext.getContext().getPackageManager();

    public TextView tvTitle;
    public TextView tvUsePercent;
    public LottieAnimationView lottieRocket;
    public RunningAppItem runningAppsItem;
    public TextView mTvScanTips;
    public LottieAnimationView lottieHelp;
    public RelativeLayout rlBanner;
    public View statusBarView;
    public RelativeLayout rlContainer;
    public TextView tvPhoneCooling;
    public RelativeLayout rlBottom;
    public RelativeLayout rlMemoryInfo;
    public ProgressBar mCleanProgress;
    public boolean userAgreed;
    public ValueAnimator progressAnimator;
    public boolean isFirstIn;
    /**
     * Final value of the usage count-up. It is drawn as 50 to 82 the first time and kept in
     * AppSettings, so later scans show the same number. It stays 0 if prepareScanView returned
     * early.
     */
    public int targetPercent;
    public AnimatorSet coolingAnimatorSet;
    /**
     * True from the rocket animation's start until its end; while it is set, clicks on rlBottom
     * and the back key do nothing.
     */
    public boolean isScanning;
    public String functionEntrance;
    public ObjectAnimator bannerColorAnimator;
    public View scanView;
    public ValueAnimator percentAnimator;
    /**
     * App count passed to the finish page: a random 1 to 17 on the instant entries, otherwise the
     * number of non-system apps loadInstalledApps found.
     */
    public int appCount;
    public int animatorValue;
    public Disposable clickDisposable;
    public TreeNode appRoot;
    public TreeView appTreeView;
    /**
     * Set by shouldInterceptBack and onDestroyView; animator callbacks, loadInstalledApps and
     * showFinishPage check it before touching views or switching fragments.
     */
    public boolean destroyed;
    /**
     * Opened from the home list's cool-down row: the run stores the cool-down time and ends on the
     * "coolDown" result page.
     */
    public boolean coolDown;

    public static PhoneAccelerationFragment newInstance() {
        return new PhoneAccelerationFragment();
    }

    /**
     * Only "coolDown" is put in the arguments, so functionEntrance reads as null and the 20-minute
     * check in initViews applies.
     */
    public static PhoneAccelerationFragment newCoolDownInstance() {
        PhoneAccelerationFragment fragment = new PhoneAccelerationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("coolDown", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
        presenters.add(new SwitchPresenter(getContext()));
    }

    @Override
    @RequiresApi(api = 19)
    public void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            functionEntrance = bundle.getString("functionEntrance");
            coolDown = bundle.getBoolean("coolDown");
        }
        // The 20-minute cooldown applies only to entries other than "instaClickIn" and
        // "homeClickIn". If less than 20 * 60 * 1000 = 1,200,000 ms has passed since the time read
        // here (the cool-down time for a cool-down run), the scan is skipped and the finish page
        // opens with isClean true.
        if (!(TextUtils.equals(functionEntrance, "instaClickIn") || TextUtils.equals("homeClickIn", functionEntrance))) {
            if (System.currentTimeMillis() - (coolDown ? AppSettings.getPhoneCoolDownTime() : AppSettings.getPhoneSpeedingTime()) < 20 * 60 * 1000) {
                showFinishPage(true);
                return;
            }
        }
        if (TextUtils.equals(functionEntrance, "instaClickIn") || TextUtils.equals("homeClickIn", functionEntrance)) {
            // nextInt(17) gives 0 to 16, so the reported count is 1 to 17. userAgreed stays false
            // on these entries, so initData and loadInstalledApps return at once and no app list
            // is built.
            appCount = new Random().nextInt(17) + 1;
            playRocketAnimation(0);
        } else {
            firstUseSpeed = PrefsHelper.getGlobal().getBoolean("sp_first_use_speed", true);
            if (firstUseSpeed) {
                PrefsHelper.getGlobal().putBoolean("sp_first_use_speed", false);
            }
            // A speeding time of 0 means no run has been recorded, so agreement depends on the
            // stored value. After any recorded run the user counts as agreed.
            if (AppSettings.getPhoneSpeedingTime() == 0) {
                prepareScanView();
                userAgreed = !TextUtils.isEmpty(AppSettings.getUserAgreement());
            } else {
                userAgreed = true;
                prepareScanView();
            }
            // throttleFirst lets through at most one click per second. The Disposable is kept so
            // onDestroyView can stop the subscription.
            clickDisposable = Disposables.from(RxView.clicks(rlBottom).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (isScanning) {
                    return;
                }
                // The banner animator runs for the 4 seconds of initData's count-up; a click
                // during that time only shows a scanning toast.
                if (bannerColorAnimator != null && bannerColorAnimator.isRunning()) {
                    Toast toast = Toast.makeText(getActivity(), "正在扫描...", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                StatisticsTracker.trackEventJson("speedingSpeedingButtonClick", new String[]{"ifFirst", isFirstIn ? "firstin" : "UnFirstin", "functionEntrance", functionEntrance});
                startScan();
            }));
        }
    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.c9;
    }

    /**
     * Sets isScanning before any view work, so a click arriving during setup is already ignored.
     */
    public final void startScan() {
        isScanning = true;
        playRocketAnimation(targetPercent);
    }

    public void playRocketAnimation(int percent) {
        // rlBanner is null once the view bindings are cleared, so nothing runs on a torn-down
        // view.
        if (rlBanner == null) {
            return;
        }
        DisplayUtils.init();
        lottieHelp.cancelAnimation();
        lottieHelp.setVisibility(View.GONE);
        rlBottom.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rlBottom, View.GONE);
        rlContainer.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rlContainer, View.GONE);
        lottieRocket.setVisibility(View.VISIBLE);
        lottieRocket.useHardwareAcceleration(true);
        lottieRocket.cancelAnimation();
        lottieRocket.setImageAssetsFolder("phone_accelarate_anim");
        lottieRocket.setAnimation("phone_accelarate_anim.json");
        isScanning = true;
        lottieRocket.playAnimation();
        // When the rocket animation ends, isScanning is cleared and the finish page replaces this
        // fragment with isClean false.
        lottieRocket.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // lottieRocket is null after unbind, so a late callback does not open the finish
                // page.
                if (lottieRocket == null) {
                    return;
                }
                lottieRocket.cancelAnimation();
                isScanning = false;
                animatorValue = -1;
                showFinishPage(false);
            }
        });
        // The time is stored as the animation starts. Any later non-instant entry of the same kind
        // within 20 minutes then goes straight to the finish page; cool-down and speed-up keep
        // separate times.
        if (coolDown) {
            AppSettings.setPhoneCoolDownTime(System.currentTimeMillis());
        } else {
            AppSettings.setPhoneSpeedingTime(System.currentTimeMillis());
        }
    }

    public void prepareScanView() {
        // Without this value, only the banner color is set. No tree view is created and
        // targetPercent stays 0. onUserAgreeEvent calls this again later.
        if (TextUtils.isEmpty(AppSettings.getUserAgreement())) {
            rlBanner.setBackgroundColor(Color.parseColor("#0D86FF"));
            return;
        }
        // Hides both Lottie views so the tree list added to rlContainer is what shows.
        resetLottieViews();
        appRoot = TreeNode.createRoot();
        appTreeView = new TreeView(appRoot, getActivity(), new RunningAppNodeViewFactory());
        scanView = appTreeView.getView();
        rlContainer.addView(scanView);
        setStatusBarColor(getResources().getColor(R.color.e2));
        // A stored target of 0 means none has been chosen yet. nextInt(33)+50 draws 50 to 82; for
        // example, a draw of 16 gives 66, which is saved and reused by later scans.
        int storedTarget = AppSettings.getMemoryTarget();
        if (storedTarget == 0) {
            targetPercent = new Random().nextInt(33) + 50;
            AppSettings.setMemoryTarget(targetPercent);
        } else {
            targetPercent = storedTarget;
        }
        // Raised above the tree view just added so the memory readout is not covered.
        rlMemoryInfo.bringToFront();
        // Read before markSpeedingScanShown so the event reports whether this is the first scan
        // shown.
        isFirstIn = AppSettings.isFirstSpeedingScan();
        StatisticsTracker.trackEventJson("speedingScanningMotionPageShow", new String[]{"ifFirst", isFirstIn ? "firstin" : "UnFirstin", "functionEntrance", functionEntrance});
        AppSettings.markSpeedingScanShown();
        MainActivity.homePageName = "speedingScanningMotionPage";
    }

    @Override
    public void initData() {
        // Without agreement nothing is built; onUserAgreeEvent calls this again after setting
        // userAgreed.
        if (!userAgreed) {
            return;
        }
        runningAppsItem = new RunningAppItem("正在运行的应用", 0);
        runningAppsItem.title = "正在运行的应用";
        runningAppsItem.headerFlag = 1;
        runningAppsItem.setChecked(false);
        runningAppsItem.setExpanded(true);
        // appRoot is null when prepareScanView stopped at its empty-value check, so the list
        // is skipped but the progress animation still runs.
        if (appRoot != null) {
            appRoot.addChild(runningAppsItem);
            appRoot.setExpanded(true);
            appTreeView.refresh();
        }
        // The banner color and the count-up both run for 4000 ms.
        startProgressAnimation(targetPercent, 4 * 1000);
    }


    /**
     * 开始进入扫描页，统计数据
     */
    public void startProgressAnimation(int percent, long duration) {
        // A percent of 50 or below fades the banner from blue to orange, and above 50 it goes on
        // to red. The count-up below always runs to targetPercent.
        if (percent <= 40) {
            bannerColorAnimator = ObjectAnimator.ofInt(rlBanner, "backgroundColor", 0xFF0D86FF, 0xFFF99A10);
        } else if (percent <= 50) {
            bannerColorAnimator = ObjectAnimator.ofInt(rlBanner, "backgroundColor", 0xFF0D86FF, 0xFFF99A10);
        } else {
            bannerColorAnimator = ObjectAnimator.ofInt(rlBanner, "backgroundColor", 0xFF0D86FF, 0xFFF99A10, 0xFFF31616);
        }
        bannerColorAnimator.setDuration(duration);
        bannerColorAnimator.setEvaluator(new ArgbEvaluator());
        bannerColorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                StatisticsTracker.trackEventJson("speedingScanningResultPageShow", new String[]{"ifFirst", isFirstIn ? "firstin" : "UnFirstin", "functionEntrance", functionEntrance});
                AppSettings.markSpeedingResultShown();
            }
        });
        bannerColorAnimator.start();
        // Queues loadInstalledApps through ThreadPool.runUITask with a 500 argument, after the
        // banner animator has started.
        ThreadPool.runUITask(this::loadInstalledApps, 500);
        // Cancels a count-up left from an earlier call so that two animators never update the same
        // views.
        if (percentAnimator != null) {
            percentAnimator.cancel();
            percentAnimator.removeAllUpdateListeners();
            percentAnimator = null;
        }
        percentAnimator = ValueAnimator.ofInt(0, targetPercent);
        percentAnimator.setDuration(duration);
        percentAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        percentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onDestroyView's cancel also ends it: no pulse is started on the views then.
                if (destroyed) {
                    return;
                }
                // Removing the listeners keeps this end handler from running again and starting a
                // second pulse loop.
                percentAnimator.removeAllListeners();
                mTvScanTips.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvScanTips, View.GONE);
                tvPhoneCooling.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvPhoneCooling, View.VISIBLE);
                tvPhoneCooling.setBackground(getResources().getDrawable(R.drawable.shape_progressbar_progress));
                PropertyValuesHolder scaleXValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.07f);
                PropertyValuesHolder scaleYValuesHolder1 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.07f);
                ObjectAnimator scaleAnimator1 = ObjectAnimator.ofPropertyValuesHolder(tvPhoneCooling, scaleXValuesHolder1, scaleYValuesHolder1);
                scaleAnimator1.setDuration(300);
                PropertyValuesHolder scaleXValuesHolder2 = PropertyValuesHolder.ofFloat("scaleX", 1.07f, 1.0f);
                PropertyValuesHolder scaleYValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1.07f, 1.0f);
                ObjectAnimator scaleAnimator2 = ObjectAnimator.ofPropertyValuesHolder(tvPhoneCooling, scaleXValuesHolder2, scaleYValuesHolder2);
                scaleAnimator2.setDuration(300);
                coolingAnimatorSet = new AnimatorSet();
                coolingAnimatorSet.play(scaleAnimator1).before(scaleAnimator2);
                // Restarting on every end makes the 600 ms grow-and-shrink pulse repeat until
                // onDestroyView removes this listener.
                coolingAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        coolingAnimatorSet.start();
                    }
                });
                coolingAnimatorSet.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mTvScanTips.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTvScanTips, View.VISIBLE);
                tvPhoneCooling.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvPhoneCooling, View.GONE);
            }
        });
        percentAnimator.addUpdateListener(animation -> {
            if (destroyed) {
                return;
            }
            int value = (int) percentAnimator.getAnimatedValue();
            // Scales the count to 0..100 for the progress bar. With targetPercent 66, a value of
            // 33 gives 50 and a value of 1 gives ceil(1.52) = 2. With targetPercent 0 the division
            // is 0/0.0 = NaN, which the casts turn into 0.
            int progress = (int) Math.ceil(value / (double) targetPercent * 100);
            mCleanProgress.setProgress(progress);
            tvUsePercent.setText(String.valueOf(value));
            mTvScanTips.setText(appCount + "个应用正在后台运行，手机内存已经被占用" + value + "%");
        });
        percentAnimator.start();

    }

    @Override
    public boolean shouldInterceptBack() {
        // The back key is always consumed. During the rocket animation it does nothing; otherwise
        // it marks the fragment destroyed and pops the whole back stack.
        if (isScanning) {
            return true;
        } else {
            destroyed = true;
            popAllBackStack();
        }
        return true;
    }


    public void loadInstalledApps() {
        // Runs only on the scan path after agreement and while the view is alive. appCount
        // restarts at 0 so the finish page gets this count.
        if (!userAgreed || destroyed) return;
        List<PackageInfo> apps = packageManager.getInstalledPackages(0);
        appCount = 0;
        for (int i = 0; i < apps.size(); i++) {
            PackageInfo packageInfo = apps.get(i);
            //过滤掉系统APP
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 | "com.allmate.wifi".equals(packageInfo.packageName)) {
                continue;
            }
            RunningAppItem item = new RunningAppItem(packageInfo.applicationInfo.loadLabel(packageManager).toString(), 1);
            item.label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            //获取该应用程序的图标
            if (packageInfo != null) {
                item.icon = packageInfo.applicationInfo.loadIcon(packageManager);
            }
            // Items reach the list only once the tree view and header exist, but appCount counts
            // every non-system app either way.
            if (appTreeView != null && runningAppsItem != null) {
                appTreeView.addNode(item);
                appRoot.addChild(item);
                appRoot.setExpanded(true);
            }
            appCount++;
        }
        // Tracked once after the loop, for both speed-up and cool-down runs.
        StatisticsTracker.trackEventJson("coolDownScanningResultPageShow");
    }

    /**
     * 重置动画资源
     */
    public void resetLottieViews() {
        lottieRocket.cancelAnimation();
        lottieRocket.setVisibility(View.GONE);
        lottieHelp.cancelAnimation();
        lottieHelp.setVisibility(View.GONE);
        // prepareScanView calls this first and then overwrites the page name with the scanning
        // page name.
        MainActivity.homePageName = "speedingScanningResultPage";
    }

    public void setStatusBarColor(@ColorInt int statusBarColor) {
        statusBarView.setBackgroundColor(statusBarColor);
    }

    public void showFinishPage(boolean isClean) {
        // After back or view teardown the fragment switch is skipped.
        if (destroyed) {
            return;
        }
        FragmentActivity activity = getActivity();
        // The finish page is shown only when the host is a BaseMvpActivity. isClean is true only
        // for the cooldown skip.
        if (activity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) activity).switchFragment(this, FinishCleanFragment2.newInstance(coolDown ? "手机已降温" : "手机已加速", coolDown ? "coolDown" : "speedup", isClean, functionEntrance, isFirstLoad(), appCount));
        }
    }

    /**
     * The order matters. prepareScanView sets appRoot and targetPercent, then userAgreed lets
     * initData build the list and start the animations. A false event changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAgreeEvent(UserAgreeEvent event) {
        if (event.isAgreed()) {
            prepareScanView();
            userAgreed = true;
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        // Set first so that callbacks fired by the cancels below return without touching views.
        destroyed = true;
        if (coolingAnimatorSet != null) {
            // Listeners are removed before cancel here, so the end callback that restarts the
            // pulse never runs.
            coolingAnimatorSet.removeAllListeners();
            coolingAnimatorSet.cancel();
        }
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        if (lottieHelp != null) {
            lottieHelp.cancelAnimation();
            lottieHelp.removeAllAnimatorListeners();
        }
        if (lottieRocket != null) {
            lottieRocket.cancelAnimation();
            lottieRocket.removeAllAnimatorListeners();
        }
        if (bannerColorAnimator != null) {
            bannerColorAnimator.cancel();
            bannerColorAnimator.removeAllListeners();
        }
        if (percentAnimator != null) {
            // Cancel comes before removing listeners, so the end callback still runs once but
            // returns on destroyed.
            percentAnimator.cancel();
            percentAnimator.removeAllListeners();
        }
        // Stops the rlBottom click subscription; on the instant entries it was never created and
        // stays null.
        if (clickDisposable != null && !clickDisposable.isDisposed()) {
            clickDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
