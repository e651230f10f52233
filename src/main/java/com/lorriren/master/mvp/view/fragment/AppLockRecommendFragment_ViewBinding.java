/*
 * Binds an AppLockRecommendFragment to its layout and unbinds it later. The constructor looks up
 * each view in the source view by resource id, fails if one is missing, and stores it in a field
 * of the fragment. Five views get click listeners that call the fragment's handler methods. Each
 * clicked view is also kept in a field here so that unbind can remove its listener. The target
 * reference serves as the bound flag: unbind clears it first, so a second call throws instead of
 * touching fields that are already null.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;
import com.zentetec.common.ui.widget.ripple.RippleTextView;

public class AppLockRecommendFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call, and unbind reads it to reach the
   * fragment's fields.
   */
  public AppLockRecommendFragment target;

  /**
   * These view fields exist only so unbind can remove the click listeners set on them; the
   * fragment holds no field for the two back views.
   */
  public View lockUpButton;

  public View firstPermissionButton;

  public View secondPermissionButton;

  public View backButton;

  public View secondBackButton;

  @UiThread
  public AppLockRecommendFragment_ViewBinding(final AppLockRecommendFragment target, View source) {
    this.target = target;

    View view;
    target.tvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.w9, "field 'tvRecommendTitle'", TextView.class);
    target.mRvAppList = Utils.findRequiredViewAsType(source, R.id.pk, "field 'mRvAppList'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.nb, "field 'mLoadingView'");
    // One lookup serves both the field and the click handler: the view is cast to RippleTextView
    // for the fragment, and the uncast view is kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.by, "field 'mBtnView' and method 'onLockUpBtnClick'");
    target.mBtnView = Utils.castView(view, R.id.by, "field 'mBtnView'", RippleTextView.class);
    lockUpButton = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // dispatched, so a quick double tap reaches onLockUpBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLockUpBtnClick();
      }
    });
    target.mScrollView = Utils.findRequiredView(source, R.id.rn, "field 'mScrollView'");
    target.mLayoutPermission = Utils.findRequiredView(source, R.id.os, "field 'mLayoutPermission'");
    view = Utils.findRequiredView(source, R.id.c0, "field 'mTvPermission1' and method 'onRequestFirstPermissionClick'");
    target.mTvPermission1 = Utils.castView(view, R.id.c0, "field 'mTvPermission1'", TextView.class);
    firstPermissionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestFirstPermissionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.c1, "field 'mTvPermission2' and method 'onRequestSecondPermissionClick'");
    target.mTvPermission2 = Utils.castView(view, R.id.c1, "field 'mTvPermission2'", TextView.class);
    secondPermissionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestSecondPermissionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hd, "method 'onBackClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // A second, separate view wired to the same onBackClick handler, so either view reaches the
    // same back path.
    view = Utils.findRequiredView(source, R.id.hy, "method 'onBackClick'");
    secondBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLockRecommendFragment target = this.target;
    // A repeated unbind fails here, because the first call nulled target before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecommendTitle = null;
    target.mRvAppList = null;
    target.mLoadingView = null;
    target.mBtnView = null;
    target.mScrollView = null;
    target.mLayoutPermission = null;
    target.mTvPermission1 = null;
    target.mTvPermission2 = null;

    // Listeners are removed because each anonymous listener captures the fragment, and leaving
    // them on the views would keep it reachable from the view tree.
    lockUpButton.setOnClickListener(null);
    lockUpButton = null;
    firstPermissionButton.setOnClickListener(null);
    firstPermissionButton = null;
    secondPermissionButton.setOnClickListener(null);
    secondPermissionButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    secondBackButton.setOnClickListener(null);
    secondBackButton = null;
  }
}
