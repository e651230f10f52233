/*
 * Binds FinishCleanFragment's close view, label, ad containers, stars and background rings, and
 * sends clicks on the close view to onViewClicked, which moves on to the next screen.
 * startAnimations reads the star and ring fields, so they must be set before it runs and must stay
 * set while its loops run.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class FinishCleanFragment_ViewBinding implements Unbinder {
    public FinishCleanFragment target;
    /**
     * Kept only so that unbind can remove the close view's listener.
     */
    public View viewClose;

    @UiThread
    public FinishCleanFragment_ViewBinding(final FinishCleanFragment target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.hv, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.hv, "field 'ivClose'", ImageView.class);
        this.viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked takes no argument, so the clicked view is dropped.
                target.onViewClicked();
            }
        });
        target.tvFinishCleanDesc = Utils.findRequiredViewAsType(source, R.id.uu, "field 'tvFinishCleanDesc'", TextView.class);
        target.mAdContainerView1 = Utils.findRequiredViewAsType(source, R.id.f7, "field 'mAdContainerView1'", FrameLayout.class);
        target.mAdContainerView2 = Utils.findRequiredViewAsType(source, R.id.f8, "field 'mAdContainerView2'", FrameLayout.class);
        target.ivStar1 = Utils.findRequiredViewAsType(source, R.id.j8, "field 'ivStar1'", ImageView.class);
        target.ivStar2 = Utils.findRequiredViewAsType(source, R.id.j9, "field 'ivStar2'", ImageView.class);
        target.ivStar3 = Utils.findRequiredViewAsType(source, R.id.j_, "field 'ivStar3'", ImageView.class);
        // The rings are bound in reverse order; the order has no effect, since each lookup stands
        // alone.
        target.ivBg3 = Utils.findRequiredViewAsType(source, R.id.hh, "field 'ivBg3'", ImageView.class);
        target.ivBg2 = Utils.findRequiredViewAsType(source, R.id.hg, "field 'ivBg2'", ImageView.class);
        target.ivBg1 = Utils.findRequiredViewAsType(source, R.id.hf, "field 'ivBg1'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FinishCleanFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this, a second unbind throws.
        this.target = null;
        target.ivClose = null;
        target.tvFinishCleanDesc = null;
        target.mAdContainerView1 = null;
        target.mAdContainerView2 = null;
        target.ivStar1 = null;
        target.ivStar2 = null;
        target.ivStar3 = null;
        // The ring update listeners read these fields on every frame, so a loop still running
        // after they are nulled would fail; FinishCleanFragment cancels its loops in onDestroyView
        // before calling the superclass.
        target.ivBg3 = null;
        target.ivBg2 = null;
        target.ivBg1 = null;
        this.viewClose.setOnClickListener(null);
        this.viewClose = null;
    }
}
