/*
 * Binds the guide activity's Lottie view from the layout into its lottieGuide field and clears the
 * field again on unbind. unbind works once: target is nulled on the first call, so a second call
 * throws IllegalStateException.
 */
package com.lorriren.master.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;

public class FloatGuideActivity_ViewBinding implements Unbinder {
  public FloatGuideActivity target;

  @UiThread
  public FloatGuideActivity_ViewBinding(FloatGuideActivity target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no view with this id or it is not a
    // LottieAnimationView.
    target.lottieGuide = Utils.findRequiredViewAsType(source, R.id.l6, "field 'lottieGuide'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lottieGuide = null;
  }
}
