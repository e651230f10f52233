/*
 * Shows a network speed-up page. A one-pass Lottie animation plays while a list of rows, built
 * from one of two fixed string sets, is marked completed one by one on timers, and the end of the
 * animation switches to a finish page. The arguments set by the two factory methods decide the row
 * set, the optional Wi-Fi bean and the entrance name reported in statistics. If a speed-up was
 * recorded within the last 20 minutes, initViews skips the animation and the rows and goes
 * straight to the finish page marked clean. showFinishPage stores the time that this 20-minute
 * check reads, and the row timers are disposed when the view is destroyed.
 */
package com.lorriren.master.mvp.view.fragment;

import android.animation.Animator;
import android.support.v7.widget.trace.DebugLog;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.disposable.CompositeDisposable;
import android.support.v7.widget.disposable.Disposable;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.ui.DisplayUtils;
import android.support.v7.widget.fragment.AppSettings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.widget.ItemProgressView;
import com.lorriren.master.wifi.WifiBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NetAccelerateFragment extends BaseMvpFragment {


    /**
     * Rows shown for type 0, one row per entry.
     */
    public static final String[] speedUpItemTitles = new String[]{
            "网络节点优化，选择最优路径",
            "WiFi信号频段干扰优化",
            "WiFi内存优化",
            "WiFi连接引擎优化"
    };
    /**
     * Rows shown for type 1.
     */
    public static final String[] speedUpItemTips = new String[]{
            "优化网络延迟问题，提高稳定性",
            "提升网速，优化无线模块内核",
            "优化Host/DNS域服务器",
            "关闭耗流量应用..."
    };
    public RelativeLayout mRlTitleTop;
    public View mStatusBarView;
    public LottieAnimationView mLottieSpeed;
    public TextView mTvWifiName;
    public LinearLayout mItemContainer;
    public TextView mTvTitle;
    public View ivBack;
    /**
     * Holds only the most recently created row timer.
     */
    public Disposable speedUpDisposable;
    /** Every row's timer, not only the last one held in speedUpDisposable. */
    public CompositeDisposable rowDisposables = new CompositeDisposable();
    /**
     * Points at one of the two shared arrays, which are read here but never modified.
     */
    public String[] itemNames;
    /**
     * Captured from isFirstLoad() in initData and returned by shouldInterceptBack.
     */
    public boolean isFirst;

    /**
     * Lets onPause call pauseSpeedUp only on the first pause, because onPause clears the flag on
     * that call.
     */
    public boolean shouldStopOnPause = true;
    public WifiBean wifiBean;

    /**
     * Type 1 arguments: tip rows and no Wi-Fi bean, so getWifiBean returns null for this instance.
     */
    public static NetAccelerateFragment createFromEntrance(String functionEntrance) {
        NetAccelerateFragment accelerateFragment = new NetAccelerateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_type", 1);
        bundle.putString("key_function_entrance", functionEntrance);
        accelerateFragment.setArguments(bundle);
        return accelerateFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.c2;
    }

    /**
     * Returns null when there are no arguments or the key was never stored, as with
     * createFromEntrance.
     */
    public final WifiBean getWifiBean() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return (WifiBean) bundle.getSerializable("key_wifi_bean");
        }
        return null;
    }

    /**
     * Skipped when the view is unbound. The end listener removes itself and opens the finish page
     * with isClean false.
     */
    public final void playSpeedUpAnimation() {
        if (mLottieSpeed != null) {
            mLottieSpeed.setImageAssetsFolder("lottie_net_speed_up1/images");
            mLottieSpeed.setAnimation("lottie_net_speed_up1/data.json");
            mLottieSpeed.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mLottieSpeed.removeAllAnimatorListeners();
                    finishWithAnimation(NetAccelerateFragment.this, false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                }
            });
            mLottieSpeed.playAnimation();
        }
    }

    public static void finishWithAnimation(NetAccelerateFragment fragment, boolean isClean) {
        fragment.showFinishPage(isClean);
    }

    @Override
    public void initData() {
        isFirst = isFirstLoad();
    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {

    }

    @Override
    public void initViews(View view) {
        mTvTitle.setText("超级加速");
        mRlTitleTop.setBackgroundColor(Color.TRANSPARENT);
        mStatusBarView.setBackgroundColor(Color.TRANSPARENT);
        // When AppSettings.getRootViewHeight() yields 0, the root view's height is read once after the first layout pass and
        // passed to AppSettings.setRootViewHeight. The listener removes itself so later layouts do not repeat this.
        final int height = AppSettings.getRootViewHeight();
        if (height == 0) {
            // 记录页面布局完成后的高度
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = view.getHeight();
                    AppSettings.setRootViewHeight(height);
                }
            });
        }

        // 20 分钟内加速过则直接显示完成页
        final long currentTimeMillis = System.currentTimeMillis();
        long lastSpeedUpTime = AppSettings.getNetSpeedupTime();
        // The window is 1000*60*20 = 1,200,000 ms. For example, a speed-up marked 5 minutes ago
        // gives a difference of 300,000 ms, so the finish page opens at once with isClean true and
        // no rows or timers are created.
        if (currentTimeMillis - lastSpeedUpTime < 1000 * 60 * 20) {
            showFinishPage(true);
            return;
        }
        // A repeat count of 0 makes the animation play a single pass, so its end listener fires
        // once.
        mLottieSpeed.useHardwareAcceleration(true);
        mLottieSpeed.setRepeatMode(ValueAnimator.REVERSE);
        mLottieSpeed.setRepeatCount(0);
        playSpeedUpAnimation();

        // Type 0 uses the title rows and loads the Wi-Fi bean; type 1 uses the tip rows.
        switch (getType()) {
            case 0:
                itemNames = speedUpItemTitles;
                wifiBean = getWifiBean();
                break;
            case 1:
                itemNames = speedUpItemTips;
                break;
        }

        for (int i = 0; i < itemNames.length; i++) {
            ItemProgressView speedUpItemView = new ItemProgressView(getContext());
            speedUpItemView.setItemName(itemNames[i]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(46.0F));
            // Only the final row is marked as the last item.
            if (i == itemNames.length - 1) {
                speedUpItemView.setLastItem();
            }
            mItemContainer.addView(speedUpItemView, layoutParams);

            // Row i completes after (i+1)*1500 ms plus a random 0 to 1500 ms: row 0 between 1500
            // and 2999 ms, row 3 between 6000 and 7499 ms. These ranges never overlap, so rows
            // complete strictly from top to bottom.
            long delay = (long) ((i + 1) * 1500 + Math.random() * 1500);
            DebugLog.error("mProgressDisposable", "---" + delay);
            // The completion is observed on the main thread because it updates the row's view.
            speedUpDisposable = Disposables.from(Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((aLong) -> {
                        speedUpItemView.setCompleted(true);
                    }));
            // Each timer also goes into rowDisposables, so destroying the view can cancel every
            // row and not only the last one.
            rowDisposables.add(speedUpDisposable);
        }
        // Calls isFirstLoad() again instead of using isFirst. The event data is a flat array of
        // alternating keys and values.
        StatisticsTracker.trackEventJson("wifiSpeedUpPageShow",
                new String[]{"ifFirst", isFirstLoad() ? "firstin" : "UnFirstin",
                        "functionEntrance", getFunctionEntrance()});
    }

    /**
     * Returns an empty string when there are no arguments. A bundle without the key gives null
     * from getString.
     */
    public final String getFunctionEntrance() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("key_function_entrance");
        }
        return "";
    }

    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.hd) {
            if (isFirst) {
            } else {
            }
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        // Returns the first-load flag that initData captured.
        return isFirst;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // speedUpDisposable is also one of the entries in rowDisposables. Both are released here
        // when the view goes away.
        if (speedUpDisposable != null && !speedUpDisposable.isDisposed()) {
            speedUpDisposable.dispose();
        }
        rowDisposables.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shouldStopOnPause) {
            shouldStopOnPause = false;
            pauseSpeedUp();
        }
    }

    public final void showFinishPage(boolean isClean) {
        // Records the speed-up time before switching, which is what sends a revisit within 20
        // minutes straight here. The host activity is cast to BaseMvpActivity, so this call
        // requires that host.
        AppSettings.markNetSpeedup();
        ((BaseMvpActivity) getActivity()).switchFragment(this, FinishCleanFragment2.newInstance(
                "网络加速", "type_wifi_speed_up",
                isClean, getFunctionEntrance(), isFirstLoad()));
    }

    public final int getType() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to 0 when the arguments or the key are absent.
            return bundle.getInt("key_type", 0);
        }
        return 0;
    }

    public final void pauseSpeedUp() {

    }

    /**
     * Type 0 arguments: title rows plus the given Wi-Fi bean.
     */
    public static NetAccelerateFragment createWithWifi(WifiBean bean, String functionEntrance) {
        NetAccelerateFragment accelerateFragment = new NetAccelerateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_wifi_bean", bean);
        bundle.putSerializable("key_type", 0);
        bundle.putString("key_function_entrance", functionEntrance);
        accelerateFragment.setArguments(bundle);
        return accelerateFragment;
    }
}
