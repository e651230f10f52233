/*
 * Sets SoftwareManagementElecQuanFragment.softwareManageRecycler from the inflated layout and
 * clears it again in unbind. The constructor throws when the view is missing, and unbind can run
 * only once.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class SoftwareManagementElecQuanFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here makes a later unbind throw.
   */
  public SoftwareManagementElecQuanFragment target;

  @UiThread
  public SoftwareManagementElecQuanFragment_ViewBinding(
      SoftwareManagementElecQuanFragment target, View source) {
    this.target = target;

    target.softwareManageRecycler = Utils.findRequiredViewAsType(source, R.id.qw, "field 'softwareManageRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftwareManagementElecQuanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listener was attached in the constructor, so this single field is all that unbind has to
    // reset.
    target.softwareManageRecycler = null;
  }
}
