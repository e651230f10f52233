/*
 * Wires six views of the GetMorePromissionFragment layout to the fragment's single onViewClicked
 * handler, without storing any of them in the fragment. Each view reference is kept here only so
 * unbind can detach its listener. unbind clears the target first and throws if called again.
 * Binding runs on the UI thread against the inflated layout, and every id must be present or
 * construction fails.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allmate.wifi.R;

public class GetMorePromissionFragment_ViewBinding implements Unbinder {
  public GetMorePromissionFragment target;

  /**
   * These view references exist only for unbinding; the fragment itself never receives them.
   */
  public View imgCloseView;

  public View linearMoreView;

  public View turnDownView;

  public View phoneAccelerateView;

  public View phoneSoftwareView;

  public View promissionOpenView;

  @UiThread
  public GetMorePromissionFragment_ViewBinding(final GetMorePromissionFragment target,
      View source) {
    this.target = target;

    View view;
    // These views have only a method binding and no field. The quoted text appears in the failure
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.gk, "method 'onViewClicked'");
    imgCloseView = view;
    // All six listeners pass the clicked view through unchanged, so the one handler tells them
    // apart by getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.k6, "method 'onViewClicked'");
    linearMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.t4, "method 'onViewClicked'");
    turnDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.n2, "method 'onViewClicked'");
    phoneAccelerateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.n3, "method 'onViewClicked'");
    phoneSoftwareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.nf, "method 'onViewClicked'");
    promissionOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Guards against a second unbind. No fragment fields were bound, so only the target reference
    // needs clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener drops the reference it holds to the fragment.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    linearMoreView.setOnClickListener(null);
    linearMoreView = null;
    turnDownView.setOnClickListener(null);
    turnDownView = null;
    phoneAccelerateView.setOnClickListener(null);
    phoneAccelerateView = null;
    phoneSoftwareView.setOnClickListener(null);
    phoneSoftwareView = null;
    promissionOpenView.setOnClickListener(null);
    promissionOpenView = null;
  }
}
