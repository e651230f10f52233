/*
 * Drives the home screen: a connection status header, a function list that shows at most one
 * suggested tool, and a nearby Wi-Fi list, with two tabs to switch between the lists. Wi-Fi
 * broadcasts, a Wi-Fi-only NetworkCallback, a 30-second Rx timer, pull-to-refresh and EventBus
 * events all lead to wifiListPresenter.loadWifi, and the WifiView callback showWifiList fills
 * wifiBeans for the Wi-Fi list adapter. updateWifiInfo keeps currentWifiInfo, currentSsid and
 * currentWifi in step with the connected access point, and the status methods redraw the header
 * from them. updateFunctionList rebuilds selectedFunctions from the last-run times stored in
 * AppSettings, saves it, and pushes it to both adapters. addPresenters must create
 * wifiListPresenter before initData and the broadcast receiver use it, and the receiver and
 * callback registered in initViews are unregistered in onDestroyView.
 */
package com.lorriren.master.mvp.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.presenter.WifiListPresenter;
import android.support.v7.widget.adapter.WifiAdapter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import android.support.v7.widget.util.NetworkStatus;
import android.support.v7.widget.util.NetworkUtils;
import android.support.v7.widget.util.PrefsHelper;
import android.support.v7.widget.util.ToastUtils;
import android.support.v7.widget.event.FunctionBackEvent;
import android.support.v7.widget.event.LocationEvent;
import android.support.v7.widget.event.RefreshHomeEvent;
import android.support.v7.widget.event.UpdateEvent;
import android.support.v7.widget.view.WifiView;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.contract.Initializable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.v7.widget.trace.DebugLog;
import android.support.v7.widget.statistics.StatisticsTracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.base.BasePresenter;
import com.gyf.barlibrary.ImmersionBar;
import android.support.v7.widget.ui.DisplayUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allmate.wifi.R;
import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.MyApplication;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.wifi.WifiBean;
import com.lorriren.master.wifi.WifiSupportManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements WifiView so the presenter can query the list positions and hand back scan results.
 * Both adapters are built on the same selectedFunctions set until updateFunctionList replaces it
 * and pushes the new set to each of them.
 */
public class WifiHomeFragment extends BaseMvpFragment implements Initializable, WifiView {

    public static final String TAG = WifiHomeFragment.class.getSimpleName();
    /**
     * Backing list for wifiListAdapter, cleared and refilled on each showWifiList call while
     * wifiEnabled is true.
     */
    public List<WifiBean> wifiBeans = new ArrayList<>();
    /**
     * Gate for showWifiList. It is seeded in initData and then set by the WIFI_STATE_CHANGED
     * branch of the receiver: false on DISABLED, true on ENABLED.
     */
    public boolean wifiEnabled;
    public TextView tvStatus, tvWifiName, tvAcce, tvTab1, tvTab2;
    public Network network;
    /**
     * Stored without the surrounding quotes that WifiInfo.getSSID returns. It is set to "" while
     * disconnected or connecting, which turns off the hide filter in showWifiList.
     */
    public String currentSsid; // 当前连接的wifi名称
    public WifiInfo currentWifiInfo;
    /**
     * Set to true on Wi-Fi connect and to false on disconnect or connecting. It is read only by
     * showWifiList.
     */
    public boolean hideConnectedWifi; // 是否隐藏已连接的wifi
    /**
     * Function indices 0 to 4, matched to the five last-run times in updateFunctionList: 0 net
     * speedup, 1 net safe, 2 net speed test, 3 phone cool down, 4 phone speeding.
     */
    public Set<Integer> selectedFunctions;
    public WifiAdapter wifiListAdapter;
    public WifiAdapter functionListAdapter;
    public boolean initialFirstShow;//判断是否第一次启动
    /**
     * Both positions start at -1 and are exposed to the presenter through the WifiView getters.
     * Only their setters change them.
     */
    public int wifiListPosition = -1;
    public int functionListPosition = -1;
    /**
     * Null until updateWifiInfo first finds a WifiInfo. After that the same object is reused and
     * its fields are overwritten.
     */
    public WifiBean currentWifi;
    public RecyclerView rvFunctionList;
    public RecyclerView rvWiFiList;
    public LinearLayout llTab;
    public View vLine1, vLine2;
    public View llTab1, llTab2;
    public SwipeRefreshLayout mSwipeLayout;
    public ConstraintLayout ctlContainer;
    public View iv_top_icon;
    public View iv_setting;
    /**
     * The running 30-second timer. startPeriodicRefresh makes a new one only when this is null or
     * already disposed, so repeated calls never stack timers.
     */
    public Disposable refreshDisposable;
    public boolean firstResume = true;
    /**
     * Statistics-only flags. Each one reports "firstin" once, then it is cleared after its first
     * report.
     */
    public boolean locationFirstIn;
    public boolean permissionFirstIn;
    /**
     * Set from setUserVisibleHint. showNetSafeGuide shows its dialog only while this is true.
     */
    public boolean userVisible;
    /**
     * Becomes true at the end of initViews. Until then setUserVisibleHint only records visibility,
     * because the adapters and timer do not exist yet.
     */
    public boolean viewCreated;
    public WifiBroadcastReceiver wifiStateReceiver;
    public WifiListPresenter wifiListPresenter;
    /**
     * Gates each checkPermissionAndShowDesc call site. Off the market channel the prompt runs
     * every time. On the market channel it runs once, and only if the debug flag seeded this to
     * true, since each site sets it to false afterwards.
     */
    public boolean needsRefresh = MyApplication.debugEnabled;

