/*
 * Binds the second finish screen's views to FinishCleanFragment2's fields and routes three click
 * views to its onBackClicked method: the deep-clean text, the finish description and the view with
 * id hd. Each lookup is required, so the layout must contain every id or construction throws. The
 * clickable views are kept here so that unbind can detach their listeners after nulling the
 * fragment's fields.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;

public class FinishCleanFragment2_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind, which makes any later unbind throw.
     */
    public FinishCleanFragment2 target;
    public View viewBack;
    public View viewDeepClean;
    public View viewFinishDesc;

    @UiThread
    public FinishCleanFragment2_ViewBinding(final FinishCleanFragment2 target, View source) {
        this.target = target;
        // svContent and rvNews are typed as the support-library NestedScrollView and RecyclerView,
        // so the layout must use those same classes for the casts to pass.
        target.svContent = Utils.findRequiredViewAsType(source, R.id.ro, "field 'svContent'", NestedScrollView.class);
        target.mAdContainerView1 = Utils.findRequiredViewAsType(source, R.id.f7, "field 'mAdContainerView1'", FrameLayout.class);
        target.mAdContainerView2 = Utils.findRequiredViewAsType(source, R.id.f8, "field 'mAdContainerView2'", FrameLayout.class);
        target.rvNews = Utils.findRequiredViewAsType(source, R.id.po, "field 'rvNews'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.x3, "field 'tvTitle'", TextView.class);
        target.rlBanner = Utils.findRequiredViewAsType(source, R.id.nv, "field 'rlBanner'", RelativeLayout.class);
        target.deepCleanLayout = Utils.findRequiredViewAsType(source, R.id.dp, "field 'deepCleanLayout'", RelativeLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.u9, "field 'tvContent'", TextView.class);
        // Clicks on tvDeepClean go to onBackClicked, like clicks on the other two clickable views;
        // the handler receives the clicked view.
        View view = Utils.findRequiredView(source, R.id.ue, "field 'tvDeepClean' and method 'onBackClicked'");
        target.tvDeepClean = Utils.castView(view, R.id.ue, "field 'tvDeepClean'", TextView.class);
        this.viewDeepClean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked(p0);
            }
        });
        target.ivBgAnim = Utils.findRequiredViewAsType(source, R.id.hi, "field 'ivBgAnim'", ImageView.class);
        target.mRlTitleTop = Utils.findRequiredViewAsType(source, R.id.p9, "field 'mRlTitleTop'", RelativeLayout.class);
        target.mLottieFinishClean = Utils.findRequiredViewAsType(source, R.id.l5, "field 'mLottieFinishClean'", LottieAnimationView.class);
        target.mRlResult = Utils.findRequiredViewAsType(source, R.id.p2, "field 'mRlResult'", RelativeLayout.class);
        target.mTvFinishTitle = Utils.findRequiredViewAsType(source, R.id.uw, "field 'mTvFinishTitle'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.uv, "field 'mTvFinishDesc' and method 'onBackClicked'");
        target.mTvFinishDesc = Utils.castView(view2, R.id.uv, "field 'mTvFinishDesc'", TextView.class);
        this.viewFinishDesc = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked(p0);
            }
        });
        // The ViewStub is stored as found; once inflated, a stub removes itself from its parent,
        // so this field then refers to a detached stub.
        target.stubNetSafe = Utils.findRequiredViewAsType(source, R.id.rj, "field 'stubNetSafe'", ViewStub.class);
        target.bgView = Utils.findRequiredView(source, R.id.bf, "field 'bgView'");
        // The hd view gets a listener but no field, so the fragment sees it only as the argument
        // to onBackClicked.
        View view3 = Utils.findRequiredView(source, R.id.hd, "method 'onBackClicked'");
        this.viewBack = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FinishCleanFragment2 target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.svContent = null;
        target.mAdContainerView1 = null;
        target.mAdContainerView2 = null;
        target.rvNews = null;
        target.tvTitle = null;
        target.rlBanner = null;
        target.deepCleanLayout = null;
        target.tvContent = null;
        target.tvDeepClean = null;
        target.ivBgAnim = null;
        target.mRlTitleTop = null;
        target.mLottieFinishClean = null;
        target.mRlResult = null;
        target.mTvFinishTitle = null;
        target.mTvFinishDesc = null;
        target.stubNetSafe = null;
        target.bgView = null;
        // Listeners are detached because each one captures target; without this step, a click on a
        // retained view would still reach the fragment.
        this.viewDeepClean.setOnClickListener(null);
        this.viewDeepClean = null;
        this.viewFinishDesc.setOnClickListener(null);
        this.viewFinishDesc = null;
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
    }
}
