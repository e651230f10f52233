/*
 * Connects the permission dialog's layout views to its fields and click handlers: the positive
 * view calls jumpPermissionMonitorPage, the close view calls finishDialog, and the title is bound
 * with no listener. The two clickable views are also kept here so unbind can remove their
 * listeners after clearing the activity fields. A second unbind throws IllegalStateException
 * because target is nulled on the first.
 */
package com.lorriren.master.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class FloatPermissionDialogActivity_ViewBinding implements Unbinder {
  public FloatPermissionDialogActivity target;

  public View positiveView;

  public View closeView;

  @UiThread
  public FloatPermissionDialogActivity_ViewBinding(FloatPermissionDialogActivity target,
      View source) {
    this.target = target;

    View view;
    positiveView = view = Utils.findRequiredView(source, R.id.w2, "field 'tvPositive' and method 'jumpPermissionMonitorPage'");
    target.tvPositive = Utils.castView(view, R.id.w2, "field 'tvPositive'", TextView.class);
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself, so
    // a fast double tap does not run the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpPermissionMonitorPage(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.x3, "field 'tvTitle'", TextView.class);
    closeView = view = Utils.findRequiredView(source, R.id.g_, "field 'mCloseView' and method 'finishDialog'");
    target.mCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishDialog(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatPermissionDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPositive = null;
    target.tvTitle = null;
    target.mCloseView = null;

    // The anonymous listeners hold target, so removing them leaves the views with no reference to
    // the activity.
    positiveView.setOnClickListener(null);
    positiveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
