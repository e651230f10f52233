/*
 * Asks for the password of the network passed in as a serialized WifiBean argument. On a connect
 * tap it validates the trimmed password, hands the SSID and password to OnConnectListener, then
 * dismisses. Show, cancel and connect taps are each reported to StatisticsTracker. onResume sizes
 * the window to four fifths of the screen width.
 */
package com.lorriren.master.mvp.view.fragment;

import android.app.Dialog;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.os.Bundle;
import android.support.v7.widget.ui.DisplayUtils;
import android.support.v7.widget.util.ToastUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lorriren.master.base.BaseDialogFragment;
import com.lorriren.master.wifi.WifiBean;

public class WifiConnectDialog extends BaseDialogFragment {

    public WifiBean wifiBean;

    /**
     * Must be set through setConnectListener before the user taps connect. Otherwise a valid
     * password neither calls out nor dismisses.
     */
    public OnConnectListener connectListener;

    @Override
    public int getLayoutId() {
        return R.layout.bc;
    }

    public static WifiConnectDialog newInstance(WifiBean wifiBean) {
        WifiConnectDialog dialog = new WifiConnectDialog();
        Bundle args = new Bundle();
        // Stored in the fragment arguments so the bean is available again when the fragment is
        // re-created. getWifiBeanArgument reads it back.
        args.putSerializable("key_bean", wifiBean);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void initViews(View parentView) {
        // Tapping outside the dialog does not close it.
        getDialog().setCanceledOnTouchOutside(false);
        wifiBean = getWifiBeanArgument();
        if (wifiBean != null) {
            mTvWifiName.setText(wifiBean.getWifiName());
        }
        StatisticsTracker.trackEventJson("wifiConnPopupShow");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(View parentView) {

    }

    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The ids match the two buttons wired by the view binding. The connect event is tracked
        // even when validation rejects the password.
        switch (view.getId()) {
            case R.id.ts:
                dismissAllowingStateLoss();
                StatisticsTracker.trackEventJson("wifiConnPopupCancel");
                break;
            case R.id.u8:
                connect();
                StatisticsTracker.trackEventJson("wifiConnPopupConn");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Integer division runs first, so a 1080 px width gives 1080 / 5 * 4 = 864 px.
                window.setLayout(DisplayUtils.getScreenWidth() / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public final void connect() {

        if (TextUtils.isEmpty(getPassword())) {
            ToastUtils.show("请输入密码");
            return;
        }

        // Length is counted after trimming. Eight characters pass and seven are rejected.
        if (getPassword().length() < 8) {
            ToastUtils.show("请输入大于8位的密码");
            return;
        }

        // Both the bean and the listener must be present. The dialog stays open otherwise.
        if (wifiBean != null && connectListener != null) {
            connectListener.onConnect(wifiBean.getWifiName(), getPassword());
            dismissAllowingStateLoss();
        }
    }

    public final String getPassword() {
        // Trimming makes a password of only spaces count as empty.
        return mEtPwd.getText().toString().trim();
    }

    public final WifiBean getWifiBeanArgument() {
        Bundle args = getArguments();
        if (args != null) {
            // Returns null when the dialog was created without arguments.
            return (WifiBean) args.getSerializable("key_bean");
        }
        return null;
    }

    public void setConnectListener(OnConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public interface OnConnectListener {
        void onConnect(String ssid, String password);
    }

    public EditText mEtPwd;
    public TextView mTvWifiName;
}
