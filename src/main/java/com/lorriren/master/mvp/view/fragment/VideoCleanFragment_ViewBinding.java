/*
 * Binds VideoCleanFragment's views by id when its view is created and clears them on unbind. The
 * constructor writes each found view into the fragment's fields and routes clicks on three ids to
 * the fragment's click method through debouncing listeners. unbind nulls those fields and removes
 * the listeners, and may run only once.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class VideoCleanFragment_ViewBinding implements Unbinder {
    public VideoCleanFragment target;

    public View viewBack;
    public View viewExit;
    public View viewGrantPermission;

    @UiThread
    public VideoCleanFragment_ViewBinding(final VideoCleanFragment target, View source) {
        this.target = target;

        View view;
        target.container = Utils.findRequiredViewAsType(source, R.id.cx, "field 'container'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.hd, "field 'ivBack' and method 'click'");
        target.ivBack = Utils.castView(view, R.id.hd, "field 'ivBack'", ImageView.class);
        viewBack = view;
        // DebouncingOnClickListener ignores rapid repeat clicks before passing the view to click,
        // which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        target.tvScan = Utils.findRequiredViewAsType(source, R.id.wi, "field 'tvScan'", TextView.class);
        target.tvTotalSize = Utils.findRequiredViewAsType(source, R.id.x5, "field 'tvTotalSize'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.x7, "field 'tvUnit'", TextView.class);
        target.cleanProgress = Utils.findRequiredViewAsType(source, R.id.cm, "field 'cleanProgress'", ProgressBar.class);
        target.tvSelectedSize = Utils.findRequiredViewAsType(source, R.id.wl, "field 'tvSelectedSize'", TextView.class);
        target.tvClean = Utils.findRequiredViewAsType(source, R.id.tz, "field 'tvClean'", TextView.class);
        target.rlTopBanner = Utils.findRequiredViewAsType(source, R.id.pa, "field 'rlTopBanner'", RelativeLayout.class);
        target.rlPermissionLayout = Utils.findRequiredViewAsType(source, R.id.ox, "field 'rlPermissionLayout'", RelativeLayout.class);
        target.tvReadAndWrite = Utils.findRequiredViewAsType(source, R.id.w6, "field 'tvReadAndWrite'", TextView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.o0, "field 'rlBottom'", RelativeLayout.class);
        // The exit and permission views have no fragment field; they are kept here only so their
        // listeners can be cleared.
        view = Utils.findRequiredView(source, R.id.gk, "method 'click'");
        viewExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.nf, "method 'click'");
        viewGrantPermission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCleanFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.ivBack = null;
        target.tvScan = null;
        target.tvTotalSize = null;
        target.tvUnit = null;
        target.cleanProgress = null;
        target.tvSelectedSize = null;
        target.tvClean = null;
        target.rlTopBanner = null;
        target.rlPermissionLayout = null;
        target.tvReadAndWrite = null;
        target.rlBottom = null;

        // Listeners are removed so the views stop referring to the fragment after unbinding.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewExit.setOnClickListener(null);
        viewExit = null;
        viewGrantPermission.setOnClickListener(null);
        viewGrantPermission = null;
    }
}
