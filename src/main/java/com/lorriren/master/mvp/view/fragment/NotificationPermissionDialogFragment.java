package com.lorriren.master.mvp.view.fragment;

import android.support.v7.widget.util.NetworkUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.base.BaseDialogFragment;

/**
 * These fields are set by NotificationPermissionDialogFragment_ViewBinding and set back to null by
 * its unbind().
 */
public class NotificationPermissionDialogFragment extends BaseDialogFragment {
    public TextView tvTitle;
    public TextView tvCancel;
    public TextView tvPositive;
    public LinearLayout llTv;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_notification_permission;
    }

    /**
     * Cancel closes the dialog; the positive button opens the app's settings page, where
     * notifications are allowed, and closes it.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.w2) {
            NetworkUtils.openPermissionSettings(getContext());
        }
        dismiss();
    }
}
