/*
 * Shows the details of one WiFi network and lets the user connect to it or forget it. newInstance
 * stores a WifiBean in the arguments. initData copies that bean once, then rebuilds the info rows
 * and the action button from it; it runs again whenever the bean changes. A connect attempt goes
 * through connect, the password dialog or connectToWifi. Its outcome comes back through
 * WifiBroadcastReceiver or the 15-second timer, which share the connecting flag and
 * timeoutDisposable. The receiver registered in initViews is unregistered in onDestroyView.
 */
package com.lorriren.master.mvp.view.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.trace.DebugLog;
import android.support.v7.widget.base.BasePresenter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.disposable.Disposable;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.util.ToastUtils;
import android.support.v7.widget.statistics.StatisticsTracker;
import com.gyf.barlibrary.ImmersionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.wifi.WifiBean;
import com.lorriren.master.wifi.WifiSupportManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WifiDetailFragment extends BaseMvpFragment {
    public LinearLayout mLlContainer;
    public TextView mTvButton;
    public RelativeLayout mRlTitleTop;
    public View mStatusBarView;
    public TextView mTvTitle;
    /**
     * 1 when the bean's state is 未连接, so the button starts a connection; 2 for any other state, so
     * the button opens the system WiFi settings. Only initData sets it.
     */
    public int connectState;
    /**
     * Local copy of the argument bean. It stays null until the first initData; after that the
     * receiver and onActivityResult change it and call initData to redraw.
     */
    public WifiBean wifiBean;
    public WifiBroadcastReceiver wifiReceiver;
    public WifiConnectDialog connectDialog;
    /**
     * Handle of the 15-second timer from startTimeout; it is null until the first attempt, which
     * is why cancelTimeout checks for null.
     */
    public Disposable timeoutDisposable;
    /**
     * Set when an attempt starts and cleared on success, timeout or authentication error; the
     * timer callback and the authentication-error branch act only while it is true.
     */
    public boolean connecting;

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.c4;
    }

    @Override
    public void initData() {
        // Old rows are cleared first because initData runs again after every state change and
        // would otherwise append duplicate rows.
        mLlContainer.removeAllViews();
        // The argument bean is copied only on the first call, so later calls keep the state
        // written by the receiver and onActivityResult. This needs the key_bean argument from
        // newInstance, since readBeanArgument returns null without arguments.
        if (wifiBean == null) {
            final WifiBean fromWifi = readBeanArgument();
            wifiBean = new WifiBean();
            wifiBean.setWifiName(fromWifi.getWifiName());
            wifiBean.setLevel(fromWifi.getLevel());
            wifiBean.setLevelValue(fromWifi.getLevelValue());
            wifiBean.setState(fromWifi.getState());
            wifiBean.setCapabilities(fromWifi.getCapabilities());
            wifiBean.setLinkSpeed(fromWifi.getLinkSpeed());
            wifiBean.setIdAddress(fromWifi.getIdAddress());
        }
        addInfoRow("WiFi名称", wifiBean.getWifiName());
        // Adds 100 to levelValue, so a levelValue of -55 shows as 45%.
        addInfoRow("信号强度", (wifiBean.getLevelValue() + 100) + "%");
        // Empty capabilities give an empty string, which addInfoRow skips, so no encryption row
        // appears.
        addInfoRow("加密方式", TextUtils.isEmpty(wifiBean.getCapabilities()) ? "" : WifiSupportManager.getEncryptionName(wifiBean.getCapabilities()));
        addInfoRow("最大连接速度", wifiBean.getLinkSpeed());
        addInfoRow("分配的IP地址", wifiBean.getIdAddress());
        // Any state text other than 未连接 selects the forget action; getState must be non-null for
        // equals.
        if (wifiBean.getState().equals("未连接")) {
            connectState = 1;
            mTvButton.setText("立即连接");
        } else {
            connectState = 2;
            mTvButton.setText("忘记WiFi");
        }

    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code onClick uses when it opens the system WiFi settings.
        if (requestCode == 100) {
            //返回
            DebugLog.error("wsLog", "系统wifi返回");
            // A missing saved configuration after returning is treated as a forgotten network.
            // Clearing speed and IP makes addInfoRow drop those two rows on the redraw.
            WifiConfiguration config = WifiSupportManager.getSavedConfiguration(getActivity(), wifiBean.getWifiName());
            if (config == null) {
                wifiBean.setState("未连接");
                wifiBean.setLinkSpeed("");
                wifiBean.setIdAddress("");
                initData();
            }
        }
    }

    @Override
    public void initViews(View view) {
        mTvTitle.setText("网络详情");
        // Listens for network state and supplicant state changes; onDestroyView unregisters this
        // receiver, so every registration here must be paired with it.
        wifiReceiver = new WifiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        getActivity().registerReceiver(wifiReceiver, intentFilter);
        StatisticsTracker.trackEventJson("wifidetailPage", new String[]{"connect", "true"});
    }

    /**
     * Stores the bean under key_bean, the key readBeanArgument reads back.
     */
    public static WifiDetailFragment newInstance(WifiBean wifiBean) {
        WifiDetailFragment fragment = new WifiDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_bean", wifiBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null when no arguments were set, for example when the fragment was created without
     * newInstance.
     */
    public final WifiBean readBeanArgument() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return (WifiBean) arguments.getSerializable("key_bean");
        }
        return null;
    }

    /**
     * Rows with null or empty text are skipped. Each row is inflated with attachToRoot false, so
     * its layout params come from mLlContainer, and is then added explicitly.
     */
    public final void addInfoRow(String title, String text) {
        if (!TextUtils.isEmpty(text)) {
            View rowView = LayoutInflater.from(getContext()).inflate(R.layout.cq, mLlContainer, false);
            TextView tvTitle = rowView.findViewById(R.id.v9);
            TextView tvContent = rowView.findViewById(R.id.xc);
            tvTitle.setText(title);
            tvContent.setText(text);
            mLlContainer.addView(rowView);
        }
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {

    }

    //连接指定的无线网络
    @SuppressLint("CheckResult")
    public void connectToWifi(String ssid, String pwd) {
        // With WiFi off, it only asks for WiFi to be turned on and returns; no attempt or timer
        // starts, so the user has to tap again.
        if (!WifiSupportManager.isWifiEnabled(getContext())) {
            ToastUtils.show("请先打开WiFi");
            WifiSupportManager.openWifi(getContext());
            return;
        }
        // The cipher type is derived from the bean's capabilities, whatever ssid is passed in.
        WifiConfiguration wifiConfig = WifiSupportManager.createWifiConfig(ssid, pwd,
                WifiSupportManager.getCipherType(wifiBean.getCapabilities()));
        WifiSupportManager.addNetwork(wifiConfig, getContext());
        // Disabling the button stops a second tap from starting a parallel attempt; the receiver
        // or the timer enables it again.
        mTvButton.setEnabled(false);
        mTvButton.setText("正在连接...");
        connecting = true;
        startTimeout();
    }


    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Both bound click targets arrive here, and the view id picks the branch.
        switch (view.getId()) {
            case R.id.hd:
                popAllBackStack();
                StatisticsTracker.trackEventJson("wifidetailBackClick");
                break;
            case R.id.tr:
                // When connectState is 1 it connects; otherwise it opens the system WiFi settings
                // with request code 100, whose result onActivityResult checks.
                if (connectState == 1) {
                    StatisticsTracker.trackEventJson("wifidetailConnClick");
                    connect();
                } else {
                    startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 100);
                    StatisticsTracker.trackEventJson("wifidetailForgetClick");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver in initViews; cancelling the timer keeps its callback from
        // touching the button after the view is gone.
        getActivity().unregisterReceiver(wifiReceiver);
        cancelTimeout();
    }

    public final void cancelTimeout() {
        // Handles a timer that never started (null) or has already finished; a second call has no
        // effect.
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
    }

    public final void connect() {
        // Open networks go straight to connectToWifi with an empty password. Secured networks
        // reuse a saved configuration when one exists and ask for a password otherwise.
        if (WifiSupportManager.getCipherType(wifiBean.getCapabilities()) == WifiSupportManager.WifiCipherType.WIFICIPHER_NOPASS) {
            //不需要密码
            connectToWifi(wifiBean.getWifiName(), "");
        } else {
            WifiConfiguration config = WifiSupportManager.getSavedConfiguration(getActivity(), wifiBean.getWifiName());
            //需要密码
            if (config != null) {
                //记住密码
                WifiInfo currentWifiInfo = WifiSupportManager.getConnectedWifiInfo(getActivity());
                // The current network is disabled first; then enableNetwork with true asks
                // WifiManager to connect to the saved one.
                if (currentWifiInfo != null) {
                    WifiSupportManager.getWifiManager(getActivity()).disableNetwork(currentWifiInfo.getNetworkId());
                }
                WifiSupportManager.getWifiManager(getActivity()).enableNetwork(config.networkId, true);
                // This path sets connecting but leaves the button enabled and starts no timer;
                // only connectToWifi starts one.
                mTvButton.setText("正在连接...");
                connecting = true;
            } else {
                showConnectDialog();
            }
        }
    }

    public final void showConnectDialog() {
        // A new dialog opens only when none is visible, so repeated taps or a password error do
        // not stack dialogs. The credentials entered in the dialog go to connectToWifi.
        if (wifiBean != null && (connectDialog == null || !connectDialog.isVisible())) {
            connectDialog = WifiConnectDialog.newInstance(wifiBean);
            connectDialog.setConnectListener(new WifiConnectDialog.OnConnectListener() {
                @Override
                public void onConnect(String name, String pwd) {
                    connectToWifi(name, pwd);
                }
            });
            FragmentManager fragmentManager = getFragmentManager();
            String tag = WifiConnectDialog.class.getName();
            connectDialog.show(fragmentManager, tag);
            // Passes the same fragment manager and tag to VdsAgent after the dialog is shown.
            VdsAgent.showDialogFragment(connectDialog, fragmentManager, tag);
        }
    }

    public final void startTimeout() {
        //15秒后仍未连上则视为超时
        timeoutDisposable = Disposables.from(Observable.timer(15L, TimeUnit.SECONDS)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // After a timeout during an attempt, connect runs again, which may
                        // re-enable the saved network or show the password dialog. An open
                        // network is not tried again: its attempt would start a new timer.
                        if (connecting) {
                            // Restores the button as it was before the attempt and clears
                            // connecting, so a later authentication error is not reported again.
                            mTvButton.setEnabled(true);
                            mTvButton.setText("立即连接");
                            ToastUtils.show("连接超时，请重试");
                            connecting = false;
                            StatisticsTracker.trackEventJson("wifiConnPopupResult", new String[]{"success", "false"});
                            if (WifiSupportManager.getCipherType(wifiBean.getCapabilities()) != WifiSupportManager.WifiCipherType.WIFICIPHER_NOPASS)
                                connect();
                        }
                    }
                }));
    }

    /**
     * As an inner class, it reads and writes the fragment's wifiBean, connecting flag and button
     * directly.
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // Only the two actions added to the filter in initViews arrive here.
            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // DISCONNECTED and CONNECTING are only logged; only CONNECTED changes the
                    // bean.
                    if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                        DebugLog.error("wsLog", "wifi没连上");
                    } else if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                        DebugLog.error("wsLog", "连上了");
                        WifiInfo currentWifiInfo = WifiSupportManager.getConnectedWifiInfo(getContext());
                        WifiSupportManager.getConnectedWifiInfo(getContext());
                        // getSSID wraps UTF-8 names in double quotes, which are stripped before
                        // comparing, so "Home" in quotes becomes Home.
                        String ssid = currentWifiInfo.getSSID().replace("\"", "");
                        if (!TextUtils.isEmpty(ssid)) {
                            // A connection to this bean's network fills in IP and speed and ends
                            // the attempt; a connection to any other network marks this one 未连接.
                            // In both cases initData then redraws the rows and button.
                            if (ssid.equals(wifiBean.getWifiName())) {
                                // The success toast shows only on a change of state, not for
                                // repeated CONNECTED broadcasts while the bean is already 已连接.
                                if (!TextUtils.equals("已连接", wifiBean.getState())) {
                                    ToastUtils.show("连接成功");
                                }
                                wifiBean.setState("已连接");
                                wifiBean.setIdAddress(WifiSupportManager.formatIpAddress(currentWifiInfo.getIpAddress()));
                                wifiBean.setLinkSpeed(WifiSupportManager.formatLinkSpeed(currentWifiInfo));
                                mTvButton.setEnabled(true);
                                cancelTimeout();
                                connecting = false;
                                StatisticsTracker.trackEventJson("wifiConnPopupResult", new String[]{"success", "true"});
                            } else {
                                wifiBean.setState("未连接");
                            }
                            initData();
                        }
                    } else if (NetworkInfo.State.CONNECTING == networkInfo.getState()) {
                        DebugLog.error("wsLog", "正在连接");
                    }
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    // -1 is the default when the broadcast carries no error, so ordinary
                    // supplicant state changes fall through.
                    int errorCode = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                    DebugLog.error("wsLog", "连接错误，错误码：" + errorCode);
                    if (errorCode == WifiManager.ERROR_AUTHENTICATING) {
                        // Only an attempt in progress is reported, and its timer is cancelled so
                        // no timeout message follows.
                        if (connecting) {
                            mTvButton.setEnabled(true);
                            mTvButton.setText("立即连接");
                            ToastUtils.show("密码错误，请重试");
                            //再次弹窗
                            showConnectDialog();
                            cancelTimeout();
                            connecting = false;
                            StatisticsTracker.trackEventJson("wifiConnPopupResult", new String[]{"success", "false"});
                        }
                    }
                    break;
            }
        }
    }
}
