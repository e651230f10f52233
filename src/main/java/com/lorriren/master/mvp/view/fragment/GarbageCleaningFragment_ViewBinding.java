/*
 * Connects a GarbageCleaningFragment to its inflated layout. The constructor looks up each
 * required view by id, casts it, stores it in the fragment's fields, and hooks two of those views
 * to the fragment's onViewClicked. unbind reverses all of this. The two clickable views are also
 * held here, so their listeners can still be removed after the fragment's fields are cleared.
 * Binding runs on the UI thread against an inflated layout, and unbind may succeed only once per
 * binding.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;

public class GarbageCleaningFragment_ViewBinding implements Unbinder {
  /**
   * Reference to the bound fragment. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  public GarbageCleaningFragment target;

  /**
   * Kept apart from target.ivBack because unbind nulls the fragment field before it detaches the
   * listener through this reference.
   */
  public View ivBackView;

  /**
   * Plays the same role as ivBackView, for the permission-open view.
   */
  public View promissionOpenView;

  @UiThread
  public GarbageCleaningFragment_ViewBinding(final GarbageCleaningFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener.
    View view;
    // Each required lookup fails at bind time if the id is absent from source. The quoted text
    // names the field or method in that failure message.
    view = Utils.findRequiredView(source, R.id.rg, "field 'statusBarView'");
    target.statusBarView = view;
    // The view is fetched once, untyped, so the same object can be cast for the field, kept for
    // unbinding and given a listener.
    view = Utils.findRequiredView(source, R.id.hd, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.hd, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A debounced listener that passes the clicked view on, so the fragment tells its click
    // sources apart by id inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining lookups find the view by id and cast it to the stated type in one call. A view
    // of another class makes binding fail instead of leaving a mistyped field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.x3, "field 'tvTitle'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.cx, "field 'container'", RelativeLayout.class);
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.wi, "field 'tvScan'", TextView.class);
    target.tvClean = Utils.findRequiredViewAsType(source, R.id.tz, "field 'tvClean'", TextView.class);
    target.tvGarbageSize = Utils.findRequiredViewAsType(source, R.id.v1, "field 'tvGarbageSize'", TextView.class);
    target.tvSizeUnit = Utils.findRequiredViewAsType(source, R.id.wp, "field 'tvSizeUnit'", TextView.class);
    target.lottieCollectGarbage = Utils.findRequiredViewAsType(source, R.id.l1, "field 'lottieCollectGarbage'", LottieAnimationView.class);
    target.rlBanner = Utils.findRequiredViewAsType(source, R.id.nv, "field 'rlBanner'", RelativeLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.o0, "field 'rlBottom'", RelativeLayout.class);
    target.ivBin = Utils.findRequiredViewAsType(source, R.id.hl, "field 'ivBin'", ImageView.class);
    target.rlHelp = Utils.findRequiredViewAsType(source, R.id.oe, "field 'rlHelp'", RelativeLayout.class);
    target.tvCleanTips = Utils.findRequiredViewAsType(source, R.id.u5, "field 'tvCleanTips'", TextView.class);
    target.rlPermissionLayout = Utils.findRequiredViewAsType(source, R.id.ox, "field 'rlPermissionLayout'", RelativeLayout.class);
    target.imgClose2 = Utils.findRequiredViewAsType(source, R.id.gk, "field 'imgClose2'", ImageView.class);
    // The second clickable view, wired the same way as ivBack and sharing the same onViewClicked
    // handler.
    view = Utils.findRequiredView(source, R.id.nf, "field 'promissionOpen' and method 'onViewClicked'");
    target.promissionOpen = Utils.castView(view, R.id.nf, "field 'promissionOpen'", TextView.class);
    promissionOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlTitleTop = Utils.findRequiredViewAsType(source, R.id.p9, "field 'rlTitleTop'", RelativeLayout.class);
    target.tvReadAndWrite = Utils.findRequiredViewAsType(source, R.id.w6, "field 'tvReadAndWrite'", TextView.class);
    target.tvUseSituation = Utils.findRequiredViewAsType(source, R.id.xb, "field 'tvUseSituation'", TextView.class);
    target.ivCleanDone = Utils.findRequiredViewAsType(source, R.id.hs, "field 'ivCleanDone'", ImageView.class);
    target.tvCleanA = Utils.findRequiredViewAsType(source, R.id.u0, "field 'tvCleanA'", TextView.class);
    target.tvCleanB = Utils.findRequiredViewAsType(source, R.id.u1, "field 'tvCleanB'", TextView.class);
    target.tvCleanedTips = Utils.findRequiredViewAsType(source, R.id.u4, "field 'tvCleanedTips'", TextView.class);
    target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.f6, "field 'flAdContainer'", FrameLayout.class);
    target.imgKey = Utils.findRequiredViewAsType(source, R.id.gl, "field 'imgKey'", ImageView.class);
    target.tvNeedPromission = Utils.findRequiredViewAsType(source, R.id.vg, "field 'tvNeedPromission'", TextView.class);
    target.linearMore = Utils.findRequiredViewAsType(source, R.id.k6, "field 'linearMore'", LinearLayout.class);
    target.turnDownTemperature = Utils.findRequiredViewAsType(source, R.id.t4, "field 'turnDownTemperature'", TextView.class);
    target.phoneAccelerate = Utils.findRequiredViewAsType(source, R.id.n2, "field 'phoneAccelerate'", TextView.class);
    target.phoneSoftware = Utils.findRequiredViewAsType(source, R.id.n3, "field 'phoneSoftware'", TextView.class);
    target.cleanProgress = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cleanProgress'", ProgressBar.class);
    target.mTvRecommendClean = Utils.findRequiredViewAsType(source, R.id.w7, "field 'mTvRecommendClean'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so the fragment's view fields can still
    // be nulled after the binding is marked cleared.
    GarbageCleaningFragment target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every bound view so the fragment holds no references into the destroyed view
    // hierarchy.
    target.statusBarView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.container = null;
    target.tvScan = null;
    target.tvClean = null;
    target.tvGarbageSize = null;
    target.tvSizeUnit = null;
    target.lottieCollectGarbage = null;
    target.rlBanner = null;
    target.rlBottom = null;
    target.ivBin = null;
    target.rlHelp = null;
    target.tvCleanTips = null;
    target.rlPermissionLayout = null;
    target.imgClose2 = null;
    target.promissionOpen = null;
    target.rlTitleTop = null;
    target.tvReadAndWrite = null;
    target.tvUseSituation = null;
    target.ivCleanDone = null;
    target.tvCleanA = null;
    target.tvCleanB = null;
    target.tvCleanedTips = null;
    target.flAdContainer = null;
    target.imgKey = null;
    target.tvNeedPromission = null;
    target.linearMore = null;
    target.turnDownTemperature = null;
    target.phoneAccelerate = null;
    target.phoneSoftware = null;
    target.cleanProgress = null;
    target.mTvRecommendClean = null;

    // Listeners are removed through the references kept in this class, because the fragment's own
    // references were nulled above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    promissionOpenView.setOnClickListener(null);
    promissionOpenView = null;
  }
}
