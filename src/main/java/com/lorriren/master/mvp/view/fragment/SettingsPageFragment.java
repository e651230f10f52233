/*
 * Runs a settings page whose quick-clean switch is kept in step with a SwitchPresenter and depends
 * on the overlay permission. The page also has a red dot, links to other pages, a feedback mail
 * and a shortcut to the storage settings screen. The ViewBinding class fills the view fields and
 * routes each click and each switch change to a method here. addPresenters must run before
 * initData, onResume and setUserVisibleHint, because all three use quickCleanPresenter. Each time
 * the page shows, onResume or setUserVisibleHint reads the presenter again, and any change made
 * through setQuickCleanChecked can re-enter handleSwitchStateChanged through the switch listener.
 */
package com.lorriren.master.mvp.view.fragment;

import android.content.Intent;
import android.support.v7.widget.util.NetworkUtils;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.presenter.SwitchPresenter;
import android.support.v7.widget.system.StorageSettingsState;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.contract.SettingsPageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.mvp.view.activity.FloatPermissionDialogActivity;
import com.lorriren.master.mvp.view.activity.SecurityPrivacyActivity;
import com.lorriren.master.mvp.view.activity.UserPrivacyActivity;

import java.util.List;

/**
 * Settings screen with the quick-clean switch, the red dot and links to other pages.
 * setQuickCleanChecked always updates quickCleanPresenter and the switch together.
 */
public class SettingsPageFragment extends BaseMvpFragment implements View.OnClickListener, SettingsPageView {
    /**
     * Created in addPresenters; initData, onResume and setUserVisibleHint dereference it, so they
     * depend on that call coming first.
     */
    public SwitchPresenter quickCleanPresenter;
    /**
     * Posted by scheduleUiTask and removed by cancelUiTask; holding one instance lets the removal
     * match the task that was posted.
     */
    public Runnable uiTask = () -> {
    };

    /**
     * Copied from the SETTINGSHOWREDOT argument in initViews; later dot changes go straight to
     * ivRedDot and leave this value as it was.
     */
    public boolean showRedDot;
    public boolean pendingQuickClean;
    public TextView tvTitle;
    public ImageView ivBack;
    public RelativeLayout layoutQuickClean;
    public RelativeLayout layoutUserContract;
    public RelativeLayout layoutPrivatePolicy;
    public RelativeLayout layoutAbout;
    public Switch switchQuickClean;
    public ViewGroup mAdContainerView;
    public ImageView ivRedDot;

    /**
     * Stores showRedDot under the key that initViews reads back; a fragment made with the plain
     * constructor has no arguments, so initViews would fail on getArguments().
     */
    public static SettingsPageFragment newInstance(boolean showRedDot) {
        Bundle args = new Bundle();
        args.putBoolean("SETTINGSHOWREDOT", showRedDot);
        SettingsPageFragment fragment = new SettingsPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc;
    }

    @Override
    public void initListeners(View view) {

    }

    /**
     * Changing the switch fires its checked-change listener when the value differs, so this call
     * can re-enter handleSwitchStateChanged with the same value.
     */
    public final void setQuickCleanChecked(boolean active) {
        quickCleanPresenter.setChecked(active);
        switchQuickClean.setChecked(active);
    }

