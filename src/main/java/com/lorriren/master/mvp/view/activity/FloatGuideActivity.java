/*
 * Shows a guide screen that plays a looping Lottie animation and closes on a click routed to
 * onClick. initData dereferences lottieGuide, which the generated view binding assigns, so that
 * binding must have run first.
 */
package com.lorriren.master.mvp.view.activity;

import android.support.v7.widget.base.BasePresenter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lorriren.master.base.BaseMvpActivity;

import java.util.List;

public class FloatGuideActivity extends BaseMvpActivity {
    public LottieAnimationView lottieGuide;

    /**
     * No presenter is registered; the screen has no logic beyond the animation and closing.
     */
    @Override
    public void addPresenters(List<BasePresenter> presenters) {
    }

    @Override
    public void initData(){
        lottieGuide.useHardwareAcceleration(true);
        lottieGuide.playAnimation();
        lottieGuide.loop(true);
    }
    @Override
    public int getLayoutId() {
        return R.layout.ay;
    }

    @Instrumented
    public void onClick(View view){
        // Reports the click to the GrowingIO agent before closing the screen.
        VdsAgent.onClick(this, view);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
