/*
 * Binds the notification-permission dialog's views into NotificationPermissionDialogFragment and
 * wires its cancel and positive views to the fragment's onViewClicked. Both listeners call the
 * same method, and the fragment tells them apart by view id. unbind() first nulls the four
 * fragment fields, then removes both listeners through the views kept here, and a second call
 * throws.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class NotificationPermissionDialogFragment_ViewBinding implements Unbinder {
  public NotificationPermissionDialogFragment target;

  /**
   * These views are kept so that unbind() can remove the click listeners after the target's fields are
   * nulled.
   */
  public View cancelView;
  public View positiveView;

  @UiThread
  public NotificationPermissionDialogFragment_ViewBinding(final NotificationPermissionDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The view is found as a plain View first because it is both stored in a field and given a
    // listener; castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.ts, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.ts, "field 'tvCancel'", TextView.class);
    cancelView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still pending on the main thread, which stops double taps from running
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.w2, "field 'tvPositive' and method 'onViewClicked'");
    target.tvPositive = Utils.castView(view, R.id.w2, "field 'tvPositive'", TextView.class);
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTv = Utils.findRequiredViewAsType(source, R.id.kk, "field 'llTv'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.x3, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationPermissionDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvPositive = null;
    target.llTv = null;
    target.tvTitle = null;

    // Listeners are cleared after the fields, so these stored views are the only way left to reach
    // them.
    cancelView.setOnClickListener(null);
    cancelView = null;
    positiveView.setOnClickListener(null);
    positiveView = null;
  }
}
