/*
 * Asks for the draw-over-other-apps permission and watches for it to be granted. The positive
 * button enables the switch presenter, opens the overlay settings screen and, 300 ms later, starts
 * the animated guide and sets waitingForPermission. On a later resume handlePermissionResult
 * checks the permission: if granted it checks the switch, finishes and logs success; if not, a 600
 * ms interval re-checks on the main thread until it is granted, and onDestroy disposes that
 * interval. With the "force" extra the close view and the back key do nothing.
 */
package com.lorriren.master.mvp.view.activity;

import android.content.Context;
import android.support.v7.widget.util.NetworkUtils;
import android.support.v7.widget.base.BasePresenter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.presenter.SwitchPresenter;
import android.support.v7.widget.disposable.Disposable;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.fragment.AppSettings;
import android.view.View;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.base.BaseMvpActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FloatPermissionDialogActivity extends BaseMvpActivity {
    public SwitchPresenter quickCleanPresenter;
    /**
     * True between onResume and onPause; handlePermissionResult logs a failure only while this is
     * true.
     */
    public boolean resumed;
    /**
     * Set when the guide is launched; the first failed check while resumed logs one failure event
     * and clears it, so a failure is logged once per trip to settings.
     */
    public boolean waitingForPermission;
    public View mCloseView;
    /**
     * Makes the first onResume after onCreate skip the check, so opening the dialog does not
     * finish it at once even when permission already exists.
     */
    public boolean justCreated;
    public TextView tvPositive;
    public TextView tvTitle;
    /**
     * Non-null once the re-check interval has started; from then on every onResume returns before
     * checking.
     */
    public Disposable timerDisposable;
    /**
     * Read from the "force" intent extra; it hides the close view, blocks back and close, and tags
     * events "main" instead of "setting".
     */
    public boolean forceMode;

    @Override
    public int getLayoutId() {
        return R.layout.b3;
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
        // Builds the presenter only if it is null, so a repeated call keeps the existing instance.
        if (quickCleanPresenter == null)
            quickCleanPresenter = new SwitchPresenter(this);
    }

    @Override
    public void initData() {
        // Logs that the dialog was shown, then clears the pending float-guide flag in AppSettings.
        StatisticsTracker.trackEventJson("speedCleaningPopWindowShow",
                new String[]{"floatingPageEntrance", forceMode ? "main" : "setting"});
        AppSettings.setFloatGuidePending(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mCloseView is dereferenced below in force mode, so the view binding must already be done
        // inside super.onCreate.
        justCreated = true;
        forceMode = getIntent().getBooleanExtra("force", false);
        if (forceMode) {
            mCloseView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mCloseView, View.GONE);
        }
    }


    public static void startDialog(Context context) {
        Intent intent = new Intent(context, FloatPermissionDialogActivity.class);
        // NEW_TASK lets a non-activity context start the dialog; SINGLE_TOP reuses the dialog when
        // it is already on top instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Click handler for the close view; it does nothing in force mode.
     */
    public void finishDialog(View v) {
        if (!forceMode)
            finish();
    }

    public void jumpPermissionMonitorPage(View v) {
        StatisticsTracker.trackEventJson("speedCleaningPopOpenButtonClick",
                new String[]{"floatingPageEntrance", forceMode ? "main" : "setting"});
        quickCleanPresenter.setEnabled(true);
        NetworkUtils.openOverlaySettings(getApplicationContext());
        // The guide starts on the UI thread 300 ms after the settings request, and
        // waitingForPermission is set only at that moment.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                waitingForPermission = true;
                Intent intent = new Intent(getApplicationContext(), FloatGuideActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }, 300);
    }

    /**
     * Static wrapper used by the interval filter; it runs handlePermissionResult, so any tick may
     * finish the activity and log events.
     */
    public static boolean checkPermissionGranted(FloatPermissionDialogActivity activity) {
        return activity.handlePermissionResult();
    }

    /**
     * Returns whether overlay permission is granted and acts on it. For example, if the user comes
     * back from settings without granting it, resumed and waitingForPermission are both true, so
     * one false result is logged and the flag is cleared; later 600 ms ticks log nothing more.
     */
    public final boolean handlePermissionResult() {
        boolean floatPermission = NetworkUtils.canDrawOverlays(getApplicationContext());
        if (floatPermission) {
            // The presenter can still be null if addPresenters has not run; it is then built on
            // the application context.
            if (quickCleanPresenter == null) {
                quickCleanPresenter = new SwitchPresenter(getApplicationContext());
            }
            quickCleanPresenter.setChecked(true);
            // The success event is logged after finish, which only schedules the close.
            finish();
            StatisticsTracker.trackEventJson("floatSetResult",
                    new String[]{"success", String.valueOf(floatPermission),
                            "floatingPageEntrance", forceMode ? "main" : "setting"});
        } else {
            if (resumed) {
                if (waitingForPermission) {
                    StatisticsTracker.trackEventJson("floatSetResult",
                            new String[]{"success", String.valueOf(floatPermission),
                                    "floatingPageEntrance", forceMode ? "main" : "setting"});
                    waitingForPermission = false;
                }
            }
        }
        return floatPermission;
    }

    @Override
    public void onBackPressed() {
        // In force mode the back key is ignored, so granting the permission is the only path in
        // this class that finishes the dialog.
        if (!forceMode)
            super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // justCreated is cleared on this early return, so only the first resume after creation is
        // skipped this way.
        if (justCreated || timerDisposable != null) {
            justCreated = false;
            return;
        }

        // A failed check starts the interval on the io scheduler, observed on the main thread. The
        // filter runs the check on each tick, and the empty consumers give ticks and errors no
        // further effect. For example, permission granted 1.5 s after resuming is caught on the
        // third tick, at 1800 ms.
        if (!handlePermissionResult()) {
            timerDisposable = Disposables.from(Observable.interval(600, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(new Predicate<Long>() {
                        @Override
                        public boolean test(Long aLong) throws Exception {
                            return checkPermissionGranted(FloatPermissionDialogActivity.this);
                        }
                    }).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {


                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    }));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing this stops handlePermissionResult from logging failures while the dialog is in
        // the background.
        resumed = false;
    }


    @Override
    public void onDestroy() {
        // Disposing stops the filter from calling the check on a destroyed activity.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        super.onDestroy();
    }
}
