/*
 * Connects CleanAnimationFragment to its layout. The constructor looks up the background layout,
 * the Lottie view and the cleaning text by id and stores them in the fragment's fields. It then
 * routes clicks on the back view to onBackClicked. unbind clears those fields and the listener; a
 * second call throws IllegalStateException because target is already null.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;

public class CleanAnimationFragment_ViewBinding implements Unbinder {
  public CleanAnimationFragment target;

  public View backView;

  @UiThread
  public CleanAnimationFragment_ViewBinding(final CleanAnimationFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent or has another view type, so the layout must
    // contain all four ids.
    target.mBgLayout = Utils.findRequiredViewAsType(source, R.id.ju, "field 'mBgLayout'", ConstraintLayout.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.l1, "field 'mLottieAnimationView'", LottieAnimationView.class);
    target.mTvCleaning = Utils.findRequiredViewAsType(source, R.id.u5, "field 'mTvCleaning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hd, "method 'onBackClicked'");
    backView = view;
    // DebouncingOnClickListener filters rapid repeated taps before they reach onBackClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanAnimationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.mBgLayout = null;
    target.mLottieAnimationView = null;
    target.mTvCleaning = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
