/*
 * Hosts a GestureLockView whose listener is set once in initViews. Only onComplete acts, checking
 * the finished gesture against AppLockManager. The page keeps no state beyond the view reference,
 * so a failed attempt changes nothing and the same listener handles the next gesture. Back goes
 * through exitOnBack, which leaves the lock in place.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.cleaner.AppLockManager;
import android.support.v7.widget.util.ToastUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.base.BaseMvpFragment;
import com.wangnan.library.GestureLockView;
import com.wangnan.library.listener.OnGestureLockListener;

import java.util.List;

/**
 * Asks the app-lock gesture before the lock is closed (AppLockFragment's "close app lock"). The
 * stored gesture clears the password and the locked apps (AppLockManager.reset) and closes the
 * app-lock screens; any other gesture shows the error and may be drawn again.
 */
public class AppLockCheckPasswordFragment extends BaseMvpFragment {
    public GestureLockView mLockView;

    public static AppLockCheckPasswordFragment newInstance() {
        return new AppLockCheckPasswordFragment();
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm;
    }

    @Override
    public void initViews(View view) {
        ((TextView) view.findViewById(R.id.vv)).setText(R.string.applock_check_password);
        mLockView = view.findViewById(R.id.kr);
        mLockView.setGestureLockListener(new OnGestureLockListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(String progress) {
            }

            @Override
            public void onComplete(String password) {
                // An empty gesture is ignored without showing the error state or the toast.
                if (TextUtils.isEmpty(password)) {
                    return;
                }
                // The gesture is compared with the one AppLockManager holds.
                if (AppLockManager.getInstance().checkPassword(password)) {
                    // With the password cleared, AppLockFragment no longer saves its list on the
                    // way out, so the lock stays closed.
                    AppLockManager.getInstance().reset();
                    // Pops every back-stack entry, so none of the app-lock pages remain.
                    popAllBackStack();
                } else {
                    // The view is put into its error state with 600L passed, and a toast says the
                    // password was wrong. The drawn gesture is not stored.
                    mLockView.showErrorStatus(600L);
                    ToastUtils.show(R.string.applock_wrong_password);
                }
            }
        });
    }

    @Override
    public void initListeners(View view) {
        view.findViewById(R.id.hd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitOnBack();
            }
        });
    }

    @Override
    public void initData() {
    }
}
