/*
 * Shows a full-screen permission guide with a looping Lottie animation and closes itself when the
 * close icon or help view is tapped. In onCreate, ButterKnife.bind fills the public view fields;
 * then the status bar placeholder is passed to ImmersionBar and the animation starts. onDestroy
 * stops the animation before the activity is torn down.
 */
package com.lorriren.master.mvp.view.fragment;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import com.gyf.barlibrary.ImmersionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zentetec.common.app.BaseActivity;

public class PermissionGuideActivity extends BaseActivity implements View.OnClickListener {
    public ImageView ivClose;
    public RelativeLayout rlGuideContent;
    public View statusBarView;
    public View viewHelp;
    public LottieAnimationView lottieSz;

    /**
     * Skips the call while statusBarView is unset; it runs again on each configuration change so
     * the placeholder is applied again.
     */
    public final void adjustStatusBarView() {
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, new View[]{statusBarView});
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustStatusBarView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks up the views in the
        // content just set; lottieSz would otherwise still be null below.
        setContentView(R.layout.b6);
        ButterKnife.bind(this);
        adjustStatusBarView();
        ImmersionBar.with(this).init();
        lottieSz.setImageAssetsFolder("guide_sz");
        lottieSz.setAnimation("guide_sz.json");
        lottieSz.setRepeatMode(LottieDrawable.RESTART);
        // Repeats forever. onDestroy cancels it.
        lottieSz.setRepeatCount(LottieDrawable.INFINITE);
        lottieSz.playAnimation();
    }

    @Override
    public void onDestroy() {
        lottieSz.cancelAnimation();
        super.onDestroy();
    }

    /**
     * Both bound views lead here, so tapping either the close icon or the help view finishes the
     * activity.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        finish();
    }
}
