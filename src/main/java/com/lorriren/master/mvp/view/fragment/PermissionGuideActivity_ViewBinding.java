/*
 * Binds PermissionGuideActivity's close icon, guide content, status bar placeholder, help view and
 * Lottie view into its fields, and sends taps on the close icon and help view to its
 * onViewClicked. The two clickable views are also kept here so that unbind() can remove their
 * listeners after the activity's five fields are nulled.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;

public class PermissionGuideActivity_ViewBinding implements Unbinder {
  public PermissionGuideActivity target;

  public View closeView;
  public View helpView;

  @UiThread
  public PermissionGuideActivity_ViewBinding(final PermissionGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used for views that need both a typed field and a
    // listener; a missing id or a wrong type throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.hv, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.hv, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlGuideContent = Utils.findRequiredViewAsType(source, R.id.od, "field 'rlGuideContent'", RelativeLayout.class);
    // statusBarView and viewHelp are plain View fields, so no cast is needed.
    target.statusBarView = Utils.findRequiredView(source, R.id.rg, "field 'statusBarView'");
    view = Utils.findRequiredView(source, R.id.y6, "field 'viewHelp' and method 'onViewClicked'");
    target.viewHelp = view;
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lottieSz = Utils.findRequiredViewAsType(source, R.id.lk, "field 'lottieSz'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionGuideActivity target = this.target;
    // A second unbind() call throws. The local copy lets the fields be nulled after this.target is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.rlGuideContent = null;
    target.statusBarView = null;
    target.viewHelp = null;
    target.lottieSz = null;

    // With the listeners removed, taps after unbind() no longer call into the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
