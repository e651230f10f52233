/*
 * Runs the main screen. It holds a pager whose swiping is off, filled with one home fragment, a
 * tab strip, two hint view pairs that it hides, and EventBus subscribers for consent, permission,
 * strategy, hint and notification events. initViews builds the pager unless a stored push message
 * is shown first. The fragments and initialized fields record whether that build ran, so
 * onNewIntent and onFirstFunFinishEvent can retry it. Page changes update currentPage and
 * currentTab and queue delayed tab hints, one per tab id, which onDestroy disposes. A notification
 * action arrives as a sticky event, clears the back stack after 500 ms and posts an
 * OpenFunctionEvent, which opens the matching tool fragment over the home page.
 */
package com.lorriren.master.mvp.view.activity;

import android.content.Intent;
import android.support.v7.widget.util.NetworkUtils;
import android.support.v7.widget.util.PrefsHelper;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.trace.DebugLog;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.disposable.Disposable;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.contract.Initializable;
import android.support.v7.widget.presenter.PermissionPresenter;
import android.support.v7.widget.presenter.SwitchPresenter;
import com.gyf.barlibrary.ImmersionBar;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.allmate.wifi.R;
import com.google.gson.Gson;
import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.bean.event.IsAcceptWritePermission;
import com.lorriren.master.bean.event.NotificationOperationEvent;
import com.lorriren.master.mvp.view.dialog.PushDialog;
import com.lorriren.master.mvp.view.fragment.PermissionHintFragment;
import com.lorriren.master.mvp.view.fragment.UserAgreementPrivacyFragment;
import com.lorriren.master.mvp.view.fragment.GarbageCleaningFragment;
import com.lorriren.master.mvp.view.fragment.PhoneAccelerationFragment;
import com.lorriren.master.mvp.view.fragment.SoftwareManagementFragment;
import com.lorriren.master.mvp.view.fragment.WXCleanerFragment;
import com.lorriren.master.mvp.view.fragment.WifiHomeFragment;
import com.lorriren.master.update.AppUpdateDialog;
import com.lorriren.master.widget.MainTabLayout;
import com.lorriren.master.widget.ViewPagerSlideForbid;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity implements android.support.v7.widget.contract.MainView, android.support.v7.widget.contract.HomeView, View.OnClickListener {

    /**
     * Page label sent with the back-button statistics event in onKeyDown.
     */
    public static String homePageName = "homePage";

    /**
     * Both presenters get the base context and are kept in fields as well as in allPresenters.
     * onResume calls permissionChecker.checkPermission without a null check, so this must have run
     * before the first resume.
     */
    @Override
    public void addPresenters(List<BasePresenter> allPresenters) {
        permissionChecker = new PermissionPresenter(getBaseContext());
        allPresenters.add(permissionChecker);
        quickCleanPresenter = new SwitchPresenter(getBaseContext());
        allPresenters.add(quickCleanPresenter);
    }

    /**
     * fitsSystemWindows is configured before init(), which applies the bar settings to this
     * activity's window.
     */
    @Override
    public void initStatusBar() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.fitsSystemWindows(true);
        statusBar.init();
    }

    private ViewPagerSlideForbid mViewPager;
    private MainTabLayout mTabLayout;

    /**
     * Becomes true only at the end of a full initViews pass. onFirstFunFinishEvent checks it so it
     * does not build the pager a second time.
     */
    private boolean initialized;
    private MainPagerAdapter pagerAdapter;
    /**
     * Picks which newHomePage statistics value initViews sends and whether
     * AppSettings.markHomeEntered is called.
     */
    private boolean firstLaunch = true;
    /**
     * Gates both scheduleTabHint and showTabHint. initViews loads it from AppSettings, and
     * onShowMsgHintEvent forces it to true.
     */
    private boolean hintEnabled;

    private PermissionPresenter permissionChecker;
    private SwitchPresenter quickCleanPresenter;

    /**
     * Hides the vn and vo views as a pair, but only when vn is visible. If vn is already gone, vo
     * is left as it is.
     */
    private void hideFirstHint() {
        View firstHint = mTabLayout.findViewById(R.id.vn);
        if (firstHint.getVisibility() == View.VISIBLE) {
            firstHint.setVisibility(View.GONE);
            View firstHintText = mTabLayout.findViewById(R.id.vo);
            firstHintText.setVisibility(View.GONE);
        }
    }

    /**
     * Same pairing for xd and xe, keyed on the visibility of xd.
     */
    private void hideSecondHint() {
        View secondHint = mTabLayout.findViewById(R.id.xd);
        if (secondHint.getVisibility() == View.VISIBLE) {
            secondHint.setVisibility(View.GONE);
            View secondHintText = mTabLayout.findViewById(R.id.xe);
            secondHintText.setVisibility(View.GONE);
        }
    }

    /**
     * Consent from the agreement dialog posts the permission events at once. A refusal does
     * nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAgreeEvent(android.support.v7.widget.event.UserAgreeEvent event) {
        if (event.isAgreed()) {
            checkPermissionState();
        }
    }

    /**
     * Does nothing when AppSettings.isPermissionCheckDisabled() is true. Otherwise it posts a
     * PermissionCheckEvent first, then an IsAcceptWritePermission carrying the current
     * NetworkUtils.canWriteStorage result.
     */
    public void checkPermissionState() {
        if (!AppSettings.isPermissionCheckDisabled()) {
            EventBus.getDefault().post(new android.support.v7.widget.event.PermissionCheckEvent());
            boolean hasWritePermission = NetworkUtils.canWriteStorage(getBaseContext());
            EventBus.getDefault().postSticky(new IsAcceptWritePermission(hasWritePermission));
        }
    }

    @Override
    public void initViews() {
        if (showStrategyDialog()) {
            return;
        }

        // When a stored push message exists and its isShow() is true, the dialog is shown and the views
        // are not built. fragments then stays null, and initialized stays false. onNewIntent and
        // onFirstFunFinishEvent rely on that to call initViews again.
        String pushInfo = PrefsHelper.getGlobal().getString("PUSH_DIALOG_MASSAGE");

        if (!TextUtils.isEmpty(pushInfo)) {
            // Gson maps the stored JSON onto PushMessage. A malformed string makes fromJson throw
            // JsonSyntaxException, which is not caught here.
            android.support.v7.widget.model.PushMessage pushMessage = new Gson().fromJson(pushInfo, android.support.v7.widget.model.PushMessage.class);
            if (pushMessage.isShow()) {
                PushDialog.showPush(this, pushMessage, "push");
                return;
            }
        }

        mViewPager = findViewById(R.id.mo);
        mTabLayout = findViewById(R.id.ru);
        // Reads extra_from from the launch intent before anything else is set up.
        reportTabShow(getIntent());
        // The tab strip and both hint pairs start hidden. showTabHint later returns early unless
        // xd or vn has been made visible again.
        mTabLayout.setVisibility(View.GONE);
        View secondHint = mTabLayout.findViewById(R.id.xd);
        secondHint.setVisibility(View.GONE);
        View secondHintText = mTabLayout.findViewById(R.id.xe);
        secondHintText.setVisibility(View.GONE);
        View firstHint = mTabLayout.findViewById(R.id.vn);
        firstHint.setVisibility(View.GONE);
        View firstHintText = mTabLayout.findViewById(R.id.vo);
        firstHintText.setVisibility(View.GONE);
        fragments = new ArrayList<>();
        WifiHomeFragment homeFragment = WifiHomeFragment.newInstance();

        // The home fragment is given position 0 for both lists, which matches page 0 and
        // currentPage.
        homeFragment.setWifiListPosition(0);
        homeFragment.setFunctionListPosition(0);
        fragments.add(homeFragment);
        currentPage = 0;
        initialized = true;

        hintEnabled = AppSettings.isTabHintEnabled();

        // The adapter reads the fragments field on every call, so the list must be filled before
        // setAdapter, as it is above.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With swiping off, pages change through setCurrentItem calls such as those in selectPage.
        mViewPager.setSlide(false);
        mViewPager.setCurrentItem(currentPage);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The tab to select comes from the fragment's getFunctionListPosition() when it is an Initializable, and otherwise
            // from the page index. The page being left must be read before setCurrentPage
            // overwrites it. That page gets a hint scheduled 20 minutes out.
            @Override
            public void onPageSelected(int position) {
                if (getTabLayout(MainActivity.this) != null) {
                    Fragment fragment = getFragments(MainActivity.this).get(position);
                    int tabId = position;
                    if (fragment instanceof Initializable) {
                        tabId = ((Initializable) fragment).getFunctionListPosition();
                    }
                    getTabLayout(MainActivity.this).selectTab(tabId);
                    setCurrentTab(MainActivity.this, tabId);
                    hideTabLayout(tabId);
                }

                if (getCurrentPage(MainActivity.this) != position) {
                    scheduleTabHintOf(MainActivity.this, getCurrentPage(MainActivity.this), 20);
                }
                setCurrentPage(MainActivity.this, position);

                Initializable tabFragment = (Initializable) getFragments(MainActivity.this).get(position);
                int tabId = tabFragment.getFunctionListPosition();
                // Tab ids 1 and 2 send NewsShow and VideoShow. Any other id, including the home
                // tab 0, sends nothing.
                switch (tabId){
                    case 1:
                        StatisticsTracker.trackEventJson("NewsShow",
                                new String[]{"functionEntrance", "Tab"});
                        break;
                    case 2:
                        StatisticsTracker.trackEventJson("VideoShow",
                                new String[]{"functionEntrance", "Tab"});
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // MainTabLayout receives selectPage's boolean as the result of each tab click.
        mTabLayout.setMainTabLayoutListener(new MainTabLayout.MainTabLayoutListener() {
            @Override
            public boolean onTabClick(int position) {
                return selectPageFromListener(MainActivity.this, position);
            }
        });

        if (firstLaunch) {
            AppSettings.markHomeEntered();
            StatisticsTracker.trackEventJson("newHomePage", new String[]{"ifFirst", "firstin"});
        } else {
            StatisticsTracker.trackEventJson("newHomePage", new String[]{"ifFirst", "UnFirstin"});
        }
        // Posts the permission events only after the views exist. IsAcceptWritePermission is
        // sticky, so subscribers that register later still receive it.
        checkPermissionState();
    }

    /**
     * extra_from equal to 1 is reported as notificationBar. A missing extra defaults to 0 and is
     * reported as defaultPage.
     */
    private void reportTabShow(Intent intent) {
        if (intent.getIntExtra("extra_from", 0) == 1) {
            StatisticsTracker.trackEventJson("tabShow",
                    new String[]{"pageEnter", "notificationBar"});
        } else {
            StatisticsTracker.trackEventJson("tabShow",
                    new String[]{"pageEnter", "defaultPage"});
        }
    }

    /**
     * Shows the strategy push dialog and returns false, so initViews and onResume carry on past
     * their early-return checks.
     */
    private boolean showStrategyDialog() {
        PushDialog.show(this, "strategy");
        return false;
    }

    /**
     * Resets the padding of the first WifiHomeFragment found and stops. With no such fragment it
     * does nothing. It dereferences fragments, which initViews assigns in the same pass as
     * mTabLayout and mViewPager.
     */
    private void refreshHomeFragment() {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof WifiHomeFragment) {
                ((WifiHomeFragment) fragment).resetContainerPadding();
                break;
            }
        }
    }

    /**
     * Hides any visible vn or xd hint and the tab strip, then puts the pager back on page 0 and
     * refreshes the home fragment. Example: position 2 with xd visible hides xd, sets clickHome to
     * true, shows page 0 and returns false.
     */
    private boolean selectPage(int position) {
        // Before initViews has built the views there is nothing to switch, so it returns false.
        if (mTabLayout == null) {
            return false;
        }
        boolean clickHome = false;
        if (mTabLayout.findViewById(R.id.vn).getVisibility() == View.VISIBLE) {
            View firstHint = mTabLayout.findViewById(R.id.vn);
            firstHint.setVisibility(View.GONE);
            clickHome = (position == 0);
        }
        if (mTabLayout.findViewById(R.id.xd).getVisibility() == View.VISIBLE) {
            View secondHint = mTabLayout.findViewById(R.id.xd);
            secondHint.setVisibility(View.GONE);
            if (position == 2) {
                clickHome = true;
            }
        }
        mTabLayout.setVisibility(View.GONE);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
            mViewPager.setSlide(false);
            refreshHomeFragment();
            clickHome = true;
        }
        if (clickHome) {
            return false;
        }
        // Switch to the page of the fragment whose tab id matches the clicked tab
        if (mViewPager != null) {

            // Looks for the fragment whose getFunctionListPosition() equals the clicked position and takes its page
            // index from getWifiListPosition(). Without a match it falls back to the position itself. Indexes
            // outside the list are ignored.
            int targetIndex = position;
            int targetTabId = -1;
            boolean handled = false;
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (!(fragment instanceof Initializable)) {
                        continue;
                    }
                    Initializable tab = (Initializable) fragment;
                    if (tab.getFunctionListPosition() == position) {
                        targetIndex = tab.getWifiListPosition();
                        targetTabId = tab.getFunctionListPosition();
                        break;
                    }
                }

                if (targetIndex >= 0 && targetIndex < fragments.size()) {
                    mViewPager.setCurrentItem(targetIndex, false);
                }
                if (targetTabId >= 0) {

                    currentTab = targetTabId;
                    hideTabLayout(currentTab);
                }
                handled = true;
            }
            refreshHomeFragment();
            return handled;
        }

        refreshHomeFragment();
        return false;
    }

    /**
     * Pager index and tab id of the current selection. The page listener writes both through
     * setCurrentPage and setCurrentTab, and selectPage also writes currentTab.
     */
    private int currentPage;
    private int currentTab;

    /**
     * Keeps at most one pending timer per tab id. An entry that is still live is reused, so
     * repeated calls do not push the hint further out. The delay runs on the computation scheduler
     * and the hint is shown on the main thread. Example: onShowMsgHintEvent calls (2, 5), so
     * showTabHint(2) runs five minutes later unless onDestroy disposes the timer first.
     */
    private void scheduleTabHint(int tabId, int minutes) {
        if (!hintEnabled) {
            return;
        }
        // Created on first use. The loop in onDestroy checks for null before reading it.
        if (hintDisposables == null) {
            hintDisposables = new SparseArray<>();
        }
        Disposable disposable = hintDisposables.get(tabId);
        if (disposable == null || disposable.isDisposed()) {
            disposable = Disposables.from(Observable.just(Integer.valueOf(tabId))
                    .delay(minutes, TimeUnit.MINUTES)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer tabId) throws Exception {
                            showTabHintDelayed(MainActivity.this, tabId);
                        }
                    }));
            hintDisposables.put(tabId, disposable);
        }
    }

    /**
     * Pending hint timers keyed by tab id. scheduleTabHint fills it and onDestroy disposes every
     * entry.
     */
    private SparseArray<Disposable> hintDisposables;

    /**
     * Hides both hint pairs and the tab strip and keeps swiping off. The mTabLayout check turns it
     * into a no-op before initViews, and mViewPager is assigned in the same pass.
     */
    public void hideTabLayout(int index) {
        if (mTabLayout == null) {
            return;
        }
        hideSecondHint();
        hideFirstHint();

        mTabLayout.setVisibility(View.GONE);
        mViewPager.setSlide(false);
    }

    private Disposable hintDisposable;

    /**
     * For tab 2 the hint appears only while xd is visible, and for tab 1 only while vn is visible.
     * Other ids skip the check. nextInt(20) gives 0 to 19, so the value passed as seconds is 1 to
     * 20: a draw of 7 passes 8.
     */
    private void showTabHint(int tabId) {
        if (!hintEnabled) {
            return;
        }
        switch (tabId) {
            case 2:
                if (mTabLayout.findViewById(R.id.xd).getVisibility() != View.VISIBLE) {
                    return;
                }
                break;
            case 1:
                if (mTabLayout.findViewById(R.id.vn).getVisibility() != View.VISIBLE) {
                    return;
                }
                break;
        }
        Random random = new Random(System.currentTimeMillis());
        int seconds = (random.nextInt(20) + 1);
        mTabLayout.showMessageHint(tabId, seconds);

    }

    @Override
    public int getLayoutId() {
        return R.layout.a5;
    }

    /**
     * Null until initViews builds the pages. onNewIntent treats null as the sign that the views
     * still need building.
     */
    private List<BaseMvpFragment> fragments;
    private PermissionHintFragment permissionHintFragment;

    /**
     * Serves pages straight from the activity's fragments list. FragmentPagerAdapter first looks a
     * page up in the FragmentManager by tag, so getItem runs only when that position has no
     * fragment attached yet.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getFragments(MainActivity.this).size();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragments(MainActivity.this).get(position);
        }
    }

    /**
     * These static helpers let the anonymous page listener, the tab listener and the timer
     * consumer reach private fields and methods through an explicit activity instance.
     */
    private static List<BaseMvpFragment> getFragments(MainActivity activity) {
        return activity.fragments;
    }

    private AppUpdateDialog appUpdateDialog;

    private static MainTabLayout getTabLayout(MainActivity mainActivity) {
        return mainActivity.mTabLayout;
    }

    private static int getCurrentPage(MainActivity mainActivity) {
        return mainActivity.currentPage;
    }

    private static boolean selectPageFromListener(MainActivity mainActivity, int position) {
        return mainActivity.selectPage(position);
    }

    private static void scheduleTabHintOf(MainActivity mainActivity, int currentPage, int minutes) {
        mainActivity.scheduleTabHint(currentPage, minutes);
    }

    private static int setCurrentPage(MainActivity mainActivity, int currentPage) {
        mainActivity.currentPage = currentPage;
        return currentPage;
    }

    private static int setCurrentTab(MainActivity mainActivity, int mCurrentTab) {
        mainActivity.currentTab = mCurrentTab;
        return mCurrentTab;
    }

    private static void showTabHintDelayed(MainActivity mainActivity, int tabId) {
        mainActivity.showTabHint(tabId);
    }

    /**
     * Turns hints on whatever AppSettings says, shows the tab 1 hint now and queues the tab 2 hint
     * for five minutes later. Before initViews only the flag changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMsgHintEvent(android.support.v7.widget.event.ShowMsgHintEvent event) {
        hintEnabled = true;
        if (mTabLayout != null) {
            showTabHint(1);
            scheduleTabHint(2, 5);
        }
    }

    /**
     * Retries building the views after initViews returned early for the push dialog. The call is
     * posted to the UI thread 200 ms later and is skipped once initialized is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstFunFinishEvent(android.support.v7.widget.event.FirstFinishEvent event) {
        if (initialized) {
            return;
        }
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        }, 200L);
    }

    /**
     * Shows the strategy dialog again, then hides the tab strip and puts the pager back on page 0
     * through selectPage. Before initViews, both calls stop at their mTabLayout checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStrategyUpdateEvent(android.support.v7.widget.event.AppStrategyUpdateEvent event) {
        showStrategyDialog();
        hideTabLayout(currentTab);
        selectPage(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(android.support.v7.widget.event.MessageEvent event) {

    }

    /**
     * Unregistering first stops subscribers such as onOpenFunctionEvent from running on a
     * destroyed activity. The isRegistered check skips unregister when this instance holds no
     * subscription.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (permissionHintFragment != null && permissionHintFragment.isVisible()) {
            permissionHintFragment.dismissAllowingStateLoss();
        }

        if (hintDisposable != null && !hintDisposable.isDisposed()) {
            hintDisposable.dispose();
        }
        // The pending tab-hint timers of scheduleTabHint.
        for (int i = 0; hintDisposables != null && i < hintDisposables.size(); i++) {
            hintDisposables.valueAt(i).dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mac.db is opened with the application context, which outlives this activity.
        android.support.v7.widget.db.MacVendorDatabase.open(getApplicationContext(), "mac.db");
        // First start: until the agreement is stored, the consent dialog asks for it.
        if (savedInstanceState == null && TextUtils.isEmpty(AppSettings.getUserAgreement())) {
            // Shown only on a fresh start: after recreation the FragmentManager restores a dialog
            // that was already showing, so adding it again would duplicate it.
            UserAgreementPrivacyFragment.newInstance(true).show(getSupportFragmentManager(), "UserAgreementPrivacyFragment");
        }
    }

    /**
     * Runs on every resume. The activity finishes if permissionChecker reports no permission.
     * quickCleanPresenter.isRunning() is skipped while the update dialog is visible.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (showStrategyDialog()) {
            return;
        }

        // Runs with the application context on every resume. Without permission the activity
        // closes before the update-dialog and presenter steps.
        boolean granted = permissionChecker.checkPermission(getApplicationContext());
        if (!granted) {
            finish();
            return;
        }

        if (appUpdateDialog != null && appUpdateDialog.isVisible()) {
            return;
        }

        if (quickCleanPresenter != null) {
            quickCleanPresenter.isRunning();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest intent before reportTabShow reads
        // extra_from from it.
        setIntent(intent);
        reportTabShow(intent);

        // When the push dialog stopped the first build, the views are built now. If that returns
        // early again, fragments stays null and the check below ends the method.
        if (fragments == null) {
            initViews();
        }

        if (fragments == null || fragments.size() == 0) {
            return;
        }

        BaseMvpFragment firstFragment = fragments.get(0);

        if (firstFragment != null) {
            // popAllBackStack is called on the first page fragment before anything else happens
            // for the new intent.
            firstFragment.popAllBackStack();
        }

        if (!(firstFragment instanceof WifiHomeFragment)) {
            return;
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back presses are logged and tracked here and still passed to super, so the normal back
        // handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DebugLog.error("onKeyDown", homePageName);
            StatisticsTracker.trackEventJson("backButtonClickPage",
                    new String[]{"pageEntrance", homePageName});
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The action must be non-null, since a switch on a null String throws NullPointerException.
     * Each handled action waits 500 ms and then pops the whole activity back stack. ACTION_FLASH
     * does nothing. Sticky, so a MainActivity started by the tap takes it too; taken, it is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(NotificationOperationEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        String action = event.getAction();
        switch (action) {
            case "com.allmate.wifi.ACTION_HOME":
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        // ACTION_HOME only clears the stack and opens no function.
                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                }, 500L);
                break;

            case "com.allmate.wifi.ACTION_ACCELERATE":
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            // popBackStackImmediate runs synchronously, so the OpenFunctionEvent
                            // posted next is handled on a cleared stack. A null name with the
                            // inclusive flag pops every entry.
                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        // The OpenFunctionEvent argument differs per action: 0 here, 1 for garbage clean, 2 for
                        // software management and 3 for WX clean.
                        EventBus.getDefault().post(new android.support.v7.widget.event.OpenFunctionEvent(0));
                    }
                }, 500L);
                break;

            case "com.allmate.wifi.ACTION_GARBAGE_CLEAN":

                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        EventBus.getDefault().post(new android.support.v7.widget.event.OpenFunctionEvent(1));
                    }
                }, 500L);

                break;
            case "com.allmate.wifi.ACTION_SOFTWARE":
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        EventBus.getDefault().post(new android.support.v7.widget.event.OpenFunctionEvent(2));
                    }
                }, 500L);
                break;
            case "com.allmate.wifi.ACTION_FLASH":

                break;
            case "com.allmate.wifi.ACTION_WX_CLEAN":

                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        EventBus.getDefault().post(new android.support.v7.widget.event.OpenFunctionEvent(3));
                    }
                }, 500L);
                break;

            // Unknown actions are ignored. The sticky event has already been removed at the top.
            default:
                break;
        }
    }

    /**
     * Opens the function a notification shortcut asked for (posted by onMessageEvent after the back
     * stack is cleared) over the home page: 0 phone speed-up, 1 junk clean, 2 software management,
     * 3 WeChat clean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenFunctionEvent(android.support.v7.widget.event.OpenFunctionEvent event) {
        // Falls back to null when the pager has not been built or is empty, and that null is
        // passed on to switchFragment.
        Fragment home = fragments == null || fragments.isEmpty() ? null : fragments.get(0);
        switch (event.function) {
            case 0:
                switchFragment(home, PhoneAccelerationFragment.newInstance());
                break;
            case 1:
                switchFragment(home, new GarbageCleaningFragment());
                break;
            case 2:
                switchFragment(home, SoftwareManagementFragment.newInstance());
                break;
            case 3:
                switchFragment(home, WXCleanerFragment.newInstance());
                break;
            // Any other function number opens nothing.
            default:
                break;
        }
    }
}
