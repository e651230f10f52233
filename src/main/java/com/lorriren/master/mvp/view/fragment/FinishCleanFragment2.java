/*
 * Builds and runs the result page shown after a task finishes, such as a junk clean, phone
 * speed-up, cool-down, virus scan, Wi-Fi speed test, Wi-Fi speed-up or network safety check. A
 * newInstance overload packs the task type and its figures into the arguments. addPresenters and
 * initViews read them back, then fill in the title and description for that type, send statistics
 * events and reset or mark counters in AppSettings. The page then either plays a Lottie completion
 * animation and shows the banner, or shows the banner at once. The banner starts at full screen
 * height and shrinks to 100dp. When that animation ends it sets active, and finishPage needs
 * active before a back press can post EventBus events and pop the back stack. Pause, resume and
 * visibility changes also time how long the news list and video were on screen, for the statistics
 * tracker.
 */
package com.lorriren.master.mvp.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.event.AppStrategyUpdateEvent;
import android.support.v7.widget.event.FirstFinishEvent;
import android.support.v7.widget.event.ResultAnimEndEvent;
import android.support.v7.widget.event.ResultPageBackEvent;
import android.support.v7.widget.event.ResultPageDestroyEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.support.v7.widget.size.FileSizeFormat;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.strategy.FunctionStrategy;
import android.support.v7.widget.trace.DebugLog;
import android.support.v7.widget.ui.DisplayUtils;
import android.support.v7.widget.util.DateUtils;
import android.support.v7.widget.util.NetworkUtils;
import android.support.v7.widget.util.PrefsHelper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;
import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.bean.event.IsAcceptWritePermission;
import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.wifi.WifiDeviceInfo;
import com.lorriren.master.wifi.WifiSupportManager;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Every view field below must be bound before initViews runs, because initViews and showBanner use
 * them without null checks, apart from the Lottie view in onDestroyView.
 */
public class FinishCleanFragment2 extends BaseMvpFragment {

    public RelativeLayout rlBanner;
    public TextView tvContent;
    public LottieAnimationView mainGuideLottie;
    public FrameLayout mAdContainerView1;
    public FrameLayout mAdContainerView2;
    public TextView mTvFinishTitle;
    public TextView mTvFinishDesc;
    public RelativeLayout deepCleanLayout;
    public RelativeLayout mRlTitleTop;
    public LottieAnimationView mLottieFinishClean;
    public TextView tvTitle;
    public TextView tvDeepClean;
    public ImageView ivBgAnim;
    public RelativeLayout mRlResult;
    public ViewStub stubNetSafe;
    public RecyclerView rvNews;
    public NestedScrollView svContent;
    public View bgView;
    //深度清理icon动画
    public ObjectAnimator iconAnimator;

    /**
     * Task type taken from the "ex_type" argument. If it is empty, initViews falls back to
     * "garbageClean", and that value chooses which branch builds the result text.
     */
    public String type;
    public String cleanedSize;

    /**
     * True when there was nothing left to clean. The page then plays the completion animation and
     * hides the description instead of showing a cleaned amount.
     */
    public boolean isClean;
    public ValueAnimator bannerAnimator;
    public String functionItem;
    public String functionEntrance;
    /**
     * Byte count from the speed-test overload. The "type_wifi_speed_test" branch formats it into
     * the title and, times 8, into the broadband comparison.
     */
    public long downloadLength;
    public boolean isFirst;
    /**
     * Number used for the background-app count in the "speedup" result. When the argument is
     * absent it defaults to 18.
     */
    public int cleanCount;
    /**
     * Read once in initViews. It decides whether finishPage posts ResultPageBackEvent and whether
     * the banner end posts ResultAnimEndEvent.
     */
    public boolean deviceConnected;
    public LottieAnimationView netSafeAnim;
    public boolean pendingRefresh;
    /**
     * Stays false until the banner animation ends. Until then finishPage returns at once, so back
     * presses during the animation do nothing.
     */
    public boolean active;
    public boolean netSafeChecked;
    public boolean videoPlaying;
    /**
     * Start time of the video play timer. Zero means no timer is running. It is reported and
     * cleared in setUserVisibleHint.
     */
    public long videoStartTime;
    public boolean newsShown;
    /**
     * Start time of the news display timer. Zero means the news list has not been seen yet, so
     * onPause, onResume and setUserVisibleHint skip their timing.
     */
    public long newsStartTime;
    /**
     * Holds the previous scroll offset from the scroll listener, not the current one.
     */
    public int scrollY;
    public boolean resultAnimDone;
    /**
     * Set by the first tap on the safety banner so that later taps do not switch fragments again.
     */
    public boolean safeClicked = false;

