/*
 * Runs a LAN device scan with a live count and list, then hands the found devices to a result
 * fragment. When Wi-Fi is off, initViews shows a hint and stops early. Otherwise it sets up the
 * list, starts a LanScanTask on the serial executor and plays the animation. The task reports back
 * through the LanScanCallback methods: onDeviceFound updates the count text and the list, and
 * onProgress saves the count and navigates once progress reaches the total. functionEntrance, read
 * from the arguments, decides whether a back press clears the whole back stack or uses the default
 * handling.
 */
package com.lorriren.master.mvp.view.fragment;

import android.graphics.Color;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.base.BasePresenter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.event.FunctionBackEvent;
import android.support.v7.widget.scanner.LanScanCallback;
import android.support.v7.widget.scanner.LanScanTask;
import android.support.v7.widget.trace.LogFacade;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.wifi.WifiDeviceInfo;
import com.lorriren.master.wifi.WifiSupportManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ArpCheckFragment extends BaseMvpFragment implements LanScanCallback {

    /**
     * Number of devices reported so far; it drives the highlighted count text and is saved to
     * AppSettings and passed to the result page when the scan finishes.
     */
    public int foundCount;

    /**
     * Null if the fragment has no arguments bundle, and "unknown" if the bundle lacks the key.
     */
    public String functionEntrance;
    public int highlightColor;

    /**
     * The entry point travels in the fragment arguments, so readFunctionEntrance can recover it
     * even after the fragment is recreated.
     */
    public static ArpCheckFragment newInstance(String functionEntrance) {
        ArpCheckFragment fragment = new ArpCheckFragment();
        Bundle args = new Bundle();
        args.putString("functionEntrance", functionEntrance);
        fragment.setArguments(args);
        return fragment;
    }

    public TextView tvDevNumber;
    public RecyclerView rvDev;
    public LottieAnimationView mLottie;
    public TextView mTvTitle;

    public List<WifiDeviceInfo> deviceList;
    public android.support.v7.widget.adapter.DeviceListAdapter deviceAdapter;
    public LanScanTask scanTask;
    public LinearLayoutManager layoutManager;
    public View mIncludeWifiCloseView;
    public View rlTitleTop;
    public ProgressBar pbScan;

    @Override
    public void addPresenters(List<BasePresenter> presenters) {

    }

    @Override
    public void initListeners(View view) {
        view.findViewById(R.id.hd).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                exitOnBack();
            }
        });
        view.findViewById(R.id.vs).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                WifiSupportManager.openWifi(getActivity());
                exitOnBack();
            }
        });
    }


    @Override
    public void initViews(View view) {
        // Must run before the tracking call at the end of this method, which sends
        // functionEntrance.
        readFunctionEntrance();
        mTvTitle.setText(getResources().getString(R.string.et));
        rootContent.setBackgroundResource(R.drawable.b7);
        rlTitleTop.setBackgroundResource(0);
        // With Wi-Fi off, no adapter or scan task is created, so deviceAdapter stays null and
        // highlightColor stays 0 for this view.
        if (!WifiSupportManager.isWifiEnabled(AppContext.getContext())) {
            showToast("请打开wifi,并连接后重试");
            mIncludeWifiCloseView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mIncludeWifiCloseView, View.VISIBLE);
            TextView tvClosed = mIncludeWifiCloseView.findViewById(R.id.vd);
            tvClosed.setText("连接免费WiFi，请先打开WLAN");
            return;
        }
        highlightColor = Color.parseColor("#FFF23E");
        deviceList = new ArrayList<>();
        deviceAdapter = new android.support.v7.widget.adapter.DeviceListAdapter(R.layout.co, deviceList);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        rvDev.setLayoutManager(layoutManager);
        deviceAdapter.bindToRecyclerView(rvDev);

        SpannableString spannableString = new SpannableString("网络安全检测中");
        // Colours characters 4 up to 7 of the seven-character placeholder, which are its last
        // three characters.
        spannableString.setSpan(new ForegroundColorSpan(highlightColor), 4, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDevNumber.setText(spannableString);
        scanTask = new LanScanTask(getContext(), this);
        // The serial executor runs this scan one at a time after any other AsyncTask already
        // queued there.
        scanTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);

        mLottie.setImageAssetsFolder("dunpai");
        mLottie.setAnimation("dunpai.json");
        mLottie.enableMergePathsForKitKatAndAbove(true);
        mLottie.loop(true);
        mLottie.useHardwareAcceleration(true);
        mLottie.playAnimation();

        showToast("安全查杀需要较长时间，请耐心等候");

        StatisticsTracker.trackEventJson("wifiSafePageShow",
                new String[]{"ifFirst", isFirstLoad() ? "firstin" : "UnFirstin", "functionEntrance", functionEntrance});
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.bo;
    }

    @Override
    public void onDestroyView() {
        // Only a running or pending task is cancelled and dropped; a finished task is left, and
        // the field keeps it.
        if (scanTask != null && (scanTask.getStatus() == AsyncTask.Status.RUNNING || scanTask.getStatus() == AsyncTask.Status.PENDING)) {
            scanTask.cancel(true);
            scanTask = null;
        }
        super.onDestroyView();
    }

    // Coming from the home popup, or from the result page on first entry: post the event and clear the back stack
    @Override
    public void exitOnBack() {
        // Entry from HomePopup posts the event with false, and entry from ResultPage on a first
        // load posts it with true; any other entry falls through to the default back handling.
        boolean popToHome = TextUtils.equals("HomePopup", functionEntrance);
        if (popToHome || (isFirstLoad() && TextUtils.equals("ResultPage", functionEntrance))) {
            FunctionBackEvent event = new FunctionBackEvent(!popToHome);
            EventBus.getDefault().post(event);
            popAllBackStack();
        } else {
            super.exitOnBack();
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        // Makes the same decision as exitOnBack; returning true marks the back press as handled
        // here.
        boolean popToHome = TextUtils.equals("HomePopup", functionEntrance);
        if (popToHome || (isFirstLoad() && TextUtils.equals("ResultPage", functionEntrance))) {
            FunctionBackEvent event = new FunctionBackEvent(!popToHome);
            EventBus.getDefault().post(event);
            popAllBackStack();
            return true;
        }
        return super.shouldInterceptBack();
    }


    public final void readFunctionEntrance() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            functionEntrance = bundle.getString("functionEntrance", "unknown");
        }
    }

    @Override
    public void onProgress(int progress, int total) {
        LogFacade.error("test", "===> progress: " + progress + ", total: " + total);
        // Earlier progress reports only log; navigation starts once progress has reached total.
        if (progress >= total) {
            AppSettings.setDeviceCount(foundCount);
            navigateToResult(false);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        LogFacade.error("test", "===> error code: " + errorCode + ", msg: " + errorMsg);
    }

    @Override
    public void onDeviceFound(WifiDeviceInfo device) {
        // Scan callbacks can arrive after the fragment has left its activity, and without a
        // context the getString call below cannot run.
        if (isDetached() || getContext() == null) {
            return;
        }
        LogFacade.error("test", "===> find WifiDeviceInfo: " + device.toString());
        foundCount++;
        // The count is located inside the formatted text to colour it; for example, with
        // foundCount 12 the span covers "12" plus the one character that follows.
        String text = getString(R.string.b1, foundCount);
        SpannableString spannableString = new SpannableString(text);
        String count = String.valueOf(foundCount);
        int startPos = text.indexOf(count);
        int endPos = startPos + count.length() + 1;
        spannableString.setSpan(new ForegroundColorSpan(highlightColor), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDevNumber.setText(spannableString);
        deviceAdapter.addDevice(device);
        // The scroll is posted to run after the new item is added; the null check covers the
        // binding clearing rvDev before the posted action runs.
        rvDev.post(() -> {
            if (rvDev == null) {
                return;
            }
            int lastPos = deviceAdapter.getItemCount() - 1;
            rvDev.smoothScrollToPosition(lastPos);
        });
    }

    /**
     * fromGuide is false from the only call shown here, in onProgress, and the progress bar is
     * hidden after the switch is requested.
     */
    public final void navigateToResult(boolean fromGuide) {
        ((BaseMvpActivity) getActivity()).switchFragment(this, FinishCleanFragment2.newInstance("安全检测", "type_net_safe", functionEntrance, fromGuide, foundCount, deviceAdapter.getDevices(), isFirstLoad()));
        pbScan.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(pbScan, View.GONE);
    }

}
