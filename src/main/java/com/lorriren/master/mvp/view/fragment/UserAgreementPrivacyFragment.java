/*
 * Shows a dialog that asks the user to accept the terms before going on. The checkbox listener set
 * in initViews keeps agreed in step and restyles the confirm button; every click bound by the view
 * binding goes to onViewClicked, which opens the agreement or privacy page, or handles disagree
 * and confirm. Confirm stores the Agree setting and closes the dialog only when agreed is true;
 * disagree shows a message and posts its event but leaves the dialog open. Each action is reported
 * through StatisticsTracker with ifFirst set to firstin or UnFirstin.
 */
package com.lorriren.master.mvp.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.event.UserAgreeEvent;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.fragment.AppSettings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lorriren.master.base.BaseDialogFragment;
import com.lorriren.master.mvp.view.activity.SecurityPrivacyActivity;
import com.lorriren.master.mvp.view.activity.UserPrivacyActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Non-cancelable dialog. Confirming requires cbAgree to be ticked. The outcome is posted as
 * UserAgreeEvent(true) on confirm, or UserAgreeEvent(false) on disagree.
 */
public class UserAgreementPrivacyFragment extends BaseDialogFragment {

    public TextView tvUserAgreement;
    public TextView tvPrivacy;
    public TextView tvDisAgreement;
    public TextView tvAgreement;
    public CheckBox cbAgree;

    /**
     * Starts false, so confirm is refused until the box is ticked; only the checkbox listener
     * changes it.
     */
    public boolean agreed;

    public static UserAgreementPrivacyFragment newInstance(boolean isOne) {
        return new UserAgreementPrivacyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.b7;
    }

    @Override
    public void initViews(View view) {
        // cbAgree must already be bound by the view binding, or this throws.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                agreed = isChecked;
                // White text with one background when ticked, grey with the other when not; the
                // button stays clickable either way, and onViewClicked checks agreed.
                tvAgreement.setTextColor(Color.parseColor(agreed ? "#ffffff" : "#c1c1c1"));
                tvAgreement.setBackgroundResource(agreed ? R.drawable.ar : R.drawable.as);
            }
        });
    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reported when the view is created, with ifFirst taken from isClassFirstShow().
        StatisticsTracker.trackEventJson("UAPPShow", new String[]{"ifFirst",
                isClassFirstShow() ? "firstin" : "UnFirstin"});
        // Set before the view is built, so only the buttons can close the dialog: the fragment's own
        // flag, which DialogFragment hands to the dialog again once the activity is created.
        // getDialog() must already exist here or this throws.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);//点击其他位置不可消
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {
    }

    public void onViewClicked(View view) {
        // The four cases match the text views bound with click listeners; cbAgree has no click
        // handler and is read only through agreed.
        switch (view.getId()) {
            case R.id.n_:
                // Opens the agreement page on top; this dialog is not dismissed.
                UserPrivacyActivity.start(getActivity());
                StatisticsTracker.trackEventJson("UAPPUserAgreement", new String[]{"ifFirst",
                        isResourceFirstShow(view.getId()) ? "firstin" : "UnFirstin"});
                break;
            case R.id.n9:
                SecurityPrivacyActivity.start(getActivity());
                StatisticsTracker.trackEventJson("UAPPPrivacyPolicy", new String[]{"ifFirst",
                        isResourceFirstShow(view.getId()) ? "firstin" : "UnFirstin"});
                break;
            // The braces scope toast, so the confirm case can declare its own.
            case R.id.dz: {
                Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.ar), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                // No dismiss() follows in this case, so the dialog stays shown after a disagree.
                EventBus.getDefault().post(new UserAgreeEvent(false));
                StatisticsTracker.trackEventJson("UAPPDisagree", new String[]{"ifFirst",
                        isResourceFirstShow(view.getId()) ? "firstin" : "UnFirstin"});
                break;
            }
            case R.id.dy:
                // Unticked: shows a message and returns, so no setting is stored, no event is
                // posted and the dialog stays.
                if (!agreed) {
                    Toast toast = Toast.makeText(getContext(), "请仔细阅读并勾选我已阅读", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                // Stored before the event is posted, so a subscriber that reads the setting
                // already sees Agree.
                AppSettings.setUserAgreement("Agree");
                EventBus.getDefault().post(new UserAgreeEvent(true));
                StatisticsTracker.trackEventJson("UAPPConfirm", new String[]{"ifFirst",
                        isResourceFirstShow(view.getId()) ? "firstin" : "UnFirstin"});
                // Closes the dialog only after the setting, the event and the tracking call, so
                // none of them is skipped.
                dismiss();
                break;
        }
    }
}