    @Override
    public void initViews(View view) {
        tvTitle.setText("设置");
        // Read from the arguments Bundle, which the framework keeps when it recreates the
        // fragment.
        showRedDot = getArguments().getBoolean("SETTINGSHOWREDOT");
        // INVISIBLE keeps the dot's layout space, unlike the GONE that setRedDotVisible uses.
        ivRedDot.setVisibility(showRedDot ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
        quickCleanPresenter = new SwitchPresenter(getContext());
        presenters.add(quickCleanPresenter);
    }

    @Override
    public void initData() {
        quickCleanPresenter.setEnabled(false);
        // Posts uiTask with zero delay once the presenter exists; onDestroyView removes it.
        scheduleUiTask();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The quick-clean row only flips the switch, and the binding's checked-change listener
        // carries that change to handleSwitchStateChanged, so a row tap and a switch tap follow
        // one path.
        switch (v.getId()) {
            case R.id.hd:
                exitOnBack();
                break;
            case R.id.qg:
                switchQuickClean.setChecked(!switchQuickClean.isChecked());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes scheduleUiTask before super.onDestroyView() runs.
        cancelUiTask();
        super.onDestroyView();
    }

    public final void cancelUiTask() {
        ThreadPool.removeUITaskCallbacks(uiTask);
    }

    public final void scheduleUiTask() {
        ThreadPool.runUITask(uiTask, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: permission granted and isRunning() false gives setQuickCleanChecked(false) and
        // setRedDotVisible(true), so the dot shows again; isRunning() true keeps it hidden.
        ivRedDot.setVisibility(View.INVISIBLE);
        // Logged before the permission check, so a resume is counted even when the method returns
        // early.
        StatisticsTracker.trackEventJson("settingpageShow");
        // When this check fails, the switch is forced off and quickCleanPresenter is not consulted,
        // so the dot stays hidden.
        if (!NetworkUtils.canDrawOverlays(getActivity())) {
            setQuickCleanChecked(false);
            return;
        }
        if (!quickCleanPresenter.isRunning()) {
            setQuickCleanChecked(false);
        }
        // The stored switch state (isRunning); isActive reports auto clean, which is always off.
        boolean active = quickCleanPresenter.isRunning();
        setQuickCleanChecked(active);
        setRedDotVisible(!active);
    }

    public void jumpAboutPage() {
        // The cast requires the host activity to be a BaseMvpActivity, which swaps this fragment
        // for the about page.
        AboutUsFragment aboutFragment = AboutUsFragment.newInstance();
        ((BaseMvpActivity) getActivity()).switchFragment(this, aboutFragment);
    }

    public void jumpPrivatePolicyPage() {
        SecurityPrivacyActivity.start(getActivity());
    }

    public void jumpUserContractPage() {
        UserPrivacyActivity.start(getActivity());
    }

    /**
     * Trace for turning the switch on without overlay permission: the listener passes true,
     * setQuickCleanChecked(false) flips the switch back and re-enters here with false, which only
     * sets false again, and then the permission dialog opens. With permission, the switch stays on
     * and the dot is hidden; turning it off leaves the dot as it is.
     */
    public void handleSwitchStateChanged(boolean isChecked) {
        if (isChecked) {
            if (!NetworkUtils.canDrawOverlays(getActivity())) {
                setQuickCleanChecked(false);
                showFloatPermissionDialog();
            } else {
                setQuickCleanChecked(true);
                setRedDotVisible(false);
            }
        } else {
            setQuickCleanChecked(false);
        }
    }

    public void showFloatPermissionDialog() {
        FloatPermissionDialogActivity.startDialog(getContext());
    }

    /**
     * ivRedDot is null before the binding runs and after unbind clears it, so calls made then do
     * nothing; GONE also frees the dot's space.
     */
    public void setRedDotVisible(boolean visible) {
        if (ivRedDot != null) {
            if (visible) {
                ivRedDot.setVisibility(View.VISIBLE);
            } else {
                ivRedDot.setVisibility(View.GONE);
            }
        }
    }

    public void sendMail() {
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle mail; the extras
        // add the subject and an empty CC.
        Uri uri = Uri.parse("mailto:feedback@mail.example");
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.putExtra(Intent.EXTRA_CC, "");
        i.putExtra(Intent.EXTRA_SUBJECT, "我要反馈");
        // createChooser makes the system show the picker with this title every time instead of a
        // remembered default app.
        startActivity(Intent.createChooser(i, "请选择邮件类应用"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // pendingQuickClean keeps the switch on even when quickCleanPresenter reports off.
        // handleSwitchStateChanged is also called directly, because setChecked fires the listener
        // only when the value changes.
        if (isVisibleToUser) {
            boolean active = quickCleanPresenter.isActive();
            switchQuickClean.setChecked(active || pendingQuickClean);
            handleSwitchStateChanged(active || pendingQuickClean);
            // Logged here as well as in onResume, so a page that is both resumed and made visible
            // can record the show event twice.
            StatisticsTracker.trackEventJson("settingpageShow");
        }
    }

    public void onAppMemorySpaceAnalyzeClick() {
        // Opens the system internal storage settings; the flag is set only after startActivity
        // returns, so a launch that throws leaves it unset.
        Intent intent = new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        startActivity(intent);
        StorageSettingsState.getInstance().setStorageSettingsOpened(true);
    }
}
