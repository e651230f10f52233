/*
 * Routes taps on the cancel and confirm views of PermissionDescFragment's layout to its
 * onViewClicked through debouncing listeners. Both views are kept so that unbind() can detach the
 * listeners.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

/**
 * Only binds click handlers and assigns no fields on the fragment, so unbind() only detaches listeners.
 */
public class PermissionDescFragment_ViewBinding implements Unbinder {
  public PermissionDescFragment target;

  /**
   * Held only between construction and unbind().
   */
  public View cancelView;
  public View confirmView;

  @UiThread
  public PermissionDescFragment_ViewBinding(final PermissionDescFragment target, View source) {
    this.target = target;

    View view;
    // The ids ts and vq are the two that onViewClicked switches on, for its secondary and primary
    // actions.
    view = Utils.findRequiredView(source, R.id.ts, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vq, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() call throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Once the listeners are detached, later taps on these views no longer reach the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
