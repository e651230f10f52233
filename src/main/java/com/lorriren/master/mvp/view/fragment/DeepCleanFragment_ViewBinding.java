/*
 * Binds the deep-clean fragment's layout views to its fields, wires two click views to its onClick
 * method, and undoes both on unbind. The constructor looks up each view in source by resource id
 * and stores it in the matching field of target, so those fields are usable only from construction
 * until unbind. The two clickable views are also kept here, because unbind must detach their
 * listeners, which hold a reference to target.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;

public class DeepCleanFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being filled in; it is set to null on unbind, which is how a second unbind is
     * detected.
     */
    public DeepCleanFragment target;
    /**
     * The back view and the permission button are held only so that unbind can clear their click
     * listeners.
     */
    public View viewBack;
    public View viewPermissionOpen;

    @UiThread
    public DeepCleanFragment_ViewBinding(final DeepCleanFragment target, View source) {
        this.target = target;
        target.statusBarView = Utils.findRequiredView(source, R.id.rg, "field 'statusBarView'");
        // One lookup serves both the ivBack field and its click listener, so the same View object
        // is cast, stored and listened to.
        View view = Utils.findRequiredView(source, R.id.hd, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.hd, "field 'ivBack'", ImageView.class);
        this.viewBack = view;
        // The debouncing listener ignores further clicks until a task posted to the main thread
        // re-enables it, so a fast double tap reaches onClick once; p0 is the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both clickable views call the same onClick, so onClick has to tell the back view
                // from the permission button by the view it is given.
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.x3, "field 'tvTitle'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.cx, "field 'container'", RelativeLayout.class);
        target.tvScan = Utils.findRequiredViewAsType(source, R.id.wi, "field 'tvScan'", TextView.class);
        target.tvClean = Utils.findRequiredViewAsType(source, R.id.tz, "field 'tvClean'", TextView.class);
        target.tvGarbageSize = Utils.findRequiredViewAsType(source, R.id.v1, "field 'tvGarbageSize'", TextView.class);
        target.tvSizeUnit = Utils.findRequiredViewAsType(source, R.id.wp, "field 'tvSizeUnit'", TextView.class);
        target.lottieCollectGarbage = Utils.findRequiredViewAsType(source, R.id.l1, "field 'lottieCollectGarbage'", LottieAnimationView.class);
        target.rlBanner = Utils.findRequiredViewAsType(source, R.id.nv, "field 'rlBanner'", RelativeLayout.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.o0, "field 'rlBottom'", RelativeLayout.class);
        target.ivBin = Utils.findRequiredViewAsType(source, R.id.hl, "field 'ivBin'", ImageView.class);
        target.rlHelp = Utils.findRequiredViewAsType(source, R.id.oe, "field 'rlHelp'", RelativeLayout.class);
        target.tvCleanTips = Utils.findRequiredViewAsType(source, R.id.u5, "field 'tvCleanTips'", TextView.class);
        target.rlPermissionLayout = Utils.findRequiredViewAsType(source, R.id.ox, "field 'rlPermissionLayout'", RelativeLayout.class);
        target.imgClose2 = Utils.findRequiredViewAsType(source, R.id.gk, "field 'imgClose2'", ImageView.class);
        // The permission button goes through the same find, cast and listen steps as the back
        // view, and its raw View is kept for unbind.
        View view2 = Utils.findRequiredView(source, R.id.nf, "field 'promissionOpen' and method 'onClick'");
        target.promissionOpen = Utils.castView(view2, R.id.nf, "field 'promissionOpen'", TextView.class);
        this.viewPermissionOpen = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlTitleTop = Utils.findRequiredViewAsType(source, R.id.p9, "field 'rlTitleTop'", RelativeLayout.class);
        target.tvReadAndWrite = Utils.findRequiredViewAsType(source, R.id.w6, "field 'tvReadAndWrite'", TextView.class);
        target.tvUseSituation = Utils.findRequiredViewAsType(source, R.id.xb, "field 'tvUseSituation'", TextView.class);
        target.ivCleanDone = Utils.findRequiredViewAsType(source, R.id.hs, "field 'ivCleanDone'", ImageView.class);
        target.tvCleanA = Utils.findRequiredViewAsType(source, R.id.u0, "field 'tvCleanA'", TextView.class);
        target.tvCleanB = Utils.findRequiredViewAsType(source, R.id.u1, "field 'tvCleanB'", TextView.class);
        target.tvCleanedTips = Utils.findRequiredViewAsType(source, R.id.u4, "field 'tvCleanedTips'", TextView.class);
        target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.f6, "field 'flAdContainer'", FrameLayout.class);
        target.imgKey = Utils.findRequiredViewAsType(source, R.id.gl, "field 'imgKey'", ImageView.class);
        target.tvNeedPromission = Utils.findRequiredViewAsType(source, R.id.vg, "field 'tvNeedPromission'", TextView.class);
        target.linearMore = Utils.findRequiredViewAsType(source, R.id.k6, "field 'linearMore'", LinearLayout.class);
        target.turnDownTemperature = Utils.findRequiredViewAsType(source, R.id.t4, "field 'turnDownTemperature'", TextView.class);
        target.phoneAccelerate = Utils.findRequiredViewAsType(source, R.id.n2, "field 'phoneAccelerate'", TextView.class);
        target.phoneSoftware = Utils.findRequiredViewAsType(source, R.id.n3, "field 'phoneSoftware'", TextView.class);
        target.cleanProgress = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cleanProgress'", ProgressBar.class);
        target.mTvRecommendClean = Utils.findRequiredViewAsType(source, R.id.w7, "field 'mTvRecommendClean'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeepCleanFragment target = this.target;
        // unbind may run only once per binding; a second call throws because target is already
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping target first means that if a later step throws, this binding is still marked as
        // cleared.
        this.target = null;
        // Each field is nulled so the fragment stops holding views of the destroyed layout;
        // fragment code that reads them after this sees null.
        target.statusBarView = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.container = null;
        target.tvScan = null;
        target.tvClean = null;
        target.tvGarbageSize = null;
        target.tvSizeUnit = null;
        target.lottieCollectGarbage = null;
        target.rlBanner = null;
        target.rlBottom = null;
        target.ivBin = null;
        target.rlHelp = null;
        target.tvCleanTips = null;
        target.rlPermissionLayout = null;
        target.imgClose2 = null;
        target.promissionOpen = null;
        target.rlTitleTop = null;
        target.tvReadAndWrite = null;
        target.tvUseSituation = null;
        target.ivCleanDone = null;
        target.tvCleanA = null;
        target.tvCleanB = null;
        target.tvCleanedTips = null;
        target.flAdContainer = null;
        target.imgKey = null;
        target.tvNeedPromission = null;
        target.linearMore = null;
        target.turnDownTemperature = null;
        target.phoneAccelerate = null;
        target.phoneSoftware = null;
        target.cleanProgress = null;
        target.mTvRecommendClean = null;
        // Listeners are removed before the references are dropped, since each anonymous listener
        // captures target and would otherwise keep calling onClick on it from a view that outlives
        // the binding.
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewPermissionOpen.setOnClickListener(null);
        this.viewPermissionOpen = null;
    }
}
