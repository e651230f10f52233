/*
 * Connects ConnectedDeviceFragment to its layout. The constructor stores the title text, the
 * device RecyclerView and the progress bar in the fragment's fields, and sends back-view clicks to
 * OnClick. unbind nulls those fields and removes the listener. Calling unbind twice throws
 * IllegalStateException.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class ConnectedDeviceFragment_ViewBinding implements Unbinder {
  public ConnectedDeviceFragment target;

  public View backView;

  @UiThread
  public ConnectedDeviceFragment_ViewBinding(final ConnectedDeviceFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when an id is absent or has the wrong type, so initViews can use these
    // fields without null checks.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.x3, "field 'mTvTitle'", TextView.class);
    target.mRvDevice = Utils.findRequiredViewAsType(source, R.id.pm, "field 'mRvDevice'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.kq, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.hd, "method 'OnClick'");
    backView = view;
    // Taps pass through DebouncingOnClickListener, which drops rapid repeats before OnClick checks
    // the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectedDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRvDevice = null;
    target.mProgressBar = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
