/*
 * Connects AppLockFragment's view fields and click methods to its layout. The constructor looks up
 * each view by id and fails if a required one is missing. It assigns the views to the fragment's
 * fields and attaches DebouncingOnClickListener wrappers that call onCheckAllClick,
 * onCloseAppLockClick, onBackClick and onSettingClick. It keeps its own references to the
 * clickable views so that unbind can detach their listeners after it clears the fragment's fields.
 * Only one unbind is allowed per binding.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class AppLockFragment_ViewBinding implements Unbinder {
    /**
     * This is set to null by unbind, and null marks the binding as already cleared.
     */
    public AppLockFragment target;

    @UiThread
    public AppLockFragment_ViewBinding(AppLockFragment target, View source) {
        this.target = target;

        target.mRvAppList = Utils.findRequiredViewAsType(source, R.id.pk, "field 'mRvAppList'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.nb, "field 'mLoadingView'");
        target.mScrollView = Utils.findRequiredView(source, R.id.rn, "field 'mScrollView'");
        View view;
        // A single view serves as both a field and a click target: it is found once and then cast
        // to ImageView for mIvCheckAll.
        view = Utils.findRequiredView(source, R.id.j4, "field 'mIvCheckAll' and method 'onCheckAllClick'");
        target.mIvCheckAll = Utils.castView(view, R.id.j4, "field 'mIvCheckAll'", ImageView.class);
        checkAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckAllClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bw, "field 'mViewCloseAppLock' and method 'onCloseAppLockClick'");
        target.mViewCloseAppLock = view;
        closeAppLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseAppLockClick();
            }
        });
        target.mMaskView = Utils.findRequiredView(source, R.id.om, "field 'mMaskView'");
        view = Utils.findRequiredView(source, R.id.hd, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.j5, "method 'onSettingClick'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AppLockFragment _target = target;
        // A second call to unbind throws IllegalStateException instead of clearing the fields
        // again.
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.mRvAppList = null;
        _target.mLoadingView = null;
        _target.mScrollView = null;
        _target.mIvCheckAll = null;
        _target.mViewCloseAppLock = null;
        _target.mMaskView = null;

        // The listeners are removed so that the views can no longer call into the fragment once
        // its fields are cleared.
        checkAllView.setOnClickListener(null);
        checkAllView = null;
        closeAppLockView.setOnClickListener(null);
        closeAppLockView = null;
        backView.setOnClickListener(null);
        backView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }

    public View checkAllView;
    public View closeAppLockView;
    public View backView;
    public View settingView;
}
