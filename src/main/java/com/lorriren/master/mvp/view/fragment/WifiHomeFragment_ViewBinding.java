/*
 * Binds sixteen views of WifiHomeFragment's layout to its fields by id in the constructor and sets
 * them back to null in unbind. No click listeners are attached, so unbind only has to release
 * field references.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class WifiHomeFragment_ViewBinding implements Unbinder {
    public WifiHomeFragment target;

    @UiThread
    public WifiHomeFragment_ViewBinding(WifiHomeFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from source, so the layout must contain all
        // sixteen views.
        target.rvWiFiList = Utils.findRequiredViewAsType(source, R.id.pj, "field 'rvWiFiList'", RecyclerView.class);
        target.ctlContainer = Utils.findRequiredViewAsType(source, R.id.dg, "field 'ctlContainer'", ConstraintLayout.class);
        // findRequiredView stores a plain View, used for fields such as iv_top_icon that need no
        // narrower type; the AsType variant also casts to the given class.
        target.iv_top_icon = Utils.findRequiredView(source, R.id.jd, "field 'iv_top_icon'");
        target.rvFunctionList = Utils.findRequiredViewAsType(source, R.id.pi, "field 'rvFunctionList'", RecyclerView.class);
        target.iv_setting = Utils.findRequiredView(source, R.id.j5, "field 'iv_setting'");
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tvStatus'", TextView.class);
        target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tf, "field 'tvWifiName'", TextView.class);
        target.tvAcce = Utils.findRequiredViewAsType(source, R.id.t7, "field 'tvAcce'", TextView.class);
        target.llTab = Utils.findRequiredViewAsType(source, R.id.kb, "field 'llTab'", LinearLayout.class);
        target.llTab1 = Utils.findRequiredView(source, R.id.kc, "field 'llTab1'");
        target.vLine1 = Utils.findRequiredView(source, R.id.xv, "field 'vLine1'");
        target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tc, "field 'tvTab1'", TextView.class);
        target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.td, "field 'tvTab2'", TextView.class);
        target.llTab2 = Utils.findRequiredView(source, R.id.kd, "field 'llTab2'");
        target.vLine2 = Utils.findRequiredView(source, R.id.xw, "field 'vLine2'");
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.rp, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WifiHomeFragment target = this.target;
        // A second unbind throws because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the fragment drop its references to these views; the list
        // matches the sixteen assignments in the constructor.
        target.rvWiFiList = null;
        target.ctlContainer = null;
        target.iv_top_icon = null;
        target.rvFunctionList = null;
        target.iv_setting = null;
        target.tvStatus = null;
        target.tvWifiName = null;
        target.tvAcce = null;
        target.llTab = null;
        target.llTab1 = null;
        target.vLine1 = null;
        target.tvTab1 = null;
        target.tvTab2 = null;
        target.llTab2 = null;
        target.vLine2 = null;
        target.mSwipeLayout = null;
    }
}