    /**
     * The arguments Bundle is empty but non-null, so the getArguments() check in initViews passes.
     */
    public static WifiHomeFragment newInstance() {
        final WifiHomeFragment fragment = new WifiHomeFragment();
        final Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initImmersionBar() {
        // Light status bar icons over the view with id rg, which stands in as the status bar
        // background.
        final ImmersionBar barConfig = ImmersionBar.with(this);
        barConfig.statusBarDarkFont(false);
        barConfig.statusBarView(R.id.rg);
        barConfig.init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.cf;
    }

    @Override
    public void initData() {
        // WiFi is loaded at startup only if both WiFi and location are on. Otherwise the list
        // stays empty until a broadcast or the timer triggers a load. wifiEnabled starts from the
        // current state; the WIFI_STATE_CHANGED broadcasts keep it up to date.
        wifiEnabled = WifiSupportManager.isWifiEnabled(getActivity());
        if (WifiSupportManager.isWifiEnabled(getActivity())) {
            if (NetworkUtils.isLocationEnabled(getActivity())) {
                wifiListPresenter.loadWifi(false);
            }
        }
    }

    @Override
    public void initViews(View view) {
        // A single isFirstLoad() result seeds all three first-time flags, so they agree at
        // creation and are then cleared independently.
        locationFirstIn = isFirstLoad();
        permissionFirstIn = locationFirstIn;
        initialFirstShow = permissionFirstIn;
        if (getArguments() != null) {
            getArguments().getBoolean("first_net_speedup_showed", true);
        }

        rvWiFiList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFunctionList.setLayoutManager(new LinearLayoutManager(getContext()));
        // One set is shared by both adapters. The second adapter gets type 1 to set it apart from
        // the Wi-Fi list adapter, which keeps its default type.
        selectedFunctions = new HashSet<>();
        wifiListAdapter = new WifiAdapter(this, selectedFunctions);
        functionListAdapter = new WifiAdapter(this, selectedFunctions);
        functionListAdapter.type = 1;
        rvWiFiList.setAdapter(wifiListAdapter);
        rvFunctionList.setAdapter(functionListAdapter);

        // Reports the function states once per view creation. Later reports come from
        // setUserVisibleHint with isFirst=false.
        reportHomePageShow(isFirstLoad());
        wifiStateReceiver = new WifiBroadcastReceiver();
        // The receiver is registered on the host activity, not the fragment, so onDestroyView must
        // unregister it from the same activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi打开与否
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//wifi连接上与否
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);  //wifi已解析扫描到的接入点列表
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);//supplicant断开连接
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);//当前wifi连接强度发生变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  //网络状态变化
        filter.addAction("android.net.wifi.CONFIGURED_NETWORKS_CHANGE"); //已配置的接入点列表发生变化
        filter.addAction("android.net.wifi.LINK_CONFIGURATION_CHANGED");//网络连接建立
        getActivity().registerReceiver(wifiStateReceiver, filter);
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager) {
            // Only Wi-Fi transport networks reach networkCallback. onAvailable records the
            // network, and onCapabilitiesChanged reloads the list for that network.
            connectivityManager.registerNetworkCallback(
                    new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .build(), networkCallback);
        }

        mSwipeLayout.setColorSchemeColors(Color.parseColor("#303F9F"));
        // The pull distance in pixels needed before onRefresh fires.
        mSwipeLayout.setDistanceToTriggerSync(200);
        // The timer emits at time zero, so this also triggers an immediate loadWifi. viewCreated
        // is set only afterwards, so setUserVisibleHint can restart or stop the timer from then
        // on.
        startPeriodicRefresh();
        viewCreated = true;
        updateFunctionList();
    }

    // 上报首页各功能的展示状态
    public final void reportHomePageShow(final boolean isFirst) {
        final String firstIn = isFirst ? "firstin" : "UnFirstin";
        StatisticsTracker.trackEventJson("homePageShow", "ifFirst", firstIn, "functionItem", "netSpeedup", "functionStatus", "finishcleaning");
        StatisticsTracker.trackEventJson("homePageShow", "ifFirst", firstIn, "functionItem", "netSpeedTest", "functionStatus", "finishcleaning");
        if (System.currentTimeMillis() - AppSettings.getNetSafeTime() < 1200000L) {
            StatisticsTracker.trackEventJson("homePageShow", "ifFirst", firstIn, "functionItem", "netSafe", "functionStatus", "finishcleaning");
        } else {
            StatisticsTracker.trackEventJson("homePageShow", "ifFirst", firstIn, "functionItem", "netSafe", "functionStatus", "cleanable");
        }
        if (System.currentTimeMillis() - AppSettings.getPhoneCoolDownTime() < 1200000L) {
            StatisticsTracker.trackEventJson("homePageShow", "ifFirst", firstIn, "functionItem", "myPhoneCoolDown", "functionStatus", "finishcleaning");
        } else {
            StatisticsTracker.trackEventJson("homePageShow", "ifFirst", firstIn, "functionItem", "myPhoneCoolDown", "functionStatus", "cleanable");
        }
        if (System.currentTimeMillis() - AppSettings.getPhoneSpeedingTime() < 1200000L) {
            StatisticsTracker.trackEventJson("homePageShow", "ifFirst", firstIn, "functionItem", "myPhoneSpeeding", "functionStatus", "finishcleaning");
        } else {
            StatisticsTracker.trackEventJson("homePageShow", "ifFirst", firstIn, "functionItem", "myPhoneSpeeding", "functionStatus", "cleanable");
        }
        if (System.currentTimeMillis() - AppSettings.getWechatCleaningTime() < 1200000L) {
            StatisticsTracker.trackEventJson("homePageShow", "ifFirst", firstIn, "functionItem", "wechatCleaning", "functionStatus", "finishcleaning");
        } else {
            StatisticsTracker.trackEventJson("homePageShow", "ifFirst", firstIn, "functionItem", "wechatCleaning", "functionStatus", "cleanable");
        }
        if (System.currentTimeMillis() - AppSettings.getKillVirusTime() < 1200000L) {
            StatisticsTracker.trackEventJson("homePageShow", "ifFirst", firstIn, "functionItem", "killVirus", "functionStatus", "finishcleaning");
        } else {
            StatisticsTracker.trackEventJson("homePageShow", "ifFirst", firstIn, "functionItem", "killVirus", "functionStatus", "cleanable");
        }
    }

    @Override
    public void initListeners(View view) {
        Typeface typeFace = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/chuangcuhei.ttf");
        tvAcce.setTypeface(typeFace);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_top_icon.getLayoutParams();
        // Places the top icon below the status bar. For example, with a 72 px status bar on a 3x
        // screen, dp2px(10) is 30, so the top margin is 102 px and the left margin is 60 px.
        layoutParams.setMargins(DisplayUtils.dp2px(20.0F), getStatusBarHeight(getContext()) + DisplayUtils.dp2px(10.0F), 0, 0);
        iv_top_icon.setLayoutParams(layoutParams);
        resetContainerPadding();
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same gated permission prompt as onResume. It runs before the reload so the user
                // can grant location.
                if (!MyApplication.isMarketChannel() || needsRefresh) {
                    checkPermissionAndShowDesc();
                    needsRefresh = false;
                }
                // Reloads with true on a pull. The spinner is stopped after a fixed 1,500 ms
                // whether or not loading has finished. The null check covers the view being gone
                // by then.
                wifiListPresenter.loadWifi(true);
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mSwipeLayout) {
                            mSwipeLayout.setRefreshing(false);
                        }
                    }
                }, 1500);
            }
        });
        tvAcce.setOnClickListener(v -> {
            onAccelerateClick();
        });
        // Initial state matches the tab-1 click handler below: the function list is shown and the
        // Wi-Fi list is gone. Any style change must be kept in step with both handlers.
        vLine1.setVisibility(View.VISIBLE);
        tvTab1.setTextColor(Color.parseColor("#333C45"));
        rvFunctionList.setVisibility(View.VISIBLE);
        tvTab1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        tvTab2.setTextColor(Color.parseColor("#FFFFFF"));
        vLine2.setVisibility(View.INVISIBLE);
        tvTab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        rvWiFiList.setVisibility(View.GONE);
        llTab.setBackgroundResource(R.drawable.l8);
        // Tab 1 shows the function list, and tab 2 shows the Wi-Fi list. Each handler restyles
        // both tabs and swaps the background drawable.
        llTab1.setOnClickListener(v -> {
            vLine1.setVisibility(View.VISIBLE);
            tvTab1.setTextColor(Color.parseColor("#333C45"));
            rvFunctionList.setVisibility(View.VISIBLE);
            tvTab1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llTab.setBackgroundResource(R.drawable.l8);

            tvTab2.setTextColor(Color.parseColor("#FFFFFF"));
            vLine2.setVisibility(View.INVISIBLE);
            tvTab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rvWiFiList.setVisibility(View.GONE);
        });
        llTab2.setOnClickListener(v -> {
            vLine2.setVisibility(View.VISIBLE);
            tvTab2.setTextColor(Color.parseColor("#333C45"));
            rvWiFiList.setVisibility(View.VISIBLE);
            tvTab2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llTab.setBackgroundResource(R.drawable.l9);

            tvTab1.setTextColor(Color.parseColor("#FFFFFF"));
            tvTab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vLine1.setVisibility(View.INVISIBLE);
            rvFunctionList.setVisibility(View.GONE);
        });
        // Opens settings through the host's switchFragment. The event is tracked only when the
        // activity is still attached.
        iv_setting.setOnClickListener(v -> {
            BaseMvpActivity activity = (BaseMvpActivity) getActivity();
            if (activity != null) {
                activity.switchFragment(this, SettingsPageFragment.newInstance(true));
                StatisticsTracker.trackEventJson("settingIconClick");
            }
        });
        // Acts only while the header shows the exact connected label written by showConnectedWifi.
        // Changing that text in one place breaks this check, and it also needs a non-null
        // currentWifi to pass on.
        tvStatus.setOnClickListener(v -> {
            if (!tvStatus.getText().toString().equals("已连接WiFi")) {
                return;
            }
            BaseMvpActivity activity = (BaseMvpActivity) getActivity();
            if (activity != null && currentWifi != null) {
                activity.switchFragment(this, WifiDetailFragment.newInstance(currentWifi));
                StatisticsTracker.trackEventJson("wifiStatusIconClick");
            }
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. It returns 0 when the resource
     * id is not found, so the top icon then gets only its 10 dp offset.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    /**
     * When both stored flags are true, which is also their default, it asks at runtime for both
     * location permissions with request code 100, handled in onRequestPermissionsResult. When
     * either flag is false, it opens the app's system settings page and shows a toast instead.
     */
    public final void requestLocationPermission() {
        DebugLog.debug("requestPermission", "----1");
        if (PrefsHelper.getGlobal().getBoolean("android.permission.ACCESS_COARSE_LOCATION", true)
                && PrefsHelper.getGlobal().getBoolean("android.permission.ACCESS_FINE_LOCATION", true)) {
            DebugLog.debug("requestPermission", "----3");
            final List<String> permissionsList = new ArrayList<>();
            permissionsList.add("android.permission.ACCESS_COARSE_LOCATION");
            permissionsList.add("android.permission.ACCESS_FINE_LOCATION");
            requestPermissions(permissionsList.toArray(new String[0]), 100);
            // locationFirstIn is reported as "firstin" only on the first dialog request of this
            // fragment's life.
            StatisticsTracker.trackEventJson("locationPermissionShow", "ifFirst", locationFirstIn ? "firstin" : "UnFirstin");
            locationFirstIn = false;
        } else {
            openAppSettings(getActivity());
            Toast.makeText(getActivity(), "请开启定位权限", Toast.LENGTH_SHORT).show();
            DebugLog.debug("requestPermission", "----2");
        }
    }

    /**
     * Builds an intent for the app-details page of this package. The branch for API 8 and below
     * uses the older settings activity and extra. NEW_TASK is added so the page starts as its own
     * task.
     */
    public final void openAppSettings(final Context context) {
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", AppContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", AppContext.getPackageName());
        }
        startActivity(intent);
    }

    /**
     * Needs an active connection. On Wi-Fi it passes currentWifi, which may still be null, to the
     * accelerate screen. On mobile data it opens the screen by entrance name only. With no
     * connection it only shows a toast.
     */
    public void onAccelerateClick() {
        boolean connected = NetworkStatus.isConnected(getContext());
        if (connected) {
            final BaseMvpActivity activity = (BaseMvpActivity) getActivity();
            if (NetworkStatus.isWifi(getContext())) {
                activity.switchFragment(this, NetAccelerateFragment.createWithWifi(currentWifi, "HomePageBtn"));
            } else if (NetworkStatus.isMobile(getContext())) {
                // 手机网速进入
                activity.switchFragment(this, NetAccelerateFragment.createFromEntrance("HomePageBtn"));
            }
            // Reported as cleanable when the last speedup was at least 1,200,000 ms (20 minutes)
            // ago, otherwise as finishcleaning.
            StatisticsTracker.trackEventJson("homePageClick", "ifFirst", AppSettings.isFirstIn() ? "firstin" : "UnFirstin", "functionItem", "netSpeedup", "functionStatus", System.currentTimeMillis() - AppSettings.getNetSpeedupTime() >= 1200000L ? "cleanable" : "finishcleaning");
        } else {
            ToastUtils.show("请打开移动网络，连接WiFi");
        }
    }

    /**
     * Each status method writes the header text and hides the Wi-Fi name. Only showConnectedWifi
     * shows the name again.
     */
    public void showConnectingStatus() {
        tvStatus.setText("WiFi正在连接");
        tvWifiName.setVisibility(View.INVISIBLE);
    }

    public void showMobileNetworkStatus() {
        tvStatus.setText("正在使用移动网络");
        tvWifiName.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing unless the active network is Wi-Fi and the fragment is visible to the user. The
     * dialog cannot be dismissed by back or outside taps, so one of the two listener methods
     * decides what happens next.
     */
    public final void showNetSafeGuide() {
        if (NetworkStatus.isWifi(AppContext.getContext()) && userVisible) {
            final NetSafeGuideDialog dialog = NetSafeGuideDialog.newInstance();
            dialog.setListener(new NetSafeGuideDialog.OnActionListener() {
                @Override
                public void onUse() {
                    FragmentActivity activity = getActivity();
                    // The ARP check screen opens only when the host is MainActivity. With any
                    // other host the tap does nothing.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).switchFragment(WifiHomeFragment.this, ArpCheckFragment.newInstance("HomePopup"));
                    }
                }

                @Override
                public void cancel() {
                    // Declining the guide falls through to the same gated permission prompt as the
                    // other entry points.
                    if (!MyApplication.isMarketChannel() || needsRefresh) {
                        checkPermissionAndShowDesc();
                        needsRefresh = false;
                    }
                }
            });
            dialog.setCancelable(false);
            FragmentManager fragmentManager = getFragmentManager();
            dialog.show(fragmentManager, "NetSafeGuideDialog");
        }
    }

    public void showNoNetworkStatus() {
        tvStatus.setText("当前无网络");
        tvWifiName.setVisibility(View.INVISIBLE);
    }

    /**
     * Writes the label that the tvStatus click handler compares against, so that handler opens
     * details only after this ran.
     */
    public void showConnectedWifi(final WifiBean wifiBean) {
        tvStatus.setText("已连接WiFi");
        // Null while no WifiInfo was ever found: the name then stays hidden.
        if (wifiBean == null) {
            tvWifiName.setVisibility(View.INVISIBLE);
            return;
        }
        tvWifiName.setText(wifiBean.getWifiName());
        tvWifiName.setVisibility(View.VISIBLE);
    }

    public void resetContainerPadding() {
        ctlContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
        // Created here, before initData and initViews run, and used without null checks in most
        // places below.
        wifiListPresenter = new WifiListPresenter(getActivity());
        presenters.add(wifiListPresenter);
    }

    /**
     * interval(0, 30 s) emits at once and then every 30 seconds. Ticks are moved to the main
     * thread before loadWifi runs. Timing example: a resume at t=0 loads at 0, 30, 60 s until
     * paused.
     */
    public final void startPeriodicRefresh() {
        if (refreshDisposable == null || refreshDisposable.isDisposed()) {
            refreshDisposable = Observable.interval(0, 30, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            // wifiListPresenter stays null until addPresenters runs, so the timer checks
                            // for it. Other callers here do not check.
                            if (wifiListPresenter != null) {
                                wifiListPresenter.loadWifi(false);
                            }
                        }
                    }).subscribe();
        }
    }

    /**
     * Restarts the timer stopped in onPause and repeats the gated permission prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume()");
        startPeriodicRefresh();
        if (!MyApplication.isMarketChannel() || needsRefresh) {
            checkPermissionAndShowDesc();
            needsRefresh = false;
        }
        if (firstResume) {
            firstResume = false;
        }
    }

    /**
     * Stops the timer while paused. onResume starts a fresh one, because startPeriodicRefresh sees
     * the disposed instance.
     */
    @Override
    public void onPause() {
        super.onPause();
        DebugLog.debug(TAG, "onPause()");
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
    }

    /**
     * Undoes initViews: stops the timer, unregisters the receiver from the activity and the
     * network callback, and releases the Wi-Fi adapter, all before super tears the view down.
     */
    @Override
    public void onDestroyView() {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on initViews having run.
        getActivity().unregisterReceiver(wifiStateReceiver);
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        if (wifiListAdapter != null) {
            wifiListAdapter.release();
        }
        super.onDestroyView();
    }

    /**
     * Before the view exists, this only records visibility. Afterwards, hiding stops the timer.
     * Showing restarts it, reports the home page as a repeat visit, and rebuilds the function
     * list.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (!viewCreated) {
            return;
        }
        if (!isVisibleToUser) {
            if (refreshDisposable != null) {
                refreshDisposable.dispose();
            }
        } else {
            startPeriodicRefresh();
        }
        if (isVisibleToUser) {
            reportHomePageShow(false);
        }
        if (isVisibleToUser) {
            updateFunctionList();
        }
    }

    /**
     * Shown again when a screen opened over it (switchFragment) is closed: the rows follow what was
     * just done, as on becoming visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateFunctionList();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (null != wifiListAdapter) {
                wifiListAdapter.refresh();
            }
            updateWifiInfo();
            // Shown only while the active network is Wi-Fi. currentWifi is non-null only after
            // updateWifiInfo has found a WifiInfo at least once; before that showConnectedWifi
            // leaves the name hidden.
            if (NetworkStatus.isWifi(getActivity())) {
                showConnectedWifi(currentWifi);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != wifiListAdapter) {
            wifiListAdapter.refresh();
        }
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // With permission granted, the timer is restarted and the connection details are
                // read again, so the list and header fill without waiting for a broadcast.
                startPeriodicRefresh();
                updateWifiInfo();
                if (NetworkStatus.isWifi(getActivity())) {
                    showConnectedWifi(currentWifi);
                }
                StatisticsTracker.trackEventJson("locationPermissionResult", "ifFirst", permissionFirstIn ? "firstin" : "UnFirstin", "success", "true");
            } else {
                StatisticsTracker.trackEventJson("locationPermissionResult", "ifFirst", permissionFirstIn ? "firstin" : "UnFirstin", "success", "false");
            }
            // Cleared after the first result, whatever it was, so later results report
            // "UnFirstin".
            permissionFirstIn = false;
            NetworkUtils.handlePermissionResult(permissions, getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstFunBackEvent(final FunctionBackEvent event) {
        ThreadPool.runUITask(() -> {
            updateFunctionList();
            if (event.isFirst && selectedFunctions.contains(1)) {
                showNetSafeGuide();
            } else {
                if (!MyApplication.isMarketChannel() || needsRefresh) {
                    checkPermissionAndShowDesc();
                    needsRefresh = false;
                }
            }
        }, 800);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleWifiExceptionEvent(final LocationEvent event) {
        switch (event.getType()) {
            case 0:
                // 缺少定位权限
                checkPermissionAndShowDesc();
                break;
            case 1:
                // 定位服务未开启
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(locationIntent, 101);
                showToast("请开启定位服务，获取附近WiFi信息");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(final RefreshHomeEvent event) {
        if (null != wifiListAdapter) {
            wifiListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showWifiList(final List<WifiBean> wifiList) {
        // WiFi 关闭时不更新列表
        if (this.wifiEnabled) {
            DebugLog.debug(TAG, wifiList == null ? "wifi列表为空" : "wifi size: " + wifiList.size() + " " + wifiList.toString());
            // Cleared first, so a null or empty result leaves an empty list.
            wifiBeans.clear();
            if (wifiList != null && wifiList.size() != 0) {
                wifiBeans.addAll(wifiList);
            }

            wifiListAdapter.setCurrentWifi(currentWifi);
            wifiListAdapter.setWifiBeans(wifiBeans);
            // While connected, removes the first bean whose name equals the unquoted currentSsid.
            // The break leaves the for-each loop right after the removal, before the iterator can
            // be advanced over the changed list.
            if (hideConnectedWifi) {
                if (!TextUtils.isEmpty(this.currentSsid) && wifiBeans.size() != 0) {
                    for (WifiBean bean : wifiBeans) {
                        if (TextUtils.equals(currentSsid, bean.getWifiName())) {
                            wifiBeans.remove(bean);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses at most one function to suggest. times counts the functions with a stored run time
     * above 0. If all five have run, it suggests the first one whose last run is at least
     * 1,200,000 ms (20 minutes) old. Otherwise it suggests the first one never run. The priority
     * order is 0, 1 (only on Wi-Fi), 4, 2, 3. The result is saved and pushed to both adapters.
     */
    public final void updateFunctionList() {
        final long netSpeedupTime = AppSettings.getNetSpeedupTime();
        final long netSafeTime = AppSettings.getNetSafeTime();
        final long netSpeedTestTime = AppSettings.getNetSpeedTestTime();
        final long myPhoneCoolDownTime = AppSettings.getPhoneCoolDownTime();
        final long myPhoneSpeedingTime = AppSettings.getPhoneSpeedingTime();
        int times = 0;
        if (netSpeedupTime > 0) {
            ++times;
        }

        if (netSafeTime > 0) {
            ++times;
        }
        if (netSpeedTestTime > 0) {
            ++times;
        }
        if (myPhoneCoolDownTime > 0) {
            ++times;
        }
        if (myPhoneSpeedingTime > 0) {
            ++times;
        }

        // The popup flag is set before the UpdateEvent is posted, so the event goes out once, the
        // first time at least two functions have run.
        if (!AppSettings.isFunctionPopupShown() && times >= 2) {
            AppSettings.markFunctionPopupShown();
            EventBus.getDefault().post(new UpdateEvent());
        }
        selectedFunctions = AppSettings.loadSelectedFunctions();
        // Each flag is true when 20 minutes or more have passed since that function's stored time.
        final boolean netSpeedupDue = System.currentTimeMillis() - netSpeedupTime >= 1200000L;
        final boolean netSafeDue = System.currentTimeMillis() - netSafeTime >= 1200000L;
        final boolean netSpeedTestDue = System.currentTimeMillis() - netSpeedTestTime >= 1200000L;
        final boolean myPhoneCoolDownDue = System.currentTimeMillis() - myPhoneCoolDownTime >= 1200000L;
        final boolean myPhoneSpeedingDue = System.currentTimeMillis() - myPhoneSpeedingTime >= 1200000L;
        //判断时间是否到期
        if (netSpeedupTime > 0 && !netSpeedupDue) {
            selectedFunctions.remove(0);
        }
        if (netSafeTime > 0 && !netSafeDue) {
            selectedFunctions.remove(1);
        }
        if (netSpeedTestTime > 0 && !netSpeedTestDue) {
            selectedFunctions.remove(2);
        }
        if (myPhoneCoolDownTime > 0 && !myPhoneCoolDownDue) {
            selectedFunctions.remove(3);
        }
        if (myPhoneSpeedingTime > 0 && !myPhoneSpeedingDue) {
            selectedFunctions.remove(4);
        }
        // The set is emptied here and rebuilt below, so after this method it holds zero or one
        // index.
        selectedFunctions.clear();

        // Example: all five have run, speedup 10 minutes ago and net safe 30 minutes ago while on
        // Wi-Fi gives {1}. If none is due, the set stays empty.
        if (times >= 5) { // 如果5个功能都跑过了,就显示过期的那一个
            if (netSpeedupDue) {
                selectedFunctions.add(0);
            } else if (netSafeDue && NetworkStatus.isWifi(AppContext.getContext())) {
                selectedFunctions.add(1);
            } else if (myPhoneSpeedingDue) {
                selectedFunctions.add(4);
            } else if (netSpeedTestDue) {
                selectedFunctions.add(2);
            } else if (myPhoneCoolDownDue) {
                selectedFunctions.add(3);
            }
        } else {
            // Example: speedup and net safe have run, phone speeding never has, so the result is
            // {4}. If net safe has never run but the network is mobile, it is skipped the same
            // way.
            if (netSpeedupTime <= 0) {
                selectedFunctions.add(0);
            } else if (netSafeTime <= 0 && NetworkStatus.isWifi(AppContext.getContext())) {
                selectedFunctions.add(1);
            } else if (myPhoneSpeedingTime <= 0) {
                selectedFunctions.add(4);
            } else if (netSpeedTestTime <= 0) {
                selectedFunctions.add(2);
            } else if (myPhoneCoolDownTime <= 0) {
                selectedFunctions.add(3);
            }
        }
        AppSettings.saveSelectedFunctions(selectedFunctions);
        // When net safe is suggested and the stored score is 0 or at least 85, it is replaced with
        // a random score of 1 to 24, since nextInt(24) returns 0 to 23.
        if (selectedFunctions.contains(1)) {
            final int score = AppSettings.getSignalScore();
            if (score >= 85 || score == 0) {
                AppSettings.setSignalScore(new Random().nextInt(24) + 1);
            }
        }
        // loadSelectedFunctions returned a new set object, so each adapter must be handed the new
        // set.
        if (null != wifiListAdapter) {
            wifiListAdapter.setSelectedFunctions(selectedFunctions);
        }
        if (null != functionListAdapter) {
            functionListAdapter.setSelectedFunctions(selectedFunctions);
        }
    }

    public void setNetwork(final Network network) {
        this.network = network;
    }

    public Network getNetwork() {
        return this.network;
    }

    @Override
    public int getFunctionListPosition() {
        return functionListPosition;
    }

    public void setFunctionListPosition(final int functionListPosition) {
        this.functionListPosition = functionListPosition;
    }

    @Override
    public int getWifiListPosition() {
        return wifiListPosition;
    }

    public void setWifiListPosition(final int wifiListPosition) {
        this.wifiListPosition = wifiListPosition;
    }

    /**
     * Created with the fragment, so it exists before initViews registers it. Without a Handler its
     * methods run on a ConnectivityManager thread, not the main thread.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(final Network network) {
            super.onAvailable(network);
            setNetwork(network);
        }

        @Override
        public void onCapabilitiesChanged(final Network network, final NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Reloads only for the network recorded by the latest onAvailable, so capability
            // changes on older networks are ignored.
            if (network.equals(getNetwork())) {
                wifiListPresenter.loadWifi(false);
            }
        }


    };

    /**
     * Reads the connected WifiInfo and returns early when there is none, which leaves currentWifi
     * and the SSID untouched. When the network id changes from a known one (not -1) and net safe
     * ran within 20 minutes, its time is set back so it counts as due, and the function list is
     * rebuilt.
     */
    public final void updateWifiInfo() {
        final WifiInfo latestWifiInfo = WifiSupportManager.getConnectedWifiInfo(getActivity());
        WifiSupportManager.getConnectedWifiInfo(getActivity());
        if (latestWifiInfo == null) {
            return;
        }
        //确定即将连接到的不是已连接的wifi,重置网络防护功能
        if (currentWifiInfo != null && currentWifiInfo.getNetworkId() != -1 && latestWifiInfo.getNetworkId() != currentWifiInfo.getNetworkId()) {
            final long time = AppSettings.getNetSafeTime();
            final boolean netSafeDue = System.currentTimeMillis() - time >= 1200000L;
            if (time > 0 && !netSafeDue) {
                // Setting the time to exactly now minus 1,200,000 ms makes the next check see a
                // difference of at least 1,200,000 ms. For example, a net safe run 5 minutes ago
                // becomes due at once.
                AppSettings.setNetSafeTime(System.currentTimeMillis() - 1200000L);
                selectedFunctions.clear();
                AppSettings.saveSelectedFunctions(selectedFunctions);
                updateFunctionList();
            }
        }
        currentWifiInfo = latestWifiInfo;
        // The quotes are stripped for display and for comparing with bean names. The configuration
        // lookup below compares the raw quoted SSID and also requires a matching networkId.
        currentSsid = currentWifiInfo.getSSID().replace("\"", "");
        WifiConfiguration configuration = null;
        if (currentWifiInfo != null) {
            for (WifiConfiguration item : WifiSupportManager.getConfiguredNetworks(getActivity())) {
                if (TextUtils.equals(item.SSID, currentWifiInfo.getSSID()) && item.networkId == currentWifiInfo.getNetworkId()) {
                    configuration = item;
                    break;
                }
            }
        }

        // Created once, then updated in place on each call.
        if (null == currentWifi) {
            currentWifi = new WifiBean();
        }
        currentWifi.setWifiName(currentSsid);
        currentWifi.setLevelValue(currentWifiInfo.getRssi());
        currentWifi.setLinkSpeed(WifiSupportManager.formatLinkSpeed(currentWifiInfo));
        currentWifi.setIdAddress(WifiSupportManager.formatIpAddress(currentWifiInfo.getIpAddress()));
        currentWifi.setState("已连接");
        // When no saved configuration matches, the capabilities from the previous call are kept.
        if (configuration != null) {
            currentWifi.setCapabilities(WifiSupportManager.getCapabilities(configuration));
        }
    }

    /**
     * Shows the permission explanation only when coarse location is missing. Its primary button
     * leads to requestLocationPermission, and its secondary button only closes it.
     */
    public final void checkPermissionAndShowDesc() {
        if (NetworkUtils.isPermissionMissing("android.permission.ACCESS_COARSE_LOCATION")) {
            PermissionDescFragment.showPermissionDesc(getActivity()).setListener(new PermissionDescFragment.OnActionListener() {
                @Override
                public void onPrimaryClick() {
                    DebugLog.debug("requestPermission", "----0");
                    requestLocationPermission();
                }

                @Override
                public void onSecondaryClick() {
                }
            });
        }
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread and can change the
     * fragment's fields and views directly.
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        @SuppressWarnings({"ConstantConditions", "deprecation"})
        @Override
        public void onReceive(final Context context, final Intent intent) {
            switch (intent.getAction()) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    // A missing extra defaults to 0, the value of WIFI_STATE_DISABLING, and is
                    // handled as such.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                    switch (wifiState) {
                        case WifiManager.WIFI_STATE_DISABLING:
                            DebugLog.debug(TAG, "正在关闭");
                            wifiListAdapter.refresh();
                            break;
                        // Clearing wifiEnabled makes showWifiList ignore results until the ENABLED
                        // branch sets it again.
                        case WifiManager.WIFI_STATE_DISABLED:
                            DebugLog.debug(TAG, "已经关闭");
                            wifiListAdapter.refresh();
                            wifiEnabled = false;
                            break;
                        case WifiManager.WIFI_STATE_ENABLING:
                            DebugLog.debug(TAG, "正在打开");
                            break;
                        // Sets wifiEnabled before loadWifi, so the results this load produces are
                        // accepted by showWifiList.
                        case WifiManager.WIFI_STATE_ENABLED:
                            DebugLog.debug(TAG, "已经打开");
                            wifiEnabled = true;
                            wifiListPresenter.loadWifi(false);
                            wifiListAdapter.refresh();
                            break;
                        case WifiManager.WIFI_STATE_UNKNOWN:
                            DebugLog.debug(TAG, "未知状态");
                            break;
                    }
                    break;

                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    //解析出来的扫描列表发生变换
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                    break;
                case WifiManager.RSSI_CHANGED_ACTION:
                    //当前wifi连接强度发生变化
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // Reads the active network, not the intent extras. Wi-Fi refreshes the
                    // connection details and header. Mobile data shows the mobile status. No
                    // network, or a network that is not connected, shows the no-network status.
                    // Both connected branches rebuild the function list, since net safe is offered
                    // only on Wi-Fi.
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null) {
                        if (info.isConnected()) {
                            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                                DebugLog.error(TAG, "当前WiFi连接可用 ");
                                hideConnectedWifi = true;
                                updateWifiInfo();
                                showConnectedWifi(currentWifi);
                                updateFunctionList();
                            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                                DebugLog.error(TAG, "当前移动网络连接可用 ");
                                showMobileNetworkStatus();
                                updateFunctionList();
                            }
                        } else {
                            DebugLog.error(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                            showNoNetworkStatus();
                        }
                    } else {
                        DebugLog.error(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                        showNoNetworkStatus();
                    }

                    break;
                case "android.net.wifi.CONFIGURED_NETWORKS_CHANGE":
                    //已配置的接入点列表发生变化
                    break;
                case "android.net.wifi.LINK_CONFIGURATION_CHANGED":
                    //网络连接建立
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    // Every Wi-Fi state change reloads once with false. DISCONNECTED and CONNECTED
                    // then reload again with true.
                    wifiListPresenter.loadWifi(false);
                    //wifi连接状态发生变化
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    Log.d(TAG, "--NetworkInfo--" + networkInfo.toString());
                    //当前的连接信息
                    if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                        //wifi网络连接断开
                        DebugLog.error(TAG, "wifi没连接上");
                        // Disconnected or connecting clears currentSsid and turns off hiding, so
                        // the previous network shows in the list again.
                        hideConnectedWifi = false;
                        wifiListPresenter.loadWifi(true);
                        currentSsid = "";
                    } else if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                        DebugLog.error(TAG, "wifi连接上了");
                        //wifi连接上了
                        hideConnectedWifi = true;
                        wifiListPresenter.loadWifi(true);
                        updateWifiInfo();
                        showConnectedWifi(currentWifi);
                    } else if (NetworkInfo.State.CONNECTING == networkInfo.getState()) {
                        DebugLog.error(TAG, "wifi正在连接");
                        //wifi正在连接
                        hideConnectedWifi = false;
                        currentSsid = "";
                        showConnectingStatus();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
