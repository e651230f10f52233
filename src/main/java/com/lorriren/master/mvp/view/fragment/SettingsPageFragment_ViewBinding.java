/*
 * Binds the settings layout to SettingsPageFragment. The constructor looks up each required view
 * by id, stores it in the fragment's fields and attaches handlers, and unbind reverses this.
 * Clicks go through debouncing listeners to onClick, the jump methods,
 * onAppMemorySpaceAnalyzeClick and sendMail, while the switch gets a checked-change listener that
 * calls handleSwitchStateChanged. The view* fields keep every view that got a listener so that
 * unbind can detach it. unbind may run once, and a second call throws.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SettingsPageFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, which uses that null to detect a repeated
   * call.
   */
  public SettingsPageFragment target;

  /**
   * Each view* field holds a view with a listener attached, including two views that have no field
   * in the fragment, so that unbind can remove the listener.
   */
  public View viewBack;

  public View viewQuickClean;

  public View viewUserContract;

  public View viewPrivatePolicy;

  public View viewAbout;

  public View viewSwitchQuickClean;

  public View viewMemorySpaceAnalyze;

  public View viewSendMail;

  @UiThread
  public SettingsPageFragment_ViewBinding(final SettingsPageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from source; the
    // quoted text names the field or method in the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.x3, "field 'tvTitle'", TextView.class);
    // The back icon and the quick-clean row both call onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.hd, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.hd, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so
    // rapid taps do not trigger a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qg, "field 'layoutQuickClean' and method 'onClick'");
    target.layoutQuickClean = Utils.castView(view, R.id.qg, "field 'layoutQuickClean'", RelativeLayout.class);
    viewQuickClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qi, "field 'layoutUserContract' and method 'jumpUserContractPage'");
    target.layoutUserContract = Utils.castView(view, R.id.qi, "field 'layoutUserContract'", RelativeLayout.class);
    viewUserContract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpUserContractPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.qf, "field 'layoutPrivatePolicy' and method 'jumpPrivatePolicyPage'");
    target.layoutPrivatePolicy = Utils.castView(view, R.id.qf, "field 'layoutPrivatePolicy'", RelativeLayout.class);
    viewPrivatePolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpPrivatePolicyPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.qd, "field 'layoutAbout' and method 'jumpAboutPage'");
    target.layoutAbout = Utils.castView(view, R.id.qd, "field 'layoutAbout'", RelativeLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpAboutPage();
      }
    });
    // The switch gets a checked-change listener instead of a click listener, so setChecked calls
    // made from code also reach handleSwitchStateChanged, with no debouncing.
    view = Utils.findRequiredView(source, R.id.qh, "field 'switchQuickClean' and method 'handleSwitchStateChanged'");
    target.switchQuickClean = Utils.castView(view, R.id.qh, "field 'switchQuickClean'", Switch.class);
    viewSwitchQuickClean = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, button, isChecked);
        target.handleSwitchStateChanged(isChecked);
      }
    });
    // mAdContainerView and ivRedDot are only stored; no handler is attached to either.
    target.mAdContainerView = Utils.findRequiredViewAsType(source, R.id.f6, "field 'mAdContainerView'", ViewGroup.class);
    target.ivRedDot = Utils.findRequiredViewAsType(source, R.id.iy, "field 'ivRedDot'", ImageView.class);
    // This view and the mail view below have no fragment field; they are bound only for their
    // click methods.
    view = Utils.findRequiredView(source, R.id.qe, "method 'onAppMemorySpaceAnalyzeClick'");
    viewMemorySpaceAnalyze = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAppMemorySpaceAnalyzeClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.ey, "method 'sendMail'");
    viewSendMail = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsPageFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no bound views, which is why setRedDotVisible
    // checks ivRedDot for null.
    target.tvTitle = null;
    target.ivBack = null;
    target.layoutQuickClean = null;
    target.layoutUserContract = null;
    target.layoutPrivatePolicy = null;
    target.layoutAbout = null;
    target.switchQuickClean = null;
    target.mAdContainerView = null;
    target.ivRedDot = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewQuickClean.setOnClickListener(null);
    viewQuickClean = null;
    viewUserContract.setOnClickListener(null);
    viewUserContract = null;
    viewPrivatePolicy.setOnClickListener(null);
    viewPrivatePolicy = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    ((CompoundButton) viewSwitchQuickClean).setOnCheckedChangeListener(null);
    viewSwitchQuickClean = null;
    viewMemorySpaceAnalyze.setOnClickListener(null);
    viewMemorySpaceAnalyze = null;
    viewSendMail.setOnClickListener(null);
    viewSendMail = null;
  }
}
