/*
 * Connects DeepCleanDialog to its layout. The constructor stores the content text and the sweeping
 * image in the dialog's fields. It sends clicks on the confirm view and the close view to click,
 * which tells them apart by view id. unbind nulls both fields and removes both listeners; a second
 * call throws IllegalStateException.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class DeepCleanDialog_ViewBinding implements Unbinder {
  public DeepCleanDialog target;

  public View confirmView;

  public View closeView;

  @UiThread
  public DeepCleanDialog_ViewBinding(final DeepCleanDialog target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.u9, "field 'tvContent'", TextView.class);
    target.ivBgAnim = Utils.findRequiredViewAsType(source, R.id.hi, "field 'ivBgAnim'", ImageView.class);
    // Confirm and close share one click method, so R.id.o_ and R.id.hv must match the cases in
    // DeepCleanDialog.click.
    view = Utils.findRequiredView(source, R.id.o_, "method 'click'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hv, "method 'click'");
    closeView = view;
    // Each view gets its own DebouncingOnClickListener, which filters rapid repeated taps before
    // calling click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepCleanDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.ivBgAnim = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
