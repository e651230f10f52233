/*
 * Shows a short completion screen after a clean, speed-up or cool-down task and then hands over to
 * FinishCleanFragment2. addPresenters reads the task type, text and clean flag from the arguments,
 * and initViews picks the label from the type and starts looping animations on the background
 * rings and stars. Those animations are collected in animators so that onDestroyView can cancel
 * them. A back press and a click on the close view both go through goNext, which passes the same
 * three values on to the next fragment.
 */
package com.lorriren.master.mvp.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.contract.FinishCleanView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FinishCleanFragment extends BaseMvpFragment implements FinishCleanView {
    /**
     * Passed on unchanged to the next fragment; it is read from ex_is_clean and is false when
     * absent.
     */
    public boolean clean;
    public ImageView ivBg1;
    public ImageView ivBg2;
    public ImageView ivBg3;
    public ImageView ivClose;
    public ImageView ivStar1;
    public ImageView ivStar2;
    public ImageView ivStar3;
    public FrameLayout mAdContainerView1;
    public FrameLayout mAdContainerView2;
    public TextView tvFinishCleanDesc;
    /**
     * text and type come from the ex_text and ex_type arguments; after addPresenters, type is
     * never null or empty.
     */
    public String text;
    public String type;
    /**
     * The looping animations of the view, cancelled with it.
     */
    public final List<Animator> animators = new ArrayList<>();

    @Override
    public void initListeners(View view) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.bt;
    }

    @Override
    public void initViews(View view) {
        // 65535, the largest char value, marks a type that matched no case; such a type falls
        // through the second switch, and tvFinishCleanDesc keeps whatever text the layout gave it.
        char typeIndex = 65535;
        // type must be non-null here, because a switch on a null String throws
        // NullPointerException. addPresenters() replaces a missing or empty type with "garbageClean".
        switch (this.type) {
            // For example "wxClean" maps to 0 and "garbageClean" maps to 1, and both reach the
            // same label in the second switch.
            case "garbageClean":
                typeIndex = 1;
                break;
            case "wxClean":
                typeIndex = 0;
                break;
            case "videoClean":
                typeIndex = 4;
                break;
            case "coolDown":
                typeIndex = 3;
                break;
            case "speedup":
                typeIndex = 2;
                break;
        }
        // Indices 0, 1 and 4 all show the same text; only speedup and coolDown get their own
        // labels.
        switch (typeIndex) {
            case 0:
            case 1:
                this.tvFinishCleanDesc.setText("清理完成");
                break;
            case 2:
                this.tvFinishCleanDesc.setText("加速完成");
                break;
            case 3:
                this.tvFinishCleanDesc.setText("降温完成");
                break;
            case 4:
                this.tvFinishCleanDesc.setText("清理完成");
                break;
        }
        // Animations start on every call, so each new view gets fresh loops.
        startAnimations();
    }

    @Override
    public void initData() {
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
        // getString returns null for a missing key, and with no arguments at all the fields keep
        // their defaults; both cases end at the default below.
        if (getArguments() != null) {
            this.type = getArguments().getString("ex_type");
            this.text = getArguments().getString("ex_text");
            this.clean = getArguments().getBoolean("ex_is_clean", false);
        }
        // TextUtils.isEmpty is true for both null and "", so initViews never switches on a null
        // type; a non-empty unknown type is kept as it is.
        if (TextUtils.isEmpty(this.type)) {
            this.type = "garbageClean";
        }
        switch (this.type) {
            case "speedup":
                break;
            case "videoClean":
                break;
            case "coolDown":
                break;
            case "garbageClean":
                break;
            case "wxClean":
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The loops would run on (and keep) the views after they are unbound; initViews starts
        // them again with a new view.
        for (Animator animator : animators) {
            animator.cancel();
        }
        // Clearing the list keeps it from filling with dead animators each time the view is
        // created again.
        animators.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returning true consumes the back press, so back leads to the next result screen instead of
     * closing this one.
     */
    @Override
    public boolean shouldInterceptBack() {
        goNext();
        return true;
    }

    /**
     * Bound to the close view; it behaves exactly like a back press.
     */
    public void onViewClicked() {
        goNext();
    }

    public final void startAnimations() {
        // Both ring animators run 1150 ms per cycle; at the midpoint, 575 ms, the default
        // accelerate-decelerate curve gives alpha 0.5 and scale 1.25, so the rings fade out as
        // they grow.
        ValueAnimator animAlpha = ValueAnimator.ofFloat(1.0f, 0.0f);
        ValueAnimator animScale = ValueAnimator.ofFloat(1.0f, 1.5f);
        animAlpha.setDuration(1150L);
        // INFINITE repeats without end, and in RESTART mode each cycle jumps back to the start
        // values instead of reversing.
        animAlpha.setRepeatCount(ValueAnimator.INFINITE);
        animAlpha.setRepeatMode(ValueAnimator.RESTART);
        animScale.setDuration(1150L);
        animScale.setRepeatCount(ValueAnimator.INFINITE);
        animScale.setRepeatMode(ValueAnimator.RESTART);
        animAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // All three rings take the same value on each frame, so they pulse in step; the
                // listener reads the fields on every frame, so the fields must stay bound while it
                // runs.
                FinishCleanFragment.this.ivBg1.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                FinishCleanFragment.this.ivBg2.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                FinishCleanFragment.this.ivBg3.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
            }
        });
        animScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FinishCleanFragment.this.ivBg1.setScaleX(((Float) animation.getAnimatedValue()).floatValue());
                FinishCleanFragment.this.ivBg2.setScaleX(((Float) animation.getAnimatedValue()).floatValue());
                FinishCleanFragment.this.ivBg3.setScaleX(((Float) animation.getAnimatedValue()).floatValue());
                FinishCleanFragment.this.ivBg1.setScaleY(((Float) animation.getAnimatedValue()).floatValue());
                FinishCleanFragment.this.ivBg2.setScaleY(((Float) animation.getAnimatedValue()).floatValue());
                FinishCleanFragment.this.ivBg3.setScaleY(((Float) animation.getAnimatedValue()).floatValue());
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether starts both animators with the set, and cancelling the set in onDestroyView
        // cancels both.
        animatorSet.playTogether(animAlpha, animScale);
        animatorSet.start();
        // ObjectAnimator drives each star's alpha property by name, from fully shown to hidden in
        // every 600 ms cycle.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this.ivStar1, "alpha", 1.0f, 0.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.ivStar2, "alpha", 1.0f, 0.0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(this.ivStar3, "alpha", 1.0f, 0.0f);
        animator1.setDuration(600L);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setRepeatMode(ValueAnimator.RESTART);
        animator1.start();
        animator2.setDuration(600L);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        // Start delays of 0, 300 and 600 ms stagger the stars: star 2 runs half a cycle behind
        // star 1, while star 3, a full cycle behind, blinks in phase with star 1.
        animator2.setStartDelay(300L);
        animator3.setDuration(600L);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator3.setRepeatMode(ValueAnimator.RESTART);
        animator3.setStartDelay(600L);
        animator1.start();
        animator2.start();
        animator3.start();
        // The set and the three star animators are recorded so that onDestroyView can cancel them.
        animators.addAll(Arrays.asList(animatorSet, animator1, animator2, animator3));
    }

    public final void goNext() {
        FinishCleanFragment2.newInstance(this.text, this.type, this.clean);
        // Only a BaseMvpActivity host can swap fragments; under any other host nothing happens
        // here, though shouldInterceptBack still reports the back press as handled.
        if (getActivity() instanceof BaseMvpActivity) {
            ((BaseMvpActivity) getActivity()).switchFragment(this, FinishCleanFragment2.newInstance(this.text, this.type, this.clean));
        }
    }
}
