/*
 * Assigns the size fragment's softwareManageRecycler from view R.id.qw, throwing if that view is
 * missing or is not a RecyclerView, and clears it again in unbind.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class SoftwareManagementSizeFragment_ViewBinding implements Unbinder {
  public SoftwareManagementSizeFragment target;

  @UiThread
  public SoftwareManagementSizeFragment_ViewBinding(SoftwareManagementSizeFragment target,
      View source) {
    this.target = target;

    target.softwareManageRecycler = Utils.findRequiredViewAsType(source, R.id.qw, "field 'softwareManageRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftwareManagementSizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field is cleared; no listeners were attached here, so there is nothing else to
    // detach.
    target.softwareManageRecycler = null;
  }
}
