/*
 * Binds WXCleanerFragment's view fields from a root view by resource id and wires four click
 * targets to fragment handlers, then undoes all of it in unbind. The constructor must run on the
 * UI thread with the inflated layout. Each lookup goes through ButterKnife's Utils, which throws
 * if the id is absent. The binding keeps the four clickable views in its own fields so unbind can
 * detach their listeners. unbind may run only once, because it nulls target first.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;
import com.lorriren.master.widget.SpreadItem;

public class WXCleanerFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind, and null marks the bindings as cleared.
     */
    public WXCleanerFragment target;

    /**
     * Kept only so unbind can remove click listeners. The fragment has no fields for the
     * permission-request and back views.
     */
    public View cleanProgressView;
    public View imgCloseView;
    public View permissionRequestView;
    public View backView;

    @UiThread
    public WXCleanerFragment_ViewBinding(final WXCleanerFragment target, View source) {
        this.target = target;

        // The quoted description is used in the exception message when the id is missing from the
        // layout.
        target.mTvAllTotalSize = Utils.findRequiredViewAsType(source, R.id.ti, "field 'mTvAllTotalSize'", TextView.class);
        target.mTvAllUnit = Utils.findRequiredViewAsType(source, R.id.tj, "field 'mTvAllUnit'", TextView.class);
        target.mTvScan = Utils.findRequiredViewAsType(source, R.id.wi, "field 'mTvScan'", TextView.class);
        target.mTvSelectedSize = Utils.findRequiredViewAsType(source, R.id.tw, "field 'mTvSelectedSize'", TextView.class);
        target.mViewSafeJunk = Utils.findRequiredViewAsType(source, R.id.yc, "field 'mViewSafeJunk'", SpreadItem.class);
        target.mViewUselessCache = Utils.findRequiredViewAsType(source, R.id.yd, "field 'mViewUselessCache'", SpreadItem.class);
        target.mViewChatImages = Utils.findRequiredViewAsType(source, R.id.y3, "field 'mViewChatImages'", SpreadItem.class);
        target.tvClean = Utils.findRequiredViewAsType(source, R.id.tz, "field 'tvClean'", TextView.class);
        View view;
        // cleanProgress is both a field and a click target, so the view is found once, cast for
        // the field, and kept raw for listener removal.
        view = Utils.findRequiredView(source, R.id.cl, "field 'cleanProgress' and method 'onClearClicked'");
        target.cleanProgress = Utils.castView(view, R.id.cl, "field 'cleanProgress'", ProgressBar.class);
        this.cleanProgressView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the other three handlers, onClearClicked takes no View argument.
                target.onClearClicked();
            }
        });
        target.rlPermissionLayout = Utils.findRequiredViewAsType(source, R.id.ox, "field 'rlPermissionLayout'", RelativeLayout.class);
        target.mTvRW = Utils.findRequiredViewAsType(source, R.id.w6, "field 'mTvRW'", TextView.class);
        target.mTvUserSituation = Utils.findRequiredViewAsType(source, R.id.xb, "field 'mTvUserSituation'", TextView.class);
        target.tvWxCleanTips = Utils.findRequiredViewAsType(source, R.id.xj, "field 'tvWxCleanTips'", TextView.class);
        target.rlBtn = Utils.findRequiredViewAsType(source, R.id.o2, "field 'rlBtn'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.gk, "field 'imgClose2' and method 'onPermissionCloseClicked'");
        target.imgClose2 = Utils.castView(view, R.id.gk, "field 'imgClose2'", ImageView.class);
        this.imgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPermissionCloseClicked(v);
            }
        });
        target.mTopBg = Utils.findRequiredViewAsType(source, R.id.b7, "field 'mTopBg'", ConstraintLayout.class);
        // Only the click matters here, so the view is not stored on the fragment.
        view = Utils.findRequiredView(source, R.id.nf, "method 'onPermissionRequest'");
        this.permissionRequestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPermissionRequest(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.hd, "method 'onBackClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the fragment's fields can still be cleared after this.target is
        // nulled.
        final WXCleanerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind hit the exception above.
        this.target = null;

        target.mTvAllTotalSize = null;
        target.mTvAllUnit = null;
        target.mTvScan = null;
        target.mTvSelectedSize = null;
        target.mViewSafeJunk = null;
        target.mViewUselessCache = null;
        target.mViewChatImages = null;
        target.tvClean = null;
        target.cleanProgress = null;
        target.rlPermissionLayout = null;
        target.mTvRW = null;
        target.mTvUserSituation = null;
        target.tvWxCleanTips = null;
        target.rlBtn = null;
        target.imgClose2 = null;
        target.mTopBg = null;

        // Removing the listeners drops the anonymous listeners' captured reference to the fragment
        // from the views.
        cleanProgressView.setOnClickListener(null);
        cleanProgressView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
        permissionRequestView.setOnClickListener(null);
        permissionRequestView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
