/*
 * Binds WifiConnectDialog's password field and network name label. Both button clicks are sent to
 * the single onClick handler, which tells them apart by view id. unbind nulls the fields and
 * detaches both listeners, and a repeat call throws.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class WifiConnectDialog_ViewBinding implements Unbinder {
    public WifiConnectDialog target;

    /**
     * Held only so unbind can remove the click listeners.
     */
    public View cancelView;
    public View connectView;

    @UiThread
    public WifiConnectDialog_ViewBinding(final WifiConnectDialog target, View source) {
        this.target = target;

        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEtPwd'", EditText.class);
        target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.xg, "field 'mTvWifiName'", TextView.class);
        // The cancel and connect buttons share onClick, so their ids must match the cases in
        // WifiConnectDialog.onClick.
        View view = Utils.findRequiredView(source, R.id.ts, "method 'onClick'");
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.u8, "method 'onClick'");
        this.connectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before this.target is nulled, so the dialog's fields can still be
        // cleared.
        final WifiConnectDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEtPwd = null;
        target.mTvWifiName = null;

        // Removing the listeners drops their captured reference to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        connectView.setOnClickListener(null);
        connectView = null;
    }
}
