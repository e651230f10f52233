/*
 * Binds eleven views of a speed-test screen into fields of NetSpeedTestFragment and clears them
 * again. The constructor looks up each view by id in source and writes it straight into the
 * fragment, so those fields hold views only from construction until unbind(). unbind() may run
 * only once, and it nulls the same eleven fields the constructor set.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;

/**
 * Binds the fragment's text, needle and Lottie views from source. One instance covers one bind and
 * one unbind() call.
 */
public class NetSpeedTestFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the binding as cleared.
   */
  public NetSpeedTestFragment target;

  @UiThread
  public NetSpeedTestFragment_ViewBinding(NetSpeedTestFragment target, View source) {
    // Kept so that unbind() can tell whether this binding was already cleared.
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing from source
    // or the view is not of the given class, so the layout must contain all eleven ids with
    // matching view types.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.x3, "field 'mTvTitle'", TextView.class);
    target.mTvNetDelay = Utils.findRequiredViewAsType(source, R.id.vh, "field 'mTvNetDelay'", TextView.class);
    target.mTvDownLoadSpeed = Utils.findRequiredViewAsType(source, R.id.ut, "field 'mTvDownLoadSpeed'", TextView.class);
    target.mTvUploadSpeed = Utils.findRequiredViewAsType(source, R.id.x_, "field 'mTvUploadSpeed'", TextView.class);
    target.mTvTestSpeed = Utils.findRequiredViewAsType(source, R.id.x1, "field 'mTvTestSpeed'", TextView.class);
    target.mIvBgNeedle = Utils.findRequiredViewAsType(source, R.id.hk, "field 'mIvBgNeedle'", ImageView.class);
    target.mTvSpeedShow = Utils.findRequiredViewAsType(source, R.id.wq, "field 'mTvSpeedShow'", TextView.class);
    target.mTvStatusProgress = Utils.findRequiredViewAsType(source, R.id.wt, "field 'mTvStatusProgress'", TextView.class);
    target.mLottieNetDelay = Utils.findRequiredViewAsType(source, R.id.l9, "field 'mLottieNetDelay'", LottieAnimationView.class);
    target.mLottieDownloadSpeed = Utils.findRequiredViewAsType(source, R.id.l4, "field 'mLottieDownloadSpeed'", LottieAnimationView.class);
    target.mLottieUploadSpeed = Utils.findRequiredViewAsType(source, R.id.ln, "field 'mLottieUploadSpeed'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetSpeedTestFragment target = this.target;
    // A second unbind() call throws here, because target is set to null before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to views from the layout it was bound
    // to, so code that reads these fields after unbind() gets null.
    target.mTvTitle = null;
    target.mTvNetDelay = null;
    target.mTvDownLoadSpeed = null;
    target.mTvUploadSpeed = null;
    target.mTvTestSpeed = null;
    target.mIvBgNeedle = null;
    target.mTvSpeedShow = null;
    target.mTvStatusProgress = null;
    target.mLottieNetDelay = null;
    target.mLottieDownloadSpeed = null;
    target.mLottieUploadSpeed = null;
  }
}
