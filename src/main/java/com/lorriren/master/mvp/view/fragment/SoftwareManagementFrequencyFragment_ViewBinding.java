/*
 * Assigns the frequency fragment's softwareManageRecycler from the inflated view R.id.qw, and
 * unbind sets that field back to null.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class SoftwareManagementFrequencyFragment_ViewBinding implements Unbinder {
  public SoftwareManagementFrequencyFragment target;

  @UiThread
  public SoftwareManagementFrequencyFragment_ViewBinding(SoftwareManagementFrequencyFragment target,
      View source) {
    this.target = target;

    // Throws if R.id.qw is absent or is not a RecyclerView, so initViews can rely on a non-null
    // recycler.
    target.softwareManageRecycler = Utils.findRequiredViewAsType(source, R.id.qw, "field 'softwareManageRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftwareManagementFrequencyFragment target = this.target;
    // target is nulled next, so a second unbind ends here with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.softwareManageRecycler = null;
  }
}
