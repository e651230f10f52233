/*
 * Binds the title, description and gesture lock views of AppLockSetPasswordFragment from the
 * source view and sends clicks on one further view to onBackClick. unbind nulls the three fields
 * and removes the listener. It throws if called a second time, because it clears target first.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;
import com.wangnan.library.GestureLockView;

public class AppLockSetPasswordFragment_ViewBinding implements Unbinder {
  public AppLockSetPasswordFragment target;

  public View backButton;

  @UiThread
  public AppLockSetPasswordFragment_ViewBinding(final AppLockSetPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.vv, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.vu, "field 'mTvDesc'", TextView.class);
    target.mLockView = Utils.findRequiredViewAsType(source, R.id.kr, "field 'mLockView'", GestureLockView.class);
    // The lookup fails, naming the missing handler in its message, if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.hd, "method 'onBackClick'");
    // Kept only so unbind can clear its listener, since the fragment has no field for this view.
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLockSetPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mLockView = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
