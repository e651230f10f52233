/*
 * Runs a junk scan, shows the results as a tree and deletes the ticked entries while a cleaning
 * animation plays. initViews picks one of three paths: an outside launch goes straight to the
 * cleaning animation, a clean within the last 20 minutes goes to the finish page, and otherwise
 * the storage permission is checked before the tree and the scanning view are built. initData
 * takes six category groups from the presenter and starts two workers. The first fills the cache
 * and memory groups. The second arms an 8-second timeout and starts the native scan, whose
 * JunkScanCallback fills the ad and leftover groups. Each source reports through a numbered
 * handler message that sets a flag, and checkAllLoaded publishes the results once every flag is
 * set and the size count-up has ended. A click on the bottom bar then calls startClean, whose
 * countdown ends in showFinishPage.
 */
package com.lorriren.master.mvp.view.fragment;

import android.animation.Animator;
import android.support.v7.widget.trace.DebugLog;
import android.support.v7.widget.statistics.StatisticsTracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.support.v7.widget.base.BasePresenter;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.presenter.JunkDirStatsPresenter;
import android.support.v7.widget.presenter.SwitchPresenter;
import android.support.v7.widget.disposable.Disposable;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.util.DateUtils;
import android.support.v7.widget.util.NetworkUtils;
import android.support.v7.widget.event.AppJunkFoundEvent;
import com.gyf.barlibrary.ImmersionBar;
import android.support.v7.widget.ui.DisplayUtils;
import android.support.v7.widget.size.FileSizeFormat;
import android.support.v7.widget.size.JunkScanCache;
import android.support.v7.widget.util.AppUsageManager;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.contract.JunkDirStatsView;
import android.support.v7.widget.model.JunkCategory;
import android.support.v7.widget.tree.TreeNode;
import android.support.v7.widget.tree.TreeView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;
import com.cleaner.util.AppFileItem;
import com.cleaner.util.AppJunkCategorySets;
import com.cleaner.util.AppJunkItem;
import com.cleaner.util.AppJunkPackageSets;
import com.cleaner.util.ICallback;
import com.cleaner.util.NativeUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.utils.ThreadUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.bean.event.GarbageSelectEvent;
import com.lorriren.master.bean.event.IsAcceptWritePermission;
import com.lorriren.master.mvp.view.activity.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class GarbageCleaningFragment extends BaseMvpFragment implements JunkDirStatsView {
    /**
     * Fetched once, when the class loads, from the application context. The memory worker in
     * initData uses it off the main thread to list installed packages and to load their labels and
     * icons.
     */
    public static PackageManager packageManager = AppContext.getContext().getPackageManager();
    /**
     * Subscription to throttled clicks on rlBottom. initViews replaces it, and onDestroyView
     * disposes it.
     */
    public Disposable clickDisposable;

    /**
     * Set only on API 21 and above, by NetworkUtils.canWriteStorage. On any other path it stays
     * false, so initData returns before scanning.
     */
    public boolean hasPermission;
    public RxPermissions permissionRequester;
    public Disposable permissionDisposable;
    /**
     * While true, initData returns at once. It is set when the permission layout is shown and
     * cleared on the granted path of initViews.
     */
    public boolean permissionBlocked=false;
    public TextView tvTitle;
    public ImageView ivBack;
    public ImageView ivBin;
    public ImageView ivCleanDone;
    public LinearLayout linearMore;
    public TextView tvCleanTips;
    public TextView tvCleanedTips;
    public RelativeLayout rlHelp;
    public LottieAnimationView lottieCollectGarbage;
    public AnimatorSet cleanAnimatorSet;
    public RelativeLayout rlBanner;
    public View statusBarView;
    public RelativeLayout rlTitleTop;
    public View cleanView;
    /**
     * -1 until showScanningView sets 0, then 1 once checkAllLoaded has published. checkAllLoaded
     * reads it to publish only once, and the back button reads it to decide whether to leave.
     */
    public int scanState = -1;
    public TextView phoneSoftware;
    public TextView turnDownTemperature;
    public TextView phoneAccelerate;
    public RelativeLayout rlPermissionLayout;
    public TextView promissionOpen;
    public TextView tvUseSituation;
    public FrameLayout flAdContainer;
    public ImageView imgClose2;
    public TextView tvSizeUnit;
    public TextView tvGarbageSize;
    public TextView mTvRecommendClean;
    public TextView tvCleanA;
    public TextView tvCleanB;
    /**
     * Time loaded from AppSettings.getJunkBaseTime(). The memory worker takes the seconds elapsed
     * since then to grow totalSize.
     */
    public long scanStartTime;
    /**
     * Starts from AppSettings.getJunkBase() and may be raised by the memory worker. It is the
     * target of the count-up in handler case 0 and the scale for the thresholds in
     * updateBannerColor.
     */
    public float totalSize;
    public ImageView imgKey;
    public ValueAnimator tipsAnimator;
    public ValueAnimator progressAnimator;
    /**
     * Grows by 2 in updateScanPath, is shown only while it is at most 90, and is set to 100 when
     * results are published.
     */
    public int progress = 0;
    public ProgressBar cleanProgress;
    public TextView tvClean;
    public RelativeLayout rlBottom;
    public ValueAnimator garbageAnimator;
    public TextView tvScan;
    /**
     * Created by the second worker in initData and cleared by cancelTimer from the timer thread,
     * the main thread and onDestroyView.
     */
    public Timer timeoutTimer;
    /**
     * Counts publish passes for the debug log only.
     */
    public int checkCount;
    /**
     * True while the cleaning animation plays. It is set and cleared by the animation's listeners
     * and by the end of tipsAnimator.
     */
    public boolean autoCleanPending;
    /**
     * Read from the arguments on the scanning path. It is sent with statistics events and passed
     * to the finish fragment.
     */
    public String functionEntrance;
    /**
     * Read from AppSettings.isFirstJunkClean() only on the permission-granted path. It stays false on every other path.
     */
    public boolean firstIn;//是否是第一次进来
    public TextView tvNeedPromission;
    public TextView tvReadAndWrite;
    /**
     * Root of the result tree. initViews creates it on the permission-granted path; the second
     * worker attaches four groups to it.
     */
    public TreeNode junkRoot;
    public TreeView junkTreeView;
    public RelativeLayout container;
    /**
     * Created in addPresenters. initViews and initData both call it, so it has to exist before
     * either of them runs.
     */
    public JunkDirStatsPresenter junkPresenter;
    public View rootView;
    //用来更新寻找文件状态的handler
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //垃圾扫描状态更新
                case 0:
                    // Every found item sends a 0. While a count-up is running, further 0 messages
                    // are dropped, so one run covers the whole burst.
                    if (null != garbageAnimator && garbageAnimator.isRunning()) {
                        return;
                    }
                    // Takes totalSize as it stands when this message is handled, truncated to int.
                    // For example, 523.7 counts from 0 up to 523.
                    garbageAnimator = ValueAnimator.ofInt(0, (int) totalSize);
                    garbageAnimator.setDuration(4500L);
                    garbageAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    garbageAnimator.addUpdateListener(animation -> {
                        int value = (Integer) animation.getAnimatedValue();
                        tvGarbageSize.setText(String.valueOf(value));
                        // The unit stays fixed during the count-up. The real formatted size and
                        // unit replace it only when checkAllLoaded publishes.
                        tvSizeUnit.setText("MB");
                        updateBannerColor(value);
                    });
                    garbageAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The count-up is one of the publish conditions, so whichever ends
                            // last, the count-up or the last source, triggers the publish.
                            sizeAnimationDone = true;
                            checkAllLoaded();
                        }
                    });
                    garbageAnimator.start();
                    break;
                case 4:
                    junkLoaded = true;
                    // The workers can still post after onDestroyView has cleared the queue, so
                    // this guard keeps late messages from touching destroyed views.
                    if (!destroyed) {
                        checkAllLoaded();
                    }
                    break;
                case 5:
                    adLoaded = true;
                    if (!destroyed) {
                        checkAllLoaded();
                    }
                    break;
                case 6:
                    uninstallLoaded = true;
                    if (!destroyed) {
                        checkAllLoaded();
                    }
                    break;
                case 7:
                    // 7 and 8 can arrive more than once: from result2, from sendFinishMessages and
                    // again from the timeout. Each arrival calls checkAllLoaded, which publishes
                    // only the first time all flags are set.
                    apkLoaded = true;
                    if (!destroyed) {
                        checkAllLoaded();
                    }
                    break;
                case 8:
                    bigFileLoaded = true;
                    if (!destroyed) {
                        checkAllLoaded();
                    }
                    break;
                case 9:
                    // The memory worker also sets memoryLoaded directly before it sends 9. This
                    // handler case then runs the check on the main thread.
                    memoryLoaded = true;
                    if (!destroyed) {
                        checkAllLoaded();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * One flag per result source. Each is set by its handler message and read together in
     * checkAllLoaded.
     */
    public boolean junkLoaded;
    public boolean adLoaded;
    public boolean uninstallLoaded;
    public boolean apkLoaded;
    public boolean bigFileLoaded;
    public boolean memoryLoaded;
    /**
     * The six groups are taken from junkPresenter in initData and are null before that. Workers
     * add children and totalSize to them from background threads.
     */
    public JunkCategory cacheGroup;
    public JunkCategory installedGroup;
    public JunkCategory adGroup;
    public JunkCategory apkGroup;
    public JunkCategory bigFileGroup;
    public JunkCategory memoryGroup;
    public JunkScanCallback scanCallback;
    /**
     * Set when the count-up ends, including when onDestroyView cancels it. checkAllLoaded waits
     * for it only if a count-up was ever started.
     */
    public boolean sizeAnimationDone;
    /**
     * Set by startClean. Further clicks on the bar are then ignored, and back presses are consumed
     * without leaving the page.
     */
    public boolean cleaning;
    /**
     * Set 800 ms after publishing. Until then a click shows a toast instead of cleaning.
     */
    public boolean scanReady;
    /**
     * Makes the first banner color change play at most once per fragment.
     */
    public boolean warmColorShown = false;
    public ObjectAnimator bannerColorAnimator;
    public ObjectAnimator bannerColorFadeAnimator;
    /**
     * Makes the second banner color change play at most once. When it starts, it also cancels the
     * first change.
     */
    public boolean hotColorShown = false;
    /**
     * Set by the back press and by onDestroyView. Animator callbacks and handler cases check it so
     * they do nothing once the view is gone.
     */
    public boolean destroyed = false;
    /**
     * Size passed to FileSizeFormat. It comes from the arguments on an outside launch, from the
     * sum of four groups when results are published, and from selection events after that. It sets
     * the start of the cleaning countdown and the finish page text.
     */
    public long garbageSize = 0;

    /**
     * Marks the APK and big-file sources done without waiting for result2. The rescan branch of
     * initData uses it.
     */
    public final void sendFinishMessages() {
        handler.sendEmptyMessage(7);
        handler.sendEmptyMessage(8);
    }

    /**
     * Hides the scan UI, stretches the banner to full height and counts garbageSize down to zero
     * over 4 seconds. The animation is played alongside the countdown. The countdown's end, not
     * the animation's, opens the finish page.
     */
    public void showCleaningView() {
        DisplayUtils.init();
        rlBottom.setVisibility(View.GONE);
        rlHelp.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        tvScan.setVisibility(View.GONE);
        ivBin.setVisibility(View.GONE);
        tvSizeUnit.setVisibility(View.GONE);
        tvGarbageSize.setVisibility(View.GONE);
        mTvRecommendClean.setVisibility(View.GONE);
        // The cast requires rlBanner's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBanner.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rlBanner.setLayoutParams(layoutParams);
        tvCleanTips.setVisibility(View.VISIBLE);
        //清理启动动画
        tipsAnimator = ValueAnimator.ofFloat(garbageSize, 0);
        tipsAnimator.setDuration(4000L);
        tipsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // onDestroyView cancels this animator, and cancelling still delivers updates and
                // onAnimationEnd, so the view must not be touched afterwards.
                if (destroyed) {
                    return;
                }
                float value = (float) tipsAnimator.getAnimatedValue();
                tvCleanTips.setText("正在清理" + FileSizeFormat.formatSize((long) value));
            }
        });

        // The end also fires when onDestroyView cancels the animator. In that case showFinishPage
        // sees destroyed and returns.
        tipsAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Stops the cleaning animation if it is still running, so the page switch does not
                // wait for it.
                lottieCollectGarbage.cancelAnimation();
                autoCleanPending = false;
                showFinishPage(false);
            }
        });
        tipsAnimator.start();
        rlBanner.setBackgroundColor(getResources().getColor(R.color.av));
        lottieCollectGarbage.setImageAssetsFolder("lottie_garbage_clean");
        lottieCollectGarbage.setAnimation("lottie_garbage_clean.json");
        // autoCleanPending follows the animation's start and end. A new listener is added on each
        // call of showCleaningView.
        lottieCollectGarbage.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                autoCleanPending = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                autoCleanPending = true;
            }
        });
        lottieCollectGarbage.playAnimation();
        // Static page name, read later by the back-click statistics in onViewClicked.
        MainActivity.homePageName = "cleaningMotionPage";
    }


    /**
     * Puts the page into the scanning state: scanState 0, scanning text, banner sized to the
     * screen, status bar colored. It also logs a page-show event with firstIn and
     * functionEntrance.
     */
    public void showScanningView() {
        scanState = 0;
        DebugLog.debug("scanStatus", "showScanningView===>" + scanState);
        tvClean.setText("正在扫描");
        // Shows the current progress, which is 0 on the first scan because updateScanPath has not
        // yet run.
        cleanProgress.setProgress(progress);
        ViewGroup.LayoutParams layoutParams = rlBanner.getLayoutParams();
        // Banner takes 324/780 of the sum of the screen height and the status bar height. For example, a sum of 1560
        // gives a height of 648.
        layoutParams.height = (DisplayUtils.getScreenHeight() + ImmersionBar.getStatusBarHeight(getActivity())) * 324 / 780;
        rlBanner.setLayoutParams(layoutParams);
        // Colors both the status bar view and the title row, through setStatusBarColor.
        setStatusBarColor(AppContext.getContext().getResources().getColor(R.color.e2));
        tvScan.setVisibility(View.VISIBLE);
        tvGarbageSize.setVisibility(View.VISIBLE);
        tvSizeUnit.setVisibility(View.VISIBLE);
        mTvRecommendClean.setVisibility(View.VISIBLE);
        ivBin.setVisibility(View.VISIBLE);
        MainActivity.homePageName = "cleaningScanningPage";
        StatisticsTracker.trackEventJson("cleaningMotionPageShow", new String[]{
                "ifFirst", (firstIn ? "firstin" : "UnFirstin"),
                "functionEntrance", functionEntrance
        });
    }

    /**
     * Synchronized because both the timer thread and the main thread call it. Nulling the field
     * lets the next arming create a fresh Timer, since a cancelled Timer cannot take new tasks.
     */
    public final synchronized void cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    @Override
    public void initViews(View view) {
        // An outside launch skips scanning and goes straight to the cleaning animation with the
        // passed size. hasPermission stays false, so initData returns early, and no click
        // subscription is made.
        if (getArguments() != null && getArguments().getBoolean("isFromOutside")) {
            garbageSize = getArguments().getLong("garbageSize");
            tvTitle.setText("垃圾清理");
            showCleaningView();
            return;
        }
        // If less than 20 minutes (1 200 000 ms) have passed since the time returned by AppSettings.getJunkCleanTime(), no
        // scan runs and the finish page opens in its "already clean" form.
        if (System.currentTimeMillis() - AppSettings.getJunkCleanTime() < 1200000L) {
            showFinishPage(true);
            return;
        }
        // Loads the stored base size and its time. The memory worker derives per-app memory
        // entries from these two values.
        totalSize = AppSettings.getJunkBase();
        scanStartTime = AppSettings.getJunkBaseTime();

        // functionEntrance stays null when there are no arguments. It is still sent as the value
        // of the statistics pair.
        Bundle arguments = getArguments();
        if (arguments != null) {
            functionEntrance = arguments.getString("functionEntrance");
        }
        rootView = view;
        tvTitle.setText("垃圾清理");
        // The cast requires tvTitle's parent to be a RelativeLayout. The 18 dp left margin makes
        // up for ivBack being hidden on the next line.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        params.leftMargin = DisplayUtils.dp2px(18.0F);
        tvTitle.setLayoutParams(params);
        ivBack.setVisibility(View.GONE);
        // Below API 21 neither branch runs: no tree, no scanning view, and hasPermission stays
        // false. The click subscription below is still made, but scanReady never turns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without the permission, the permission layout covers the page and permissionBlocked
            // stops initData. Granting it through requestPermission hides the layout and runs
            // initViews and initData again.
            hasPermission = NetworkUtils.canWriteStorage(getContext());
            if (!hasPermission) {
                StatisticsTracker.trackEventJson("permissionPageShow", new String[]{"functionItem", "junkCleaning"});
                rlPermissionLayout.setVisibility(View.VISIBLE);
                imgClose2.setVisibility(View.GONE);
                tvReadAndWrite.setVisibility(View.VISIBLE);
                rlBanner.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.ba));
                permissionBlocked=true;
            } else {
                firstIn = AppSettings.isFirstJunkClean();
                rlPermissionLayout.setVisibility(View.GONE);
                // Paired with junkPresenter.scan(false) in checkAllLoaded, which runs once the
                // results are published.
                junkPresenter.scan(true);

                // The tree starts empty. The second worker in initData attaches the groups and
                // refreshes it on the UI thread.
                junkRoot = TreeNode.createRoot();

                junkTreeView = new TreeView(junkRoot, getActivity(),new android.support.v7.widget.adapter.JunkNodeViewFactory());

                cleanView = junkTreeView.getView();
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                cleanView.setLayoutParams(relativeLayoutParams);
                container.addView(cleanView);
                // Items stay unselectable and the bottom bar disabled until checkAllLoaded enables
                // both.
                junkTreeView.setItemSelectable(false);
                rlBottom.setEnabled(false);
                AppSettings.getJunkCleanTime();
                permissionBlocked=false;
                showScanningView();
            }
        }
        // A granted permission runs initViews again: the earlier subscription is let go first.
        if (clickDisposable != null) {
            clickDisposable.dispose();
        }
        // throttleFirst passes the first click in each one-second window. For example, taps at 0
        // ms and 600 ms start only one clean.
        clickDisposable = Disposables.from(RxView.clicks(rlBottom).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // cleaning is checked first, so once cleaning has started, no click shows
                        // the scanning toast or starts a second clean.
                        if (cleaning) {
                            return;
                        }
                        // scanReady turns true 800 ms after checkAllLoaded publishes. A click
                        // before then only shows a toast.
                        if (!scanReady) {
                            Toast toast = Toast.makeText(GarbageCleaningFragment.this.getActivity(), "正在扫描...", Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            return;
                        }
                        startClean();
                        StatisticsTracker.trackEventJson("cleaningButtonClick", new String[]{
                                "ifFirst", (firstIn ? "firstin" : "UnFirstin"),
                                "functionEntrance", functionEntrance
                        });
                    }
                }));

    }

    /**
     * Deletes the checked entries on a worker thread and starts the cleaning animation at once.
     * The animation and the deletion run side by side, and the finish page does not wait for the
     * deletion.
     */
    public final void startClean() {
        // Set first, so the click handler and the back handler ignore input from here on.
        cleaning = true;
        if (junkTreeView != null) {
            List<TreeNode> expandedNodes = junkTreeView.getExpandedNodes();
            List<TreeNode> checkedNodes = junkTreeView.getCheckedNodes();
            // Only when as many nodes are checked as are expanded are the current time and date
            // stored through AppSettings.setJunkCleanTime and setJunkCleanDate.
            if (expandedNodes != null && checkedNodes != null && expandedNodes.size() == checkedNodes.size()) {
                AppSettings.setJunkCleanTime(System.currentTimeMillis());
                AppSettings.setJunkCleanDate(DateUtils.formatToday(DateUtils.createFormat("yyyy-MM-dd")));
            }
            // The checked nodes are copied into a new list on the main thread, and the worker
            // iterates that snapshot. Each element is cast to JunkCategory only as the loop
            // reaches it.
            if (checkedNodes != null) {
                List<JunkCategory> items = new ArrayList<>();
                items.addAll((List) checkedNodes);
                // Of the entries built here, only ad entries (type 2) and leftover entries (type
                // 3) get a path. Cache entries (type 1) and memory entries (type 6) carry none.
                ThreadPool.runOnNonUIThread(new Runnable() {
                    @Override
                    public void run() {
                        for (JunkCategory item : items) {
                            // Only entries where getIndex() is 1 and whose type is not 5 are passed to
                            // util.FileUtils.delete.
                            if (item.getIndex() == 1 && item.type != 5) {
                                android.support.v7.widget.util.FileUtils.delete(item.path);
                            }
                        }
                    }
                });
            }
        }
        // Runs whether or not junkTreeView exists. On the API-below-21 path it is never reached,
        // because scanReady stays false.
        showCleaningView();
    }

    @Override
    public boolean shouldInterceptBack() {
        // rlPermissionLayout is null before the views are bound.
        if(rlPermissionLayout==null){
            return super.shouldInterceptBack();
        }
        if (rlPermissionLayout.getVisibility() == View.VISIBLE) {
            StatisticsTracker.trackEventJson("permissionPageCloseButtonClick", new String[]{"functionItem", "junkCleaning"});
        }
        // During cleaning, back is swallowed, and the page stays until the countdown opens the
        // finish page.
        if (cleaning) {
            return true;
        }
        // Set before exitOnBack so queued handler messages and showFinishPage become no-ops.
        destroyed = true;
        exitOnBack();
        return true;
    }


    /**
     * Publishes the scan results. It needs all six source flags plus the finished count-up (none
     * runs when nothing was found: no scan message started one). It publishes once: a source that
     * reports again later, such as after the 8-second timeout, leaves the shown results and the
     * user's ticks as they are.
     */
    public final void checkAllLoaded() {
        if (!destroyed && scanState != 1 && junkLoaded && apkLoaded && adLoaded && uninstallLoaded && bigFileLoaded
                && memoryLoaded && (sizeAnimationDone || garbageAnimator == null)) {
            // Reached only once per scan, because scanState is set to 1 below and the guard
            // rejects it after that.
            checkCount++;
            DebugLog.debug("garbageclean", "checkalldata:  " + checkCount);
            // Sums the four groups that the second worker attaches to the tree. The APK and
            // big-file groups are not counted. For example, cache 30 MB + leftover 12 MB + ad 5 MB
            // + memory 200 MB gives 247 MB.
            garbageSize = installedGroup.totalSize + cacheGroup.totalSize + adGroup.totalSize + memoryGroup.totalSize;
            // Set before any view work, so a source that reports again during this pass cannot
            // publish a second time.
            scanState = 1;
            rlBottom.setEnabled(true);
            // Each group leaves its scanning state and is ticked. selectAll then ticks the
            // children shown in the tree.
            installedGroup.scanning = false;
            installedGroup.setChecked(true);
            adGroup.scanning = false;
            adGroup.setChecked(true);
            memoryGroup.scanning = false;
            memoryGroup.setChecked(true);
            apkGroup.scanning = false;
            apkGroup.setChecked(true);
            bigFileGroup.scanning = false;
            bigFileGroup.setChecked(true);
            cacheGroup.scanning = false;
            cacheGroup.setChecked(true);
            // Selection is enabled first, and then everything is selected and the tree redrawn
            // with the new state.
            junkTreeView.setItemSelectable(true);
            junkTreeView.selectAll();
            junkTreeView.refresh();
            tvClean.setVisibility(View.VISIBLE);
            tvClean.setText(String.format("清理%s", FileSizeFormat.formatSize(garbageSize)));
            tvGarbageSize.setText(FileSizeFormat.formatValue(garbageSize));
            tvSizeUnit.setText(FileSizeFormat.getUnit(garbageSize));
            // The progress bar jumps to 100 here. Scan updates in updateScanPath() stop at 90.
            progress = 100;
            cleanProgress.setProgress(progress);
            // Ends the presenter's scan started by scan(true) in initViews.
            junkPresenter.scan(false);
            DebugLog.debug("expanall", "1");
            // Expanding everything means the expanded and checked counts compared in startClean
            // start out equal.
            junkTreeView.expandAll();
            // Enables cleaning clicks after an 800 ms delay on the UI thread.
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    scanReady = true;
                }
            }, 800);
            // The button takes the progress drawable as its background once the results are ready.
            tvClean.setBackground(getResources().getDrawable(R.drawable.shape_progressbar_progress));
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1, 1.07f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, 1.07f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(tvClean, scaleX, scaleY);
            animator.setDuration(300);

            PropertyValuesHolder scaleX2 = PropertyValuesHolder.ofFloat("scaleX", 1.07f, 1);
            PropertyValuesHolder scaleY2 = PropertyValuesHolder.ofFloat("scaleY", 1.07f, 1);
            ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(tvClean, scaleX2, scaleY2);
            animator2.setDuration(300);

            // Pulses the clean button: it grows to 1.07 in 300 ms, then shrinks back in 300 ms.
            cleanAnimatorSet = new AnimatorSet();
            cleanAnimatorSet.play(animator).before(animator2);
            // Restarting on end makes the pulse loop endlessly. onDestroyView removes this
            // listener before cancelling, so the cancel cannot restart it.
            cleanAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    cleanAnimatorSet.start();
                }
            });
            cleanAnimatorSet.start();

        }
    }

    /**
     * Receives the native scan's callbacks and the replay made by the 8-second timeout on the main
     * thread. result(List) fills the ad and leftover groups. result2 stores de-duplicated file
     * items and marks the APK and big-file sources done.
     */
    public class JunkScanCallback implements ICallback {

        @Override
        public void scan(String path, double size, float process) {

        }

        @Override
        public void result(List<AppJunkPackageSets> list) {
            DebugLog.debug("wLog", "receive list from jni");
            // On the path where JunkScanCache.isEnabled() is true, the incoming list is handed to JunkScanCache
            // before any null check. The timeout's replay hands in the cache's own list, still empty: no
            // scan result, so the cache stays open for the scan's own answer.
            if (JunkScanCache.getInstance().isEnabled() && list != JunkScanCache.getInstance().getPackageSets()) {
                JunkScanCache.getInstance().setPackageSets(list);
                JunkScanCache.getInstance().disable();
            }
            // A null list, for example from a replay before any scan result exists, adds nothing
            // and sends neither 5 nor 6.
            if (list == null) {
                return;
            }
            // The entries are listed once: a list that comes after they were (the timeout's replay
            // after the scan's own result) would add every ad and leftover entry a second time.
            if (adLoaded) {
                return;
            }
            DebugLog.debug("wLog", "list size: " + list.size());
            // Without an activity, the method returns before sending 5 and 6. Those sources then
            // stay open until a later call reaches the end.
            if (getActivity() == null) {
                return;
            }
            DebugLog.error("timeyyy:", "GARBAGE_AD_FILE GARBAGE_UNINSTALL_FILE  start");
            getActivity().getPackageManager();
            // Walks package, then category, then item. Each item is checked on its own against the
            // ad rule and the leftover rule.
            for (AppJunkPackageSets packageSets : list) {
                List<AppJunkCategorySets> categorySetsList = packageSets.getItems();
                for (AppJunkCategorySets categorySets : categorySetsList) {
                    List<AppJunkItem> fileItems = categorySets.getItems();
                    for (AppJunkItem item : fileItems) {
                        DebugLog.debug("xxxwLog", "package: " + item.getPackageName() + ", path: " + item.getPath()
                                + ", isAd: " + item.getIsAd()+"size: "+item.getSize());
                        //广告文件
                        if (item.getIsAd() > 0 && item.getSize() > 0) {
                            EventBus.getDefault()
                                    .post(new AppJunkFoundEvent((long) item.getSize(), item.getPackageName()));
                            // The title falls back to the package name when the app name is the
                            // literal "None".
                            JunkCategory junkItem = new JunkCategory("None".equals(item.getAppName()) ?
                                    item.getPackageName() : item.getAppName(), 1);
                            junkItem.title = "None".equals(item.getAppName()) ?
                                    item.getPackageName() : item.getAppName();
                            junkItem.size = (long) item.getSize();
                            junkItem.type = 2;
                            junkItem.path = item.getPath();
                            // Totals and children are added only if the group exists, that is,
                            // only after initData has fetched the groups.
                            if (adGroup != null) {
                                adGroup.totalSize += item.getSize();
                                adGroup.addChild(junkItem);
                                sendScanMessage(item.getPath(), item.getSize());
                            }
                        }

                        //已卸载应用
                        if (packageSets.getInstalledStatus() == 2 && item.getSize() > 0) {
                            DebugLog.debug("wLog", "getInstalledStatus package: " + packageSets.getPackageName());
                            EventBus.getDefault()
                                    .post(new AppJunkFoundEvent((long) item.getSize(), item.getPackageName()));
                            JunkCategory junkItem = new JunkCategory("None".equals(item.getAppName()) ?
                                    item.getPackageName() : item.getAppName(), 1);
                            junkItem.type = 3;
                            junkItem.title = "None".equals(item.getAppName()) ?
                                    item.getPackageName() : item.getAppName();
                            junkItem.size = (long) item.getSize();
                            junkItem.path = item.getPath();
                            if (installedGroup != null) {
                                installedGroup.totalSize += item.getSize();
                                installedGroup.addChild(junkItem);
                                sendScanMessage(item.getPath(), item.getSize());
                            }
                        }
                    }
                }
            }
            // Sent once per list, after every item has been added. The handler then marks the ad
            // and leftover sources done.
            handler.sendEmptyMessage(5);
            handler.sendEmptyMessage(6);
            DebugLog.error("timeyyy:", "GARBAGE_AD_FILE GARBAGE_UNINSTALL_FILE  end");
        }


        @Override
        public void result2(List<AppFileItem> list) {
            // The scan has answered (result2 is its last call), so the 8-second replay of the
            // stored list is no longer needed; replayed, it would add every ad and leftover entry
            // a second time.
            cancelTimer();
            // A null list, as sent by the timeout, skips storing and only marks the two sources
            // done below.
            if (list != null) {
                DebugLog.error("timeyyy:", "GARBAGE_APK_FILE GARBAGE_BIG_FILE  start");
                ThreadPool.runOnNonUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps the first item for each path. For example, paths a, b, a give a,
                        // b. The check is a linear contains on the list.
                        List<String> archivePaths = new ArrayList<>();
                        List<AppFileItem> bigFiles = new ArrayList<>();
                        for (AppFileItem fileItem : list) {
                            if (!archivePaths.contains(fileItem.getPath())) {
                                bigFiles.add(fileItem);
                                archivePaths.add(fileItem.getPath());
                            }
                        }
                        JunkScanCache.getInstance().setFileItems(bigFiles);
                    }
                });

            }
            // Sent at once, including for a null list, and before the worker's dedupe finishes.
            // Marking these sources done does not wait for JunkScanCache.setFileItems.
            handler.sendEmptyMessage(7);
            handler.sendEmptyMessage(8);
        }

        @Override
        public void result(double size) {
            DebugLog.debug("wLog", "receive reslut from jni");
            result(JunkScanCache.getInstance().getPackageSets());

        }

        @Override
        public void onInit(int i) {

        }
    }

    @Override
    public void initData() {
        DebugLog.error("scan callback: ", "init data start");
        // permissionBlocked and hasPermission are both checked. Before API 21 only the second is
        // false.
        if(permissionBlocked){
            return;
        }
        // hasPermission stays false on the outside-launch and recent-clean paths, so the scan is
        // skipped there too.
        if(!hasPermission){
            return  ;
        }
        StatisticsTracker.trackEventJson("cleaningScanningPageShow",
                new String[]{"ifFirst",(firstIn ?"firstin":"UnFirstin"),
                        "functionEntrance",functionEntrance});
        // A new callback per scan. The timeout task reads this field, so it must be set before the
        // second worker arms the timer.
        scanCallback = new JunkScanCallback();
        // The groups exist before either worker starts: the cache and memory callbacks of the
        // first worker add to cacheGroup and memoryGroup.
        cacheGroup = (JunkCategory) junkPresenter.getCacheCategory();
        adGroup = (JunkCategory) junkPresenter.getAdCategory();
        installedGroup = (JunkCategory) junkPresenter.getLeftoverCategory();
        apkGroup = (JunkCategory) junkPresenter.getApkCategory();
        bigFileGroup = (JunkCategory) junkPresenter.getLargeFileCategory();
        memoryGroup = (JunkCategory) junkPresenter.getMemoryCategory();
        // The first worker collects app cache sizes through AppUsageManager, then builds memory
        // entries from the installed user packages.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                DebugLog.error("timeyyy:", "GARBAGE_CACHE_FILE start");
                // The memory part below runs on this worker right after queryUsage returns.
                AppUsageManager.queryUsage(AppContext.getContext(), new AppUsageManager.UsageCallback() {
                    @Override
                    public void onUsageLoaded(List<AppUsageManager.AppUsageInfo> usageList) {
                        // An empty or null list still sends message 4, so the scan ends without
                        // cache entries.
                        if (null == usageList || usageList.size() == 0) {
                            handler.sendEmptyMessage(4);
                            return;
                        }
                        for (AppUsageManager.AppUsageInfo usageInfo : usageList) {
                            // Only apps with a positive cache size are listed, excluding one fixed
                            // package name.
                            if (usageInfo.cacheSize > 0 && !"com.allmate.wifi".equals(usageInfo.packageName)) {
                                JunkCategory junkItem = new JunkCategory(usageInfo.packageName, 1);
                                junkItem.scanning = false;
                                if (TextUtils.isEmpty(usageInfo.label)) {
                                    junkItem.title = usageInfo.packageName;
                                } else {
                                    junkItem.title = usageInfo.label;
                                }
                                // Type 1 marks cache entries. These entries get no path, so
                                // startClean's delete loop skips them only by its index and type
                                // checks.
                                junkItem.type = 1;
                                junkItem.size = usageInfo.cacheSize;
                                junkItem.icon = usageInfo.icon;
                                cacheGroup.totalSize += usageInfo.cacheSize;
                                cacheGroup.addChild(junkItem);
                                sendScanMessage(usageInfo.packageName, usageInfo.cacheSize);
                            }
                        }
                        handler.sendEmptyMessage(4);
                        DebugLog.error("timeyyy:", "GARBAGE_CACHE_FILE end");
                    }

                    @Override
                    public void onUsageLoaded(List<AppUsageManager.AppUsageInfo> usageList, int msg) {
                        handler.sendEmptyMessage(4);
                    }
                });
                DebugLog.error("timeyyy:", "GARBAGE_MEMORY_FILE start");
                // Flag 0 requests plain PackageInfo; applicationInfo is read from it below.
                List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
                List<PackageInfo> userPackages = new ArrayList<>();

                for (int i = 0; i < packageInfoList.size(); i++) {
                    PackageInfo packageInfo = packageInfoList.get(i);
                    // Apps with FLAG_SYSTEM and one fixed package are left out. The & on two
                    // booleans evaluates both sides and gives the same result as &&.
                    boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
                    if (!"com.allmate.wifi".equals(packageInfo.packageName) & !isSystemApp) {
                        userPackages.add(packageInfo);
                    }
                }

                // The per-app memory figure is derived rather than measured. It stays 0 when there
                // is no stored base or no user apps, and the entries then get random sizes.
                float memoryPerApp=0;
                if (totalSize > 0) {
                    // Elapsed whole seconds since the base time. Growth applies only when more
                    // than 3 seconds have passed.
                    long interval = (System.currentTimeMillis() - scanStartTime) / 1000;
                    if (interval > 3) {
                        // ln(seconds) × 10 is raised to at least 100. For example, 60 s gives
                        // about 40.9, raised to 100. Only past about 22 026 s does it exceed 100;
                        // at 30 000 s it is about 103.1.
                        float standard = (float) (Math.log(interval) * 10);
                        if (standard <= 100) {
                            standard = 100;
                        }
                        totalSize += standard;
                    }
                    // For example, a base of 500 raised to 600 and shared over 40 user apps gives
                    // 15 per app.
                    if (userPackages.size() != 0) {
                        memoryPerApp = totalSize / userPackages.size();
                    }
                }
                Random random = new Random();
                // Each user package becomes one memory entry. Its size in MB is finalSize,
                // multiplied into bytes below.
                for (int i = 0; i < userPackages.size(); i++) {
                    PackageInfo packageInfo = userPackages.get(i);
                    try {
                        int finalSize = 0;
                        // With no per-app figure, the size is random between 10 and 19.
                        if (memoryPerApp == 0) {
                            finalSize = random.nextInt(10) + 10;
                        } else {
                            // Even positions get the per-app figure plus 0 to 4. Odd positions
                            // subtract nextInt(1), which returns 0, so they get the figure
                            // truncated. For example, 15 gives 15 to 19 and 15.
                            finalSize = (int) (i % 2 == 0 ? memoryPerApp + random.nextInt(5) : memoryPerApp - random.nextInt(1));
                            if (finalSize < 0) {
                                finalSize = random.nextInt(10) + 10;
                            }
                        }
                        // Computed in long, so a finalSize above 2147 does not wrap.
                        long memorySize = finalSize * 1000L * 1000;

                        // The label is loaded twice, once for the name and once for the title.
                        // Both calls use the static packageManager.
                        JunkCategory junkItem = new JunkCategory(packageInfo.applicationInfo.loadLabel(packageManager).toString(),
                                1);
                        junkItem.type = 6;
                        junkItem.title = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                        junkItem.size = memorySize;
                        if (packageInfo != null) {
                            junkItem.icon = packageInfo.applicationInfo.loadIcon(packageManager);
                        }
                        if (memoryGroup != null) {
                            memoryGroup.addChild(junkItem);
                            memoryGroup.totalSize += memorySize;
                            sendScanMessage(packageInfo.packageName, memorySize);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Set here on the worker as well as by handler case 9. Message 9 is what runs
                // checkAllLoaded on the main thread.
                memoryLoaded = true;
                handler.sendEmptyMessage(9);
                DebugLog.error("timeyyy:", "GARBAGE_MEMORY_FILE end");
            }
        });
        // The second worker attaches four groups to the tree, arms the timeout, then runs the
        // native scan or the size rescan.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                // The APK and big-file groups are not attached, so the tree shows only cache, ad,
                // leftover and memory.
                if (junkRoot != null) {
                    junkRoot.addChild(cacheGroup);
                    junkRoot.addChild(adGroup);
                    junkRoot.addChild(installedGroup);
                    junkRoot.addChild(memoryGroup);
                }
                // Tree views may be touched only on the UI thread, so the refresh is posted there.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (junkTreeView != null) {
                            junkTreeView.refresh();
                        }
                    }
                });
                // A Timer cancelled by cancelTimer is nulled, so a later scan gets a fresh one
                // here.
                if (timeoutTimer == null) {
                    timeoutTimer = new Timer();
                }
                // Armed before the scan starts: after 8 s the callbacks are replayed on the main
                // thread with the stored list and a null file list. This sends 5 and 6 (unless the
                // scan's own result has) and 7 and 8, so every source reports even if the native side
                // never answers (result2 disarms it).
                timeoutTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ThreadPool.runUITask(new Runnable() {
                            @Override
                            public void run() {
                                scanCallback.result(JunkScanCache.getInstance().getPackageSets());
                                scanCallback.result2(null);
                            }
                        });
                        // Cancels the timer from inside its own task, after the replay has been
                        // posted. No second run is scheduled, so the replay happens at most once.
                        cancelTimer();
                    }
                }, 8000L);
                DebugLog.error("timeyyy:", "nativeGetJunkInfo start");
                // When JunkScanCache.isEnabled() is true, a full native junk scan runs. Otherwise only sizes
                // are rescanned from the stored list, and the APK and big-file sources are marked
                // done at once.
                if (JunkScanCache.getInstance().isEnabled()) {
                    DebugLog.error("wLog", "first scan junk");
                    NativeUtil.nativeGetJunkInfo(scanCallback,System.currentTimeMillis());
                } else {
                    DebugLog.error("wLog", "rescan junk");
                    NativeUtil.nativeScanFileSize(JunkScanCache.getInstance().getPackageSets(),scanCallback,
                            System.currentTimeMillis());
                    sendFinishMessages();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.bv;
    }

    @Override
    public void initListeners(View rootView) {
    }

    /**
     * Click targets of the page. R.id.nf requests the permission, R.id.gk closes the permission
     * page, and R.id.hd is the back button.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Asks for the storage permission only when it is not already held. The
            // sysPermissionPageShow event is logged either way.
            case R.id.nf:
                StatisticsTracker.trackEventJson("permissionGivenButtonClick",
                        new String[]{"functionItem", "junkCleaning", "permissionItem", "storage"});
                if(!hasPermission){
                    requestPermission(false);
                }
                StatisticsTracker.trackEventJson("sysPermissionPageShow", new String[]{"functionItem", "junkCleaning"});
                break;
            // Leaves the page without changing destroyed; onDestroyView sets it later.
            case R.id.gk:
                StatisticsTracker.trackEventJson("permissionPageCloseButtonClick", new String[]{"functionItem", "junkCleaning"});
                exitOnBack();
                break;
            // The permission-page close event is logged only while that layout is visible. The
            // back event carries the page name stored in MainActivity.
            case R.id.hd:
                if (rlPermissionLayout.getVisibility() == View.VISIBLE) {
                    DebugLog.debug("aaaaa1a", "cccccccc");
                    StatisticsTracker.trackEventJson("permissionPageCloseButtonClick", new String[]{"functionItem", "junkCleaning"});
                }
                StatisticsTracker.trackEventJson("backButtonClickPage", new String[]{"pageEntrance", MainActivity.homePageName});
                DebugLog.debug("ivBack", "1");
                // Leaves the page only when scanState is -1, that is, before any scan has started.
                if (scanState != 0) {
                    if (scanState == 1) {
                        if (!autoCleanPending) {
                        } else {
                        }
                    } else {
                        exitOnBack();
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Set before the animators are cancelled. Their end listeners still fire on cancel and
        // must see it.
        destroyed = true;
        handler.removeMessages(0);
        // Clears queued messages. Workers that are still running may post more later, and the
        // destroyed checks in the handler absorb those.
        handler.removeCallbacksAndMessages(null);
        cancelTimer();
        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
        }
        // Listeners are removed before the cancel here, because the end listener would otherwise
        // restart the pulse loop.
        if (null != cleanAnimatorSet) {
            cleanAnimatorSet.removeAllListeners();
            cleanAnimatorSet.cancel();
        }
        // Cancelling first runs the end listener, which calls showFinishPage. That call returns
        // early because destroyed is already true.
        if (null != tipsAnimator) {
            tipsAnimator.cancel();
            tipsAnimator.removeAllListeners();
        }
        if (null != progressAnimator) {
            progressAnimator.cancel();
            progressAnimator.removeAllListeners();
        }
        // The end listener sets sizeAnimationDone and calls checkAllLoaded, which stops at its
        // destroyed check.
        if (null != garbageAnimator) {
            garbageAnimator.cancel();
            garbageAnimator.removeAllListeners();
        }
        // Disposes the click subscription only if it is not already disposed.
        if(clickDisposable!=null && !clickDisposable.isDisposed()){
            clickDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Posts a what-0 message for each found item. The name and size travel in the Bundle, but
     * handler case 0 does not read them; each message only asks for a count-up to start.
     */
    public final void sendScanMessage(String name, double size) {
        // The Bundle holds the item's name under "msg" and its size under "size".
        Bundle bundle = new Bundle();
        bundle.putString("msg", name);
        bundle.putDouble("size", size);
        Message message = Message.obtain();
        message.setData(bundle);
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
        // Built with the hosting activity, so getActivity must be non-null when this runs.
        junkPresenter = new JunkDirStatsPresenter(getActivity());
        presenters.add(junkPresenter);
        presenters.add(new SwitchPresenter(getContext()));
    }

    /**
     * Requests the storage permission. With jumpSetting false, a grant rebuilds the page by
     * running initViews and then initData. With jumpSetting true, it opens the usage-access
     * settings and a guide screen. A rejection is only logged.
     */
    public void requestPermission(boolean jumpSetting) {
        // The requester is created once and reused for later requests.
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(getActivity());
        }
        // Results are handled on the main thread, because the grant path changes views and reruns
        // initViews.
        permissionDisposable =Disposables.from(permissionRequester.request("android.permission.WRITE_EXTERNAL_STORAGE")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // Both outcomes log sysPermissionResult, with allow or reject as the
                        // result.
                        if (granted) {
                            if(jumpSetting){
                                //使用权为特殊权限,可直接跳转界面
                                startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 0);
                                Intent intent = new Intent(getActivity(), PermissionGuideActivity.class);
                                startActivity(intent);
                            }else{
                                // Resets the banner color that was set when the permission layout
                                // was shown.
                                rlBanner.setBackgroundColor(Color.parseColor("#FF0D86FF"));
                                rlPermissionLayout.setVisibility(View.GONE);
                                // initViews now sees the permission, builds the tree and the
                                // scanning view and clears permissionBlocked, so initData passes
                                // its guards and starts the scan.
                                initViews(rootView);
                                initData();
                            }

                            StatisticsTracker.trackEventJson("sysPermissionResult", new String[]{"functionItem"
                                    , "junkCleaning", "permissionResult", "allow", "permissionItem", "storage"});
                        } else {
                            StatisticsTracker.trackEventJson("sysPermissionResult", new String[]{"functionItem"
                                    , "junkCleaning", "permissionResult", "reject", "permissionItem", "storage"});
                        }
                    }
                }));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Changes the banner color in two one-time steps as the count-up passes 30 % and then 70 % of
     * totalSize. ArgbEvaluator blends the channels between the two given colors.
     */
    public void updateBannerColor(int value) {
        //颜色渐变
        float finalSize = value;
        // For example, with totalSize 600: below 180 nothing changes, from 180 to 419 the first
        // step plays, and from 420 up the second plays.
        if (finalSize < totalSize * 0.3f) {
            return;
        } else if (finalSize < totalSize * 0.7f) {
            if (warmColorShown) {
                return;
            }
            warmColorShown = true;
            // The first step fades between its two colors over 1000 ms.
            bannerColorAnimator = ObjectAnimator.ofInt(rlBanner, "backgroundColor",
                    0xFF0D86FF, 0xFFF99A10);
            bannerColorAnimator.setDuration(1000);
            bannerColorAnimator.setEvaluator(new ArgbEvaluator());
            bannerColorAnimator.start();

        } else {
            // A count-up that jumps straight past 70 % skips the first step and plays only this
            // one.
            if (hotColorShown) {
                return;
            }
            hotColorShown = true;
            if (bannerColorAnimator != null) {
                bannerColorAnimator.cancel();
            }
            bannerColorFadeAnimator = ObjectAnimator.ofInt(rlBanner, "backgroundColor",
                    0xFFF99A10, 0xFFF31616);
            bannerColorFadeAnimator.setDuration(2000);
            bannerColorFadeAnimator.setEvaluator(new ArgbEvaluator());
            bannerColorFadeAnimator.start();
        }
    }

    /**
     * Keeps the status bar view and the title row the same color.
     */
    public void setStatusBarColor(int color) {
        statusBarView.setBackgroundColor(color);
        rlTitleTop.setBackgroundColor(color);
    }

    @Override
    public void updateScanPath(boolean isStart, String msg) {
        if (isStart) {
            tvScan.setText(String.format("正在扫描：%s", msg));
            // From 0, the 45th call reaches 90. Later calls keep counting, but the bar stays at 90
            // until checkAllLoaded sets 100.
            progress += 2;
            if (progress <= 90) {
                cleanProgress.setProgress(progress);
            }
        } else {
            // Only the path text is hidden; the progress bar stays as it is.
            tvScan.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps this fragment for the finish fragment. justClean selects the fixed "already clean"
     * text; otherwise the text is the formatted garbageSize.
     */
    public void showFinishPage(boolean justClean) {
        // onDestroyView and the back handler set destroyed before animator end callbacks can reach
        // here, so no page switch happens after leaving.
        if (destroyed) {
            return;
        }
        FragmentActivity activity = getActivity();
        // Only a BaseMvpActivity host can switch fragments; any other host leaves the page as it
        // is.
        if (activity instanceof BaseMvpActivity) {
            String textTipDescribe  = justClean ? "手机已清理干净" : FileSizeFormat.formatSize(garbageSize);
            // Posted sticky, so a subscriber that registers after the switch still receives it.
            EventBus.getDefault().postSticky(new IsAcceptWritePermission(true));
            ((BaseMvpActivity) activity).switchFragment(GarbageCleaningFragment.this,
                    FinishCleanFragment2.newInstance(textTipDescribe, "garbageClean", justClean,functionEntrance,firstIn));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GarbageSelectEvent event) {
        //一级节点全选
        if(event.getLevel()==0){
            // Assumes junkTreeView exists, that is, that the permission-granted path of initViews
            // has run.
            List<TreeNode> list = junkTreeView.getSelectedNodes();
            if (list == null) {
                return;
            }
            // Only index-1 nodes are summed, so groups are not counted twice. For example,
            // selected leaves of 10, 5 and 2 MB give 17 MB.
            garbageSize=0;
            for(JunkCategory junkItem:(List<JunkCategory>)(List)list){
                if(junkItem.getIndex()==1){
                    garbageSize+=junkItem.size;
                }
            }
        }else{
            // For example, 17 MB with a 5 MB leaf unticked becomes 12 MB.
            if(event.isSelected()){
                garbageSize += event.getSize();
            }else{
                garbageSize -= event.getSize();
            }
        }

        // The size, its unit and the button text are refreshed on every event.
        tvGarbageSize.setText(FileSizeFormat.formatValue(garbageSize));
        tvSizeUnit.setText(FileSizeFormat.getUnit(garbageSize));
        tvClean.setText(String.format("清理%s", FileSizeFormat.formatSize(garbageSize)));
    }


}
