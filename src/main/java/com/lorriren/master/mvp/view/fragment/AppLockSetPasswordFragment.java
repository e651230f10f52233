/*
 * Sets an app-lock gesture password in two rounds: the user draws a pattern, then draws it again
 * to confirm. The step and firstPassword fields carry state between the two onComplete calls of
 * the gesture listener. Only a second pattern that matches the first and is at least four
 * characters long is saved through AppLockManager. After saving, the fragment is replaced with
 * AppLockFragment.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.util.ToastUtils;
import android.support.v7.widget.cleaner.AppLockManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.wangnan.library.GestureLockView;
import com.wangnan.library.listener.OnGestureLockListener;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;

import java.util.List;

public class AppLockSetPasswordFragment extends BaseMvpFragment {
  public TextView mTvTitle;
  public TextView mTvDesc;
  public GestureLockView mLockView;

  /**
   * 1 while the first pattern is awaited and 2 once it is stored and the confirmation is awaited;
   * nothing in this class sets it back to 1.
   */
  public int step = 1;

  public String firstPassword;

  public AppLockSetPasswordFragment() {
  }

  public static AppLockSetPasswordFragment newInstance() {
    return new AppLockSetPasswordFragment();
  }

  @Override
  public void addPresenters(List<BasePresenter> presenters) {

  }

  @Override
  public int getLayoutId() {
    return R.layout.bm;
  }

  @Override
  public void initData() {

  }

  @Override
  public void initViews(View view) {
    mLockView.setGestureLockListener(new OnGestureLockListener() {
      @Override
      public void onStarted() {
      }

      @Override
      public void onProgress(String password) {

      }

      @Override
      public void onComplete(String password) {
        // An empty result ends the gesture with no error display and no change of step.
        if (TextUtils.isEmpty(password)) {
          return;
        }

        // Short patterns are rejected in either step; for example, a three-character pattern in
        // step 2 shows the mismatch toast rather than the too-short one, and firstPassword is
        // kept.
        if (password.length() < 4) {
          mLockView.showErrorStatus(600L);
          if (step == 1) {
            showTooShortTip();
          } else {
            showMismatchTip();
          }
          return;
        }
        if (step == 1) {
          firstPassword = password;
          showDescTip();
          // Clears the first pattern from the grid so the confirmation is drawn on a blank view.
          mLockView.clearView();
          step = 2;

          StatisticsTracker.trackEventJson("setPwdPage2");
        } else {
          // On a mismatch the step stays 2 and firstPassword is kept, so the user retries only the
          // confirmation.
          if (TextUtils.equals(firstPassword, password)) {
            AppLockManager.getInstance().setPassword(firstPassword);
            ((BaseMvpActivity) getActivity()).switchFragment(AppLockSetPasswordFragment.this, AppLockFragment.newInstance());

            StatisticsTracker.trackEventJson("setAppLockSuccess");
          } else {
            mLockView.showErrorStatus(600L);
            showMismatchTip();
          }
        }
      }
    });

    StatisticsTracker.trackEventJson("setPwdPage1");
  }

  public final void showDescTip() {
    mTvDesc.setVisibility(View.VISIBLE);
    // Reports the visibility change to the GrowingIO agent alongside the real setVisibility call.
    VdsAgent.onSetViewVisibility(mTvDesc, View.VISIBLE);
  }

  public final void showMismatchTip() {
    ToastUtils.show(R.string.au);
  }

  public final void showTooShortTip() {
    ToastUtils.show(R.string.av);
  }

  @Override
  public void initListeners(View view) {
  }

  public void onBackClick() {
    exitOnBack();
  }
}
