/*
 * Binds twelve views from the inflated layout into the fragment's public fields by resource id,
 * and clears them again on unbind. The constructor has to run before the fragment's code reads
 * those fields. After unbind, the fragment's null checks on rlBanner and lottieRocket stop its
 * animation callbacks.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;

/**
 * Holds the fragment only between construction and unbind; unbind nulls target, so the binding
 * keeps no reference to it afterwards.
 */
public class PhoneAccelerationFragment_ViewBinding implements Unbinder {
    public PhoneAccelerationFragment target;

    @UiThread
    public PhoneAccelerationFragment_ViewBinding(PhoneAccelerationFragment target, View source) {
        this.target = target;

        // statusBarView only gets setBackgroundColor, so it is looked up as a plain View. The
        // other lookups check the type, and a missing id or wrong type throws here.
        target.statusBarView = Utils.findRequiredView(source, R.id.rg, "field 'statusBarView'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.x3, "field 'tvTitle'", TextView.class);
        target.tvUsePercent = Utils.findRequiredViewAsType(source, R.id.xa, "field 'tvUsePercent'", TextView.class);
        target.lottieRocket = Utils.findRequiredViewAsType(source, R.id.lc, "field 'lottieRocket'", LottieAnimationView.class);
        target.lottieHelp = Utils.findRequiredViewAsType(source, R.id.l7, "field 'lottieHelp'", LottieAnimationView.class);
        target.rlBanner = Utils.findRequiredViewAsType(source, R.id.nv, "field 'rlBanner'", RelativeLayout.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.o6, "field 'rlContainer'", RelativeLayout.class);
        target.tvPhoneCooling = Utils.findRequiredViewAsType(source, R.id.w1, "field 'tvPhoneCooling'", TextView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.o0, "field 'rlBottom'", RelativeLayout.class);
        target.rlMemoryInfo = Utils.findRequiredViewAsType(source, R.id.on, "field 'rlMemoryInfo'", RelativeLayout.class);
        target.mCleanProgress = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCleanProgress'", ProgressBar.class);
        target.mTvScanTips = Utils.findRequiredViewAsType(source, R.id.wj, "field 'mTvScanTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneAccelerationFragment target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only these twelve fields are cleared; the fragment's animator, tree and flag fields keep
        // their values.
        target.statusBarView = null;
        target.tvTitle = null;
        target.tvUsePercent = null;
        target.lottieRocket = null;
        target.lottieHelp = null;
        target.rlBanner = null;
        target.rlContainer = null;
        target.tvPhoneCooling = null;
        target.rlBottom = null;
        target.rlMemoryInfo = null;
        target.mCleanProgress = null;
        target.mTvScanTips = null;
    }
}
