/*
 * Looks up the fragment's image list and clear button, and routes the clear and back clicks to its
 * handlers. unbind nulls those fields and detaches the listeners. Calling unbind a second time
 * throws.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class WXImagesFragment_ViewBinding implements Unbinder {
    public WXImagesFragment target;

    /**
     * Kept only so unbind can detach the listeners.
     */
    public View clearButtonView;
    public View backView;

    @UiThread
    public WXImagesFragment_ViewBinding(final WXImagesFragment target, View source) {
        this.target = target;

        target.mRvImages = Utils.findRequiredViewAsType(source, R.id.pn, "field 'mRvImages'", RecyclerView.class);
        // The clear button is both a field and a click target, so it is found once and then cast.
        View view = Utils.findRequiredView(source, R.id.bu, "field 'mBtnClear' and method 'onClearClicked'");
        target.mBtnClear = Utils.castView(view, R.id.bu, "field 'mBtnClear'", Button.class);
        this.clearButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearClicked(v);
            }
        });
        // The back view gets no field on the fragment, because only its click is used.
        view = Utils.findRequiredView(source, R.id.hd, "method 'onBackClicked'");
        this.backView = view;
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
        final WXImagesFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvImages = null;
        target.mBtnClear = null;

        // Detaching the listeners releases the fragment that the anonymous listeners capture.
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
