package com.lorriren.master.mvp.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriren.master.base.BaseDialogFragment;

/**
 * These fields are set by NotificationPermissionDialogFragment_ViewBinding and set back to null by
 * its a().
 */
public class NotificationPermissionDialogFragment extends BaseDialogFragment {
    public TextView tvTitle;
    public TextView tvCancel;
    public TextView tvPositive;
    public LinearLayout llTv;

    public void onViewClicked(View view) {
        throw null;
    }
}