    /**
     * Minimal overload that leaves out function entrance, first-visit flag and counts. Readers
     * then fall back to "unknown", false and the default clean count of 18.
     */
    public static FinishCleanFragment2 newInstance(String value, String type, boolean isClean) {
        FinishCleanFragment2 fragment = new FinishCleanFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("ex_text", value);
        bundle.putString("ex_type", type);
        bundle.putBoolean("ex_is_clean", isClean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the function entrance and first-visit flag, which feed the "functionEntrance" and
     * "ifFirst" statistics fields.
     */
    public static FinishCleanFragment2 newInstance(String value, String type, boolean isClean, String functionEntrance, boolean
            isFirst) {
        FinishCleanFragment2 fragment = new FinishCleanFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("ex_text", value);
        bundle.putString("ex_type", type);
        bundle.putBoolean("ex_is_clean", isClean);
        bundle.putString("ex_function_entrance", functionEntrance);
        bundle.putBoolean("ex_is_first", isFirst);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also carries the number of cleaned apps, which the "speedup" branch uses to build its random
     * background-app count.
     */
    public static FinishCleanFragment2 newInstance(String value, String type, boolean isClean, String functionEntrance, boolean
            isFirst, int cleanCount) {
        FinishCleanFragment2 fragment = new FinishCleanFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("ex_text", value);
        bundle.putString("ex_type", type);
        bundle.putBoolean("ex_is_clean", isClean);
        bundle.putString("ex_function_entrance", functionEntrance);
        bundle.putBoolean("ex_is_first", isFirst);
        bundle.putInt("ex_clean_count", cleanCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Overload for the speed test. It has no "ex_text", so cleanedSize stays null and only
     * downloadLength carries the result.
     */
    public static FinishCleanFragment2 newInstance(String type, boolean isClean, String functionEntrance, boolean isFirst, long
            downloadLength) {
        FinishCleanFragment2 fragment = new FinishCleanFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("ex_type", type);
        bundle.putBoolean("ex_is_clean", isClean);
        bundle.putString("ex_function_entrance", functionEntrance);
        bundle.putBoolean("ex_is_first", isFirst);
        bundle.putLong("ex_download_length", downloadLength);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Overload for the network safety result. devCount becomes the connected-device count shown in
     * the title, and the whole argument bundle is later handed on to ConnectedDeviceFragment.
     */
    public static FinishCleanFragment2 newInstance(String cleanedSize, String type, String functionEntrance, boolean isClean, int
            devCount, List<WifiDeviceInfo> devList, boolean isFirst) {
        FinishCleanFragment2 fragment = new FinishCleanFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("ex_text", cleanedSize);
        bundle.putString("ex_type", type);
        bundle.putString("ex_function_entrance", functionEntrance);
        bundle.putBoolean("ex_is_clean", isClean);
        bundle.putInt("ex_dev_count", devCount);
        // The list is stored as Serializable by cast, so the List implementation passed in has to
        // be serializable for the bundle to be saved.
        bundle.putSerializable("ex_dev_list", (Serializable) devList);
        bundle.putBoolean("ex_is_first", isFirst);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads type, isFirst and functionEntrance from the arguments, and initViews relies on these
     * values. The arguments must carry "ex_type", because a switch on a null String throws
     * NullPointerException. A missing entrance becomes "unknown".
     */
    @Override
    public void addPresenters(List<BasePresenter> presenters) {
        type = getArguments().getString("ex_type");
        isFirst = getArguments().getBoolean("ex_is_first");
        functionEntrance = getArguments().getString("ex_function_entrance", "unknown");
        switch (type) {
            case "speedup":
                if (TextUtils.equals("homeClickIn", functionEntrance)) {
                    break;
                }
                TextUtils.equals("instaClickIn", functionEntrance);
                break;
            case "wxClean":
            case "garbageClean":
            case "coolDown":
            case "videoClean":
            case "deep_clean":
            case "type_wifi_speed_up":
            case "type_wifi_speed_test":
            case "type_net_safe":
            case "safe":
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bu;
    }

    @Override
    public void initViews(View view) {
        rootContent.setBackgroundResource(R.drawable.b7);
        mRlTitleTop.setBackgroundResource(0);
        // Captured now so that finishPage and the banner end agree on the same connection state,
        // even if it changes while the page is open.
        deviceConnected = AppSettings.isDeviceConnected();
        // Sizes the banner to the full screen so that it first covers the page, before showBanner
        // shrinks it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlBanner.getLayoutParams();
        params.width = DisplayUtils.getScreenSize(getActivity())[0];
        params.height = DisplayUtils.getScreenSize(getActivity())[1];
        rlBanner.setLayoutParams(params);
        if (TextUtils.isEmpty(type)) {
            type = "garbageClean";
        }

        if (getArguments() != null) {
            // Defaults here apply only when a key is absent. For example, a bundle without
            // "ex_clean_count" gives 18, and one without "ex_download_length" gives 0.
            cleanCount = getArguments().getInt("ex_clean_count", 18);
            isClean = getArguments().getBoolean("ex_is_clean", false);
            cleanedSize = getArguments().getString("ex_text");
            downloadLength = getArguments().getLong("ex_download_length");
        }

        // This string is sent as the "directshow" value in the per-type statistics events.
        String isClear = isClean ? "true" : "false";
        switch (type) {
            case "safe":
                tvTitle.setText("病毒查杀");
                // The count shown falls back to "0" when no text was passed. The span from 3 to 3
                // plus its length covers just the number after the three-character prefix, so "12"
                // is colored and enlarged at offsets 3 to 5.
                String virusKilled = "0";
                if (!TextUtils.isEmpty(cleanedSize)) {
                    virusKilled = cleanedSize;
                }
                mTvFinishTitle.setText("应用已安全");
                String content = String.format("解决了%s个危险问题", virusKilled);
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3, String.valueOf(virusKilled).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan((int) DisplayUtils.sp2px(32)), 3, String.valueOf(virusKilled).length() + 3, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvFinishDesc.setText(spannableString);
                // The flag starts as true and is cleared on the first showing. The event reports
                // "firstin" only on that first visit.
                boolean virusResultShow = PrefsHelper.getGlobal().getBoolean("virusResultShow", true);
                if (virusResultShow) {
                    PrefsHelper.getGlobal().putBoolean("virusResultShow", false);
                }
                StatisticsTracker.trackEventJson("virusResultShow", new String[]{"ifFirst", virusResultShow ? "firstin" : "UnFirstin",
                        "functionEntrance", functionEntrance});
                break;
            case "garbageClean":
                tvTitle.setText("垃圾清理");
                StatisticsTracker.trackEventJson("cleaningResultPageShow", new String[]{"directshow", isClear, "ifFirst", isFirst ?
                        "firstin" : "UnFirstin", "functionEntrance", functionEntrance});
                MainActivity.homePageName = "cleaningResultPage";
                if (isClean) {
                    mTvFinishTitle.setText("手机已清理干净");
                    mTvFinishDesc.setVisibility(View.GONE);
                } else {
                    mTvFinishTitle.setText("手机已清理干净");
                    // cleanedSize must be non-null here, because String.format would print "null"
                    // and cleanedSize.length() would throw. The span again starts after the
                    // three-character prefix. For example, "35MB" covers offsets 3 to 7.
                    content = String.format("清理了%s垃圾", cleanedSize);
                    spannableString = new SpannableString(content);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3, cleanedSize.length() + 3, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan((int) DisplayUtils.sp2px(32)), 3, cleanedSize.length() + 3, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvFinishDesc.setText(spannableString);
                }

                StatisticsTracker.trackEventJson("deepCleaningBtnShow", new String[]{"ifFirst", "UnFirstin"});
                    String str = getResources().getString(R.string.bs);
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFF5959"));
                int end = str.length();
                // The red span runs from offset 26 to the end of the bs string resource. That
                // string must be at least 26 characters long, or setSpan throws.
                builder.setSpan(foregroundColorSpan, 26, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(builder);
                // The sliding icon is set up only for the junk clean result, which is the only
                // branch that shows the deep-clean prompt text.
                setupIconAnimation();
                break;
            case "wxClean":
                tvTitle.setText("微信垃圾");
                StatisticsTracker.trackEventJson("wechatCleaningResultPageShow", new String[]{"ifFirst", AppSettings.isFirstWechatClean() ?
                        "firstin" : "UnFirstin", "functionEntrance", functionEntrance});
                MainActivity.homePageName = "wechatCleaningResultPage";
                if (isClean) {
                    mTvFinishTitle.setText("微信垃圾已清理");
                    mTvFinishDesc.setVisibility(View.GONE);
                } else {
                    mTvFinishTitle.setText("微信垃圾已清理");
                    content = String.format("清理了%s垃圾", cleanedSize);
                    spannableString = new SpannableString(content);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3, cleanedSize.length() + 3, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan((int) DisplayUtils.sp2px(32)), 3, cleanedSize.length() + 3, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvFinishDesc.setText(spannableString);
                }
                // Resets the stored WeChat junk size now that its result has been shown. The video
                // and deep clean branches do the same for their own sizes.
                AppSettings.setWechatJunkSize(0.0F);
                break;
            case "videoClean":
                tvTitle.setText("抖音快手专清");
                if (isClean) {
                    mTvFinishTitle.setText("垃圾已清理干净");
                    mTvFinishDesc.setVisibility(View.GONE);
                } else {
                    mTvFinishTitle.setText("垃圾已清理干净");
                    content = String.format("清理了%s垃圾", cleanedSize);
                    spannableString = new SpannableString(content);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3, cleanedSize.length() + 3, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan((int) DisplayUtils.sp2px(32)), 3, cleanedSize.length() + 3, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvFinishDesc.setText(spannableString);
                }
                StatisticsTracker.trackEvent("vidCleanResultPageShow");
                AppSettings.setVideoJunkSize(0.0F);
                break;
            case "deep_clean":
                tvTitle.setText(getResources().getString(R.string.cd));
                StatisticsTracker.trackEventJson("deepCleaningResultPageShow", new String[]{"directshow", isClear, "ifFirst",
                        isFirst ? "firstin" : "UnFirstin", "functionEntrance", functionEntrance});
                AppSettings.markDeepCleanDone();

                if (isClean) {
                    mTvFinishTitle.setText("手机已清理干净");
                    mTvFinishDesc.setVisibility(View.GONE);
                } else {
                    mTvFinishTitle.setText("手机已清理干净");
                    content = String.format("清理了%s垃圾", cleanedSize);
                    spannableString = new SpannableString(content);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3, cleanedSize.length() + 3, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan((int) DisplayUtils.sp2px(32)), 3, cleanedSize.length() + 3, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvFinishDesc.setText(spannableString);
                }
                AppSettings.setDeepJunkSize(0.0F);
                break;
            case "type_net_safe":
                tvTitle.setText(getResources().getString(R.string.et));
                functionItem = "netSafe";
                StatisticsTracker.trackEventJson("wifiSafeResultPageShow", new String[]{"directshow", isClear, "ifFirst", isFirst ?
                        "firstin" : "UnFirstin", "functionEntrance", functionEntrance});
                AppSettings.markOptimized();
                AppSettings.setIssueCount(0);
                MainActivity.homePageName = "wifiSafeResultPage";
                // Defaults to 2 when no device count was passed. That value is both shown and used
                // to decide whether the device-list link appears.
                int unSafeCount = getArguments().getInt("ex_dev_count", 2);
                WifiInfo info = WifiSupportManager.getConnectedWifiInfo(AppContext.getContext());
                String ssid = "";
                if (info != null) {
                    // getSSID() returns the name wrapped in double quotes when it decodes as
                    // UTF-8, so the quotes are stripped.
                    ssid = info.getSSID().replace("\"", "");
                }
                String countStr = String.valueOf(unSafeCount);
                String safeContent = "网络安全，当前连接设备: " + unSafeCount;
                SpannableString sp = new SpannableString(safeContent);
                // The prefix before the count is 13 characters, including the colon and the space.
                // With 3 devices, offsets 13 to 14 are colored yellow.
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF23E")), 13, 13 + countStr.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvFinishTitle.setText(sp);
                if (unSafeCount > 0) {
                    mTvFinishDesc.setText("查看连接设备");
                    mTvFinishDesc.setTextColor(Color.parseColor("#FFF23E"));
                } else {
                    mTvFinishDesc.setVisibility(View.GONE);
                }
                mTvFinishDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                mTvFinishDesc.getPaint().setAntiAlias(true);//抗锯齿
                // Any stored signal score below 85 is replaced with a random value from 85 to 99,
                // because nextInt(15) gives 0 to 14.
                if (AppSettings.getSignalScore() < 85) {
                    AppSettings.setSignalScore(new Random().nextInt(15) + 85);
                }
                AppSettings.markNetSafeDone();
                break;
            case "type_wifi_speed_test":
                tvTitle.setText(getResources().getString(R.string.eu));
                functionItem = "netSpeedTest";
                StatisticsTracker.trackEventJson("wifiSpeedTestResultPageShow", new String[]{"directshow", isClear});
                MainActivity.homePageName = "wifiSpeedTestResultPage";
                String titleContent = String.format("网速%s/S", FileSizeFormat.formatSize(downloadLength));
                // The value is taken as downloadLength times 8 and printed with no decimals,
                // followed by its unit. A "MB" unit is then shortened to "M".
                String speedMB = String.format(Locale.getDefault(), "%.0f", FileSizeFormat.toUnitValue(downloadLength * 8L)) +
                        FileSizeFormat.getUnit(downloadLength * 8L);
                if (speedMB.contains("MB")) {
                    speedMB = speedMB.replace("MB", "M");
                }
                String speedContent = "相当于" + speedMB + "宽带";
                SpannableString tmSp = new SpannableString(speedContent);
                // "相当于" is three characters long, so the span from 3 to 3 plus the length of
                // speedMB covers the speed text and its unit.
                tmSp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3, speedMB.length() + 3, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                tmSp.setSpan(new AbsoluteSizeSpan((int) DisplayUtils.sp2px(20)), 3, speedMB.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvFinishTitle.setText(titleContent);
                mTvFinishDesc.setText(tmSp);
                break;
            case "type_wifi_speed_up":
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getResources().getString(R.string.hx));
                functionItem = "netSpeedup";
                StatisticsTracker.trackEventJson("wifiSpeedUpResultPageShow", new String[]{"directshow", isClear, "ifFirst", isFirst ?
                        "firstin" : "UnFirstin", "functionEntrance", functionEntrance});
                int speedPercent;
                if (isClean) {
                    speedPercent = AppSettings.getWifiSpeedUpPercent();
                } else {
                    // A fresh result is random from 50 to 75 percent. A repeat visit with isClean
                    // reuses the stored percent, and either value is saved again below.
                    speedPercent = new Random().nextInt(26) + 50;
                }
                mTvFinishTitle.setText("网络已加速");
                AppSettings.setWifiSpeedUpPercent(speedPercent);
                String speedup = String.format("网络已加速,提升%d%%", speedPercent);
                SpannableString ss = new SpannableString(speedup);
                // The number starts at offset 6, after five characters and a comma. The extra 3 in
                // the end offset widens the yellow span. For example, with 60 the span covers
                // offsets 6 to 11, which is the end of the 11-character string.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FDFE39")), 6, String.valueOf(speedPercent).length() + 6 + 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvFinishTitle.setText(ss);
                mTvFinishDesc.setVisibility(View.GONE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 4, String.valueOf(speedPercent).length() + 4, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan((int) DisplayUtils.sp2px(32)), 4, String.valueOf(speedPercent).length() + 4, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvFinishDesc.setText(ss);
                break;
            case "speedup":
                tvTitle.setText(getResources().getString(R.string.b_));
                functionItem = "myPhoneSpeeding";
                StatisticsTracker.trackEventJson("speedingResultShow", new String[]{"directshow", isClear, "ifFirst", isFirst ?
                        "firstin" : "UnFirstin", "functionEntrance", functionEntrance});
                AppSettings.markOptimized();
                AppSettings.setIssueCount(0);
                MainActivity.homePageName = "speedingResultPage";
                // When any of the three strategy switches is on, speed-ups are counted per
                // calendar day. The count goes up by one on the same date and goes back to 1 on a
                // new date, and today is then stored.
                if (FunctionStrategy.isOpenStartUpOptAd() || FunctionStrategy.isOpenNotificationOptAd() || FunctionStrategy
                        .isOpenBackgroundDynamicIcon()) {
                    String lastDate = AppSettings.getSpeedUpDate();
                    String today = DateUtils.formatToday(DateUtils.createFormat("yyyy-MM-dd"));
                    if (today.equals(lastDate)) {
                        AppSettings.setSpeedUpTimes(AppSettings.getSpeedUpTimes() + 1);
                    } else {
                        AppSettings.setSpeedUpTimes(1);
                    }
                    AppSettings.setSpeedUpDate(today);
                }
                if (isClean) {
                    mTvFinishTitle.setText("手机已加速");
                    mTvFinishDesc.setVisibility(View.GONE);
                } else {
                    mTvFinishTitle.setText("手机已加速");
                    int count;
                    Random random = new Random();
                    // With more than 5 apps, the count is random from 5 up to cleanCount minus 1.
                    // With the default of 18, that is 5 to 17. Counts of 5 or fewer are shown
                    // unchanged, and nextInt would throw for a bound of zero.
                    if (cleanCount > 5) {
                        count = cleanCount - 5;
                        count = random.nextInt(count) + 5;
                    } else {
                        count = cleanCount;
                    }
                    content = String.format("释放了%d个后台应用", count);
                    spannableString = new SpannableString(content);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3, String.valueOf(count).length() + 3, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan((int) DisplayUtils.sp2px(32)), 3, String.valueOf(count).length() + 3,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvFinishDesc.setText(spannableString);
                }
                break;
            case "coolDown":
                tvTitle.setText(getResources().getString(R.string.b2));
                functionItem = "myPhoneCoolDown";
                StatisticsTracker.trackEventJson("coolDownCoolDownResultPageShow", new String[]{"directshow", isClear});
                MainActivity.homePageName = "coolDownResultPage";
                mTvFinishTitle.setText("手机已降温");
                mTvFinishDesc.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        svContent.getHitRect(new Rect());
        svContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The first scroll that happens while the news list is visible starts the news
                // timer and sends NewsShow. It does this only once per view, because newsShown
                // stays true.
                FinishCleanFragment2.this.scrollY = oldScrollY;
                if (!newsShown && rvNews.getVisibility() == View.VISIBLE) {
                    newsShown = true;
                    newsStartTime = System.currentTimeMillis();
                    StatisticsTracker.trackEventJson("NewsShow", new String[]{"functionEntrance", "ResultPage"});
                }
                int chidrenViewHeight = v.getChildAt(0).getMeasuredHeight();
                int nSVHeight = v.getMeasuredHeight();
            }
        });
        // The cast expects the second ad container to sit in a LinearLayout, and the margin is
        // cleared so that it lines up with the content above.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAdContainerView2.getLayoutParams();
        lp.topMargin = 0;
        mAdContainerView2.setLayoutParams(lp);

        DebugLog.debug("wsLog", "initView");

        // The clean-state path shows the banner only after the Lottie completion animation ends.
        // The other path shows it at once.
        if (isClean) {
            playFinishAnimation();
        } else {
            showBanner(false);
        }
    }

    /**
     * 处理深度清理入口icon动画
     */
    public final void setupIconAnimation() {
        // Waits for a layout pass so that tvDeepClean has its real width before the animator's
        // travel distance is computed.
        tvDeepClean.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int maxDistance = tvDeepClean.getWidth();
                // Slides ivBgAnim across the text width plus 65dp every 2.3 seconds and restarts
                // from zero each loop. For a 300px text on a 3x screen, the travel is 300 + 195 =
                // 495px.
                iconAnimator = ObjectAnimator.ofFloat(ivBgAnim, "translationX", 0, maxDistance + DisplayUtils.dp2px(65));
                iconAnimator.setDuration(2300);
                iconAnimator.setRepeatCount(ValueAnimator.INFINITE);
                iconAnimator.setRepeatMode(ValueAnimator.RESTART);
                iconAnimator.start();
                // The listener removes itself after the first layout, so only one animator is ever
                // created. Further layouts would otherwise start more copies.
                tvDeepClean.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 播放清理完成动画
     */
    public final void playFinishAnimation() {
        mLottieFinishClean.useHardwareAcceleration(true);
        mLottieFinishClean.setImageAssetsFolder("lottie_finish_clean");
        mLottieFinishClean.setAnimation("lottie_finish_clean.json");
        mLottieFinishClean.playAnimation();
        // The listener is added right after playAnimation. The end callback hides the animation
        // and hands control to showBanner.
        mLottieFinishClean.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLottieFinishClean.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLottieFinishClean.setVisibility(View.GONE);
                showBanner(true);
            }
        });
    }

    /**
     * Back presses are always consumed. Whether the page actually closes depends on finishPage,
     * which ignores the press until the banner animation has finished.
     */
    @Override
    public boolean shouldInterceptBack() {
        finishPage(true);
        return true;
    }

    @Override
    public void initListeners(View view) {
    }

    /**
     * Click handler for the back button, the deep-clean entry and the device-list link. The link
     * only acts on the network safety result.
     */
    public void onBackClicked(View view) {
        switch (view.getId()) {
            case R.id.hd:
                StatisticsTracker.trackEventJson("backButtonClickPage", new String[]{"pageEntrance",
                        MainActivity.homePageName});
                finishPage(true);
                break;
            case R.id.ue:
                StatisticsTracker.trackEventJson("deepCleaningBtnClick", new String[]{"ifFirst", "UnFirstin"});
                FragmentActivity activity = getActivity();
                // A destroyed activity cannot switch fragments, so the deep-clean page opens only
                // while the activity is alive.
                if (activity != null && !activity.isDestroyed()) {
                    DeepCleanFragment fragment = DeepCleanFragment.newInstance(false, "HomePageBtn");
                    ((BaseMvpActivity) Objects.requireNonNull(activity)).switchFragment(this, fragment);
                }
                break;
            case R.id.uv:
                if (TextUtils.equals("type_net_safe", type)) {
                    activity = getActivity();
                    if (activity instanceof BaseMvpActivity) {
                        // The original arguments, including "ex_dev_count" and "ex_dev_list", are
                        // passed unchanged to the device list page.
                        ConnectedDeviceFragment fragment = ConnectedDeviceFragment.newInstance(getArguments());
                        ((BaseMvpActivity) activity).switchFragment(this, fragment);
                    }
                }
                break;
        }
    }

    /**
     * @param leavePage 为 true 时发送返回事件并退出当前页面
     */
    public final void finishPage(boolean leavePage) {
        // No action is taken before active is set at the end of the banner animation.
        if (!active) {
            return;
        }
        // The back event is posted only when leaving, and only when a device was connected or this
        // is the first visit to the network safety result. In every other case netSafeChecked is
        // reset instead.
        if (!deviceConnected && (!isFirst || !TextUtils.equals(type, "type_net_safe"))) {
            netSafeChecked = false;
        } else if (leavePage) {
            EventBus.getDefault().post(new ResultPageBackEvent(deviceConnected));
        }
        // One-time work on the first finish ever: the flag is cleared so this never runs again. A
        // sticky event then carries the storage-write permission state, so subscribers that
        // register later still receive it.
        if (AppSettings.isFirstFinish()) {
            AppSettings.clearFirstFinish();
            EventBus.getDefault().post(new FirstFinishEvent());
            boolean acceptWritePermission = NetworkUtils.canWriteStorage(AppContext.getContext());
            EventBus.getDefault().postSticky(new IsAcceptWritePermission(acceptWritePermission));
        }
        // With false, as from the safety banner, the events are still sent but the back stack is
        // left alone, so the caller can switch to another fragment.
        if (leavePage) {
            popAllBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        // Animators are cancelled before super so that their update listeners stop touching the
        // banner and icon views being torn down. The banner's listeners go first: the cancel
        // would run its end, which marks the result shown on a page that is leaving.
        if (bannerAnimator != null) {
            bannerAnimator.removeAllListeners();
            bannerAnimator.cancel();
        }
        if (iconAnimator != null) {
            iconAnimator.cancel();
        }
        if (mLottieFinishClean != null) {
            mLottieFinishClean.removeAllUpdateListeners();
        }

        EventBus.getDefault().post(new ResultPageDestroyEvent());
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the seconds the news list has been on screen since its timer last started. Integer
        // division drops fractions, so 2.9 seconds is reported as 2.
        if (newsStartTime > 0) {
            StatisticsTracker.trackEventJson("NewsShowTime", new String[]{"functionEntrance", "ResultPage", "NewsShowTime",
                    String.valueOf((System.currentTimeMillis() - newsStartTime) / 1000)});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
        }
        // The news timer starts again, so the next pause reports only the time since now.
        if (newsStartTime > 0) {
            newsStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The video timer is reported when the page becomes visible again, and then cleared, so
        // each play is sent only once.
        if (videoPlaying) {
            if (isVisibleToUser && videoStartTime > 0) {
                videoPlaying = false;
                StatisticsTracker.trackEventJson("VideoPlayTime", new String[]{"functionEntrance", "ResultPage", "VideoPlayTime",
                        String.valueOf((System.currentTimeMillis() - videoStartTime) / 1000)});
                videoStartTime = 0;
            }
        }
        // Becoming visible restarts the news timer. Becoming hidden reports the time since the
        // last start, in the same way as onPause.
        if (newsStartTime > 0) {
            if (isVisibleToUser) {
                newsStartTime = System.currentTimeMillis();
            } else {
                StatisticsTracker.trackEventJson("NewsShowTime", new String[]{"functionEntrance", "ResultPage", "NewsShowTime",
                        String.valueOf((System.currentTimeMillis() - newsStartTime) / 1000)});
            }
        }
    }

     /**
      * Subscribes to strategy updates on the main thread. The handler body is empty.
      */
     @Subscribe(threadMode = ThreadMode.MAIN)
     public void onAppStrategyUpdateEvent(AppStrategyUpdateEvent event){
     }

    @Override
    public void initData() {
    }
    // 展示banner栏
    public final void showBanner(boolean playAnim) {
        // The banner is reset to the full screen height so the shrink always starts from the top,
        // whichever path called this.
        rlBanner.setVisibility(View.VISIBLE);
        int bannerHeight = DisplayUtils.getScreenHeight();
        ViewGroup.LayoutParams layoutParams = rlBanner.getLayoutParams();
        layoutParams.height = bannerHeight;
        rlBanner.setLayoutParams(layoutParams);
        rlBanner.requestLayout();
        // A ViewStub can be inflated only once, because it replaces itself in its parent. So the
        // safety banner and its two looping Lottie views are built only on a first load.
        if (isFirstLoad()) {
            View view = stubNetSafe.inflate();
            netSafeAnim = view.findViewById(R.id.l_);
            netSafeAnim.setImageAssetsFolder("lottie_net_safe_result_page/images");
            netSafeAnim.setAnimation("lottie_net_safe_result_page/data.json");
            netSafeAnim.enableMergePathsForKitKatAndAbove(true);
            netSafeAnim.useHardwareAcceleration(true);
            netSafeAnim.setRepeatMode(ValueAnimator.RESTART);
            netSafeAnim.setRepeatCount(ValueAnimator.INFINITE);

            mainGuideLottie = view.findViewById(R.id.l6);
            mainGuideLottie.setImageAssetsFolder("main_guide_lottie");
            mainGuideLottie.setAnimation("main_guide.json");
            mainGuideLottie.enableMergePathsForKitKatAndAbove(true);
            mainGuideLottie.useHardwareAcceleration(true);
            mainGuideLottie.setRepeatMode(ValueAnimator.RESTART);
            mainGuideLottie.setRepeatCount(ValueAnimator.INFINITE);

            TextView disTv = view.findViewById(R.id.vi);
            SpannableString ss = new SpannableString("当前网络有潜在风险\n建议立即查杀");
            // Colors the characters at offsets 5 to 8 of the first line red.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3232")), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            disTv.setText(ss);
            // A tap leaves through finishPage(false) rather than popping the back stack, then
            // opens the ARP check page. safeClicked is set even when the activity is not a
            // MainActivity, so a later tap will not retry.
            view.setOnClickListener(v -> {
                if (!safeClicked) {
                    Activity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        finishPage(false);
                        ((MainActivity) activity).switchFragment(null, ArpCheckFragment.newInstance("ResultPage"));
                        StatisticsTracker.trackEvent("resultPageSafeClick");
                    }
                    safeClicked = true;
                }
            });
            StatisticsTracker.trackEvent("resultPageSafeShow");
        }
        // Shrinks the banner from screen height to 100dp over 500ms, after a 500ms delay. Each
        // frame writes the height into the layout params.
        bannerAnimator = ValueAnimator.ofInt(bannerHeight, DisplayUtils.dp2px(100));
        bannerAnimator.setDuration(500);
        bannerAnimator.setStartDelay(500);
        bannerAnimator.setInterpolator(new LinearInterpolator());
        bannerAnimator.addUpdateListener(animation -> {
            int h = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = rlBanner.getLayoutParams();
            params.height = h;
            rlBanner.setLayoutParams(params);
            rlBanner.requestLayout();
        });
        bannerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reaching the end enables back handling through finishPage and marks the result
                // animation as done.
                active = true;
                resultAnimDone = true;
                // The two looping Lottie animations are posted through ThreadPool.runUITask with
                // 1000, and each is null-checked because they exist only if the stub was inflated.
                ThreadPool.runUITask(() -> {
                    if (netSafeAnim != null) {
                        netSafeAnim.playAnimation();
                    }
                    if (mainGuideLottie != null) {
                        mainGuideLottie.playAnimation();
                    }
                }, 1000);
                // The result is recorded as shown, and ResultAnimEndEvent is sent, only when a
                // device was connected at initViews time.
                if (deviceConnected) {
                    AppSettings.markResultShown();
                    EventBus.getDefault().post(new ResultAnimEndEvent());
                }
                // functionItem is still null for types whose branch does not set it, such as the
                // junk, WeChat, video, deep clean and virus results.
                StatisticsTracker.trackEventJson("ResultPageAnima", new String[]{"ifFirst", isFirst ?
                        "firstin" : "UnFirstin", "functionItem", functionItem, "functionEntrance", functionEntrance});
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        bannerAnimator.start();
    }
}
