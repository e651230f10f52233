/*
 * Assigns the seven views that ArpCheckFragment uses, looked up by resource id in the source view,
 * and clears them again in unbind. No click listeners are set here, because the fragment installs
 * its own in initListeners. After unbind, fields such as rvDev are null, and the fragment's posted
 * scroll action checks for that.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;

public class ArpCheckFragment_ViewBinding implements Unbinder {
  public ArpCheckFragment target;

  @UiThread
  public ArpCheckFragment_ViewBinding(ArpCheckFragment target, View source) {
    this.target = target;

    target.tvDevNumber = Utils.findRequiredViewAsType(source, R.id.uq, "field 'tvDevNumber'", TextView.class);
    target.rvDev = Utils.findRequiredViewAsType(source, R.id.pl, "field 'rvDev'", RecyclerView.class);
    target.mLottie = Utils.findRequiredViewAsType(source, R.id.kx, "field 'mLottie'", LottieAnimationView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.x3, "field 'mTvTitle'", TextView.class);
    // Looked up as a plain View because the fragment only toggles its visibility and finds a child
    // inside it.
    target.mIncludeWifiCloseView = Utils.findRequiredView(source, R.id.gs, "field 'mIncludeWifiCloseView'");
    target.rlTitleTop = Utils.findRequiredView(source, R.id.p9, "field 'rlTitleTop'");
    target.pbScan = Utils.findRequiredViewAsType(source, R.id.mz, "field 'pbScan'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArpCheckFragment target = this.target;
    // A second call throws, because the first call nulled target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDevNumber = null;
    target.rvDev = null;
    target.mLottie = null;
    target.mTvTitle = null;
    target.mIncludeWifiCloseView = null;
    target.rlTitleTop = null;
    target.pbScan = null;
  }
}
