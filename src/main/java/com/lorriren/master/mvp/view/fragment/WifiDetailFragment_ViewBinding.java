/*
 * Connects WifiDetailFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's fields and sends clicks on the two clickable views to the fragment's
 * onClick. unbind undoes all of this and may run only once per binding.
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

import com.allmate.wifi.R;

public class WifiDetailFragment_ViewBinding implements Unbinder {
    public WifiDetailFragment target;
    public View tvButtonView;
    public View backButtonView;

    @UiThread
    public WifiDetailFragment_ViewBinding(WifiDetailFragment target, View source) {
        this.target = target;

        // A findRequired lookup throws if the id is missing from source, so the layout must
        // contain every bound view; the description text is used in that error.
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.kg, "field 'mLlContainer'", LinearLayout.class);
        // The button view is also kept in this binding's field so unbind can remove its listener.
        tvButtonView = Utils.findRequiredView(source, R.id.tr, "field 'mTvButton' and method 'onClick'");
        target.mTvButton = Utils.castView(tvButtonView, R.id.tr, "field 'mTvButton'", TextView.class);
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // processed, which limits double taps that would start two connection attempts.
        tvButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRlTitleTop = Utils.findRequiredViewAsType(source, R.id.p9, "field 'mRlTitleTop'", RelativeLayout.class);
        target.mStatusBarView = Utils.findRequiredView(source, R.id.rg, "field 'mStatusBarView'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.x3, "field 'mTvTitle'", TextView.class);
        // This view has no fragment field; it is bound only for its click, which onClick matches
        // by the same id.
        backButtonView = Utils.findRequiredView(source, R.id.hd, "method 'onClick'");
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        WifiDetailFragment target = this.target;
        // Clearing target first makes a second call fail with this exception instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlContainer = null;
        target.mTvButton = null;
        target.mRlTitleTop = null;
        target.mStatusBarView = null;
        target.mTvTitle = null;

        // The listeners are removed because the anonymous listeners hold target, and the views can
        // outlive the binding.
        tvButtonView.setOnClickListener(null);
        tvButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
