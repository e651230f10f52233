/*
 * Shows a full-screen dialog with a message whose tail is colored, and sweeps an image across the
 * text in a loop. initViews builds the colored text and calls startAnimation. startAnimation waits
 * for layout to learn the text width, then starts an endless translationX animator that onDestroy
 * cancels. The close view only dismisses; the confirm view calls ConfirmListener.onConfirm and
 * then dismisses.
 */
package com.lorriren.master.mvp.view.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.ui.DisplayUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.base.BaseMvpDialogFragment;

import java.util.List;

public class DeepCleanDialog extends BaseMvpDialogFragment {

    public interface ConfirmListener {
        void onConfirm();
    }

    public TextView tvContent;

    public ImageView ivBgAnim;

    /**
     * Nothing here assigns it. While it is null, a confirm click neither notifies nor dismisses.
     */
    public ConfirmListener listener;

    public ObjectAnimator animator;

    /**
     * Holds the observer taken in startAnimation. Removal inside onGlobalLayout asks tvContent for
     * its current observer instead, because a stored observer can stop being alive.
     */
    public ViewTreeObserver layoutObserver;

    @Override
    public void addPresenters(List<BasePresenter> presenters) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.ax;
    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public void initViews(View view) {
        String contentStr = getResources().getString(R.string.bs);
        SpannableStringBuilder spannable = new SpannableStringBuilder(contentStr);
        // Colors from index 26 to the end of the string. The string resource must have at least 26
        // characters, or setSpan throws IndexOutOfBoundsException.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF5959")), 26, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannable);
        startAnimation();
    }

    @Override
    public void initData() {

    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.hv:
                // dismissAllowingStateLoss does not throw when state has already been saved,
                // unlike a plain dismiss.
                dismissAllowingStateLoss();
                break;
            case R.id.o_:
                if (listener != null) {
                    listener.onConfirm();
                    dismissAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // animator stays null until the first layout pass, so a dialog destroyed before then has
        // nothing to cancel.
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the window fills the screen. getDialog() must be non-null, as it
        // is while the dialog is shown.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    public final void startAnimation() {
        layoutObserver = tvContent.getViewTreeObserver();
        // the sweep distance depends on the laid-out text width
        layoutObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = tvContent.getWidth();
                // Moves from 0 to the text width plus DisplayUtils.dp2px(80.0F). For example, a width of 600 ends
                // at 600 + DisplayUtils.dp2px(80.0F). Each sweep lasts 2300 ms and restarts.
                animator = ObjectAnimator.ofFloat(ivBgAnim, "translationX", 0.0F, width + DisplayUtils.dp2px(80.0F));
                animator.setDuration(2300);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setRepeatMode(ObjectAnimator.RESTART);
                animator.start();
                // Removing the listener means only one animator is ever started; later layout
                // passes would otherwise create and start more.
                tvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
