/*
 * Shows a looping Lottie cleaning animation while a clean runs, then replaces itself with a result
 * fragment. initData starts the animation, records startTime, reads the entrance and size
 * arguments and starts the matching clean. onTaskFinished is the CacheCleanView callback, and
 * video clean calls it directly; it holds back navigateToResult until at least three seconds have
 * passed. The animating flag is set by the animator listener and decides whether back presses
 * exit. The finished flag is set by exit and onDestroy, and it stops any later navigateToResult
 * from switching fragments.
 */
package com.lorriren.master.mvp.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.presenter.CacheCleanPresenter;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.contract.CacheCleanView;
import android.support.v7.widget.size.FileSizeFormat;
import android.support.v7.widget.ui.DisplayUtils;
import android.support.v7.widget.contract.NoCallbackView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;
import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;

import java.util.List;

public class CleanAnimationFragment extends BaseMvpFragment implements CacheCleanView, NoCallbackView {

    /**
     * Created in addPresenters and added to the list passed in; initData calls its WeChat or image
     * start method depending on entrance.
     */
    public CacheCleanPresenter cleaner;

    /**
     * Read from the "size" argument. It fills the cleaning text. If it is above zero it is also
     * formatted for the result screen; otherwise a fixed string resource is shown and the result
     * is flagged empty.
     */
    public double junkSize;
    public String entrance;
    /**
     * Written only by the Lottie animator listener set up in initData.
     */
    public boolean animating;
    /**
     * Once true, navigateToResult does nothing. exit and onDestroy set it, and nothing clears it
     * again.
     */
    public boolean finished = false;
    public long startTime;
    public ConstraintLayout mBgLayout;
    public LottieAnimationView mLottieAnimationView;
    public TextView mTvCleaning;

    /**
     * Stores entrance and initSize under the "entrance" and "size" keys that initData reads back.
     * The entrance string picks both the clean to run and the result tag.
     */
    public static CleanAnimationFragment newInstance(String entrance, double initSize) {
        CleanAnimationFragment fragment = new CleanAnimationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entrance", entrance);
        bundle.putDouble("size", initSize);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
        cleaner = new CacheCleanPresenter(getContext());
        presenters.add(cleaner);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bp;
    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initData() {
        mLottieAnimationView.setImageAssetsFolder("main_junk_lottie");
        mLottieAnimationView.setAnimation("garbage_collect.json");
        // An INFINITE repeat count loops forever, so the animation only stops through
        // cancelAnimation(). Until then, animating stays true and back presses are ignored.
        mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        mLottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
        mLottieAnimationView.playAnimation();
        // Attached after playAnimation(). onAnimationCancel also fires when navigateToResult or
        // onDestroy cancels the loop, which clears animating.
        mLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        });
        // onTaskFinished() measures its three-second minimum from this moment.
        startTime = System.currentTimeMillis();
        // Without arguments no text is set, no clean starts and entrance stays null.
        Bundle extras = getArguments();
        if (extras != null) {
            entrance = extras.getString("entrance");
            junkSize = extras.getDouble("size");
            // Fills the R.string.ds format with the formatted junkSize.
            mTvCleaning.setText(String.format(getString(R.string.ds), FileSizeFormat.formatSize(junkSize)));
            if (!TextUtils.isEmpty(entrance)) {
                // These entrance strings must match the cases in navigateToResult. An unknown
                // entrance starts nothing. Video clean calls onTaskFinished() directly and only waits out the
                // minimum time.
                switch (entrance) {
                    case "entrance_wx_clean":
                        cleaner.startWeChatJunkClean();
                        break;
                    case "entrance_wx_images_clean":
                        cleaner.startImageClean();
                        break;
                    case "entrance_video_clean":
                        onTaskFinished();
                        break;
                }

            }
        }
        DisplayUtils.init();
    }

    /**
     * Bound to the back view by the binding class; it uses the same rule as shouldInterceptBack.
     */
    public void onBackClicked(View view) {
        if (!animating) {
            exit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting finished makes a delayed navigateToResult still queued by onTaskFinished() do nothing after
        // destruction.
        finished = true;

        // mLottieAnimationView is null once the binding's unbind has run, so the check avoids
        // touching a cleared field.
        if (mLottieAnimationView != null && mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.cancelAnimation();
        }
    }

    /**
     * Cancels the loop and shows FinishCleanFragment2 with a size text, a clean tag and an empty
     * flag; both WeChat entrances share the "wxClean" tag. For example, junkSize 0 gives the
     * R.string.h5 text with empty true, and junkSize 2048 gives FileSizeFormat.formatSize(2048)
     * with empty false.
     */
    public final void navigateToResult() {
        if (!finished) {
            if (mLottieAnimationView != null) {
                mLottieAnimationView.cancelAnimation();
            }
            // A fragment with no context gets no result screen, but the animation has already been
            // cancelled.
            Context context = getContext();
            if (context != null) {
                String size;
                boolean empty = false;
                if (junkSize > 0) {
                    size = FileSizeFormat.formatSize(junkSize);
                } else {
                    size = getString(R.string.h5);
                    empty = true;
                }
                switch (entrance) {
                    case "entrance_wx_clean":
                    case "entrance_wx_images_clean":
                        showFragment(FinishCleanFragment2.newInstance(size, "wxClean", empty));
                        break;
                    case "entrance_video_clean":
                        showFragment(FinishCleanFragment2.newInstance(size, "videoClean", empty));
                        break;
                }

            }
        }
    }

    /**
     * Switches only when the host is a BaseMvpActivity; any other host leaves this fragment on
     * screen.
     */
    public void showFragment(BaseMvpFragment fragment) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) activity).switchFragment(this, fragment);
        }
    }

    /**
     * Returns true in both branches, so the host never handles this back press itself. While
     * animating, the press is simply swallowed.
     */
    @Override
    public boolean shouldInterceptBack() {
        if (!animating) {
            exit();
            return true;
        }
        return true;
    }

    /**
     * Sets finished before popping, so a delayed navigateToResult queued by onTaskFinished cannot
     * switch fragments afterwards.
     */
    public final void exit() {
        finished = true;
        popAllBackStack();
    }

    /**
     * Example: finished 1200 ms after startTime, it posts navigateToResult with 3000 - 1200 = 1800
     * as the remaining wait. At 3500 ms it navigates at once. At exactly 3000 ms the check is not
     * greater, so the else branch posts with 0.
     */
    @Override
    public void onTaskFinished() {
        // keep the cleaning animation on screen for at least three seconds
        if (System.currentTimeMillis() - startTime > 3000) {
            navigateToResult();
        } else {
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    navigateToResult();
                }
            }, 3000 - (System.currentTimeMillis() - startTime));
        }
    }

    @Override
    public void showProgress() {

    }
}
