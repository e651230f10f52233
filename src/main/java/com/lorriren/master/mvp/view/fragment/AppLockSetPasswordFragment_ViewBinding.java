package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.s.a;
import android.support.v7.widget.s.c;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.allmate.wifi.R;
import com.wangnan.library.GestureLockView;

/**
 * Binds the title, description, gesture view and back button of AppLockSetPasswordFragment.
 */
public class AppLockSetPasswordFragment_ViewBinding implements Unbinder {
  public AppLockSetPasswordFragment target;

  /**
   * Kept only so unbind can remove the back click listener.
   */
  public View backButton;

  @UiThread
  public AppLockSetPasswordFragment_ViewBinding(final AppLockSetPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = c.b(source, R.id.vv, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = c.b(source, R.id.vu, "field 'mTvDesc'", TextView.class);
    target.mLockView = c.b(source, R.id.kr, "field 'mLockView'", GestureLockView.class);
    view = c.a(source, R.id.hd, "method 'onBackClick'");
    backButton = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLockSetPasswordFragment target = this.target;
    // unbind may run once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mLockView = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
