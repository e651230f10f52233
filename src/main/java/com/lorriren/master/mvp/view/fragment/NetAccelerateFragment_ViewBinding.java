/*
 * Connects a NetAccelerateFragment to its layout. The constructor stores seven required views in
 * the fragment's fields and routes clicks on the back view to the fragment's onClick. unbind nulls
 * those fields and detaches that listener. Binding runs on the UI thread after inflation, and a
 * second unbind throws.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;

public class NetAccelerateFragment_ViewBinding implements Unbinder {
  public NetAccelerateFragment target;

  /**
   * Held here so the listener can still be removed after the fragment's ivBack has been nulled.
   */
  public View ivBackView;

  @UiThread
  public NetAccelerateFragment_ViewBinding(final NetAccelerateFragment target, View source) {
    this.target = target;

    View view;
    target.mRlTitleTop = Utils.findRequiredViewAsType(source, R.id.p9, "field 'mRlTitleTop'", RelativeLayout.class);
    // The status bar is kept as a plain View, so no cast is made.
    target.mStatusBarView = Utils.findRequiredView(source, R.id.rg, "field 'mStatusBarView'");
    target.mLottieSpeed = Utils.findRequiredViewAsType(source, R.id.jr, "field 'mLottieSpeed'", LottieAnimationView.class);
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.xg, "field 'mTvWifiName'", TextView.class);
    target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.kj, "field 'mItemContainer'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.x3, "field 'mTvTitle'", TextView.class);
    // Looked up once, untyped, so the same view fills the field, the unbind reference and the
    // listener.
    view = Utils.findRequiredView(source, R.id.hd, "field 'ivBack' and method 'onClick'");
    target.ivBack = view;
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for clearing its fields after this.target is
    // nulled.
    NetAccelerateFragment target = this.target;
    // Throws on a repeated unbind instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlTitleTop = null;
    target.mStatusBarView = null;
    target.mLottieSpeed = null;
    target.mTvWifiName = null;
    target.mItemContainer = null;
    target.mTvTitle = null;
    target.ivBack = null;

    // Removes the click listener through the reference kept here, because the fragment's field is
    // already null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
