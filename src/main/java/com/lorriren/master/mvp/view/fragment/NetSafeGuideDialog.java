/*
 * Builds a full-screen dialog that warns of a possible network risk, shows a red-highlighted score
 * from AppSettings.getSignalScore(), and offers two buttons. Each button dismisses the dialog,
 * notifies the optional OnActionListener, and logs a statistics event. initViews sets firstIn, and
 * the click handlers read it, so every event is tagged "firstin" or "UnFirstin" consistently.
 */
package com.lorriren.master.mvp.view.fragment;

import android.graphics.Color;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lorriren.master.base.BaseMvpDialogFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * desc :网络安全引导页
 */
public class NetSafeGuideDialog extends BaseMvpDialogFragment {


    /**
     * Set in initViews from isClassFirstShow(); the show event and both click events reuse it.
     */
    public boolean firstIn;
    /**
     * May stay null; both click handlers check it before calling.
     */
    public NetSafeGuideDialog.OnActionListener listener;

    public static NetSafeGuideDialog newInstance() {
        return new NetSafeGuideDialog();
    }


    @Override
    public int getLayoutId() {

        return R.layout.b2;
    }

    @Override
    public void addPresenters(List<BasePresenter> presenterList) {


    }

    @Override
    public void initViews(View view) {
        SpannableString warn=new SpannableString("已检测到当前网络有潜在风险，\n建议立即查杀");
        // The span covers indexes 9 to 12 (end exclusive), which colors "潜在风险" red; editing the
        // text means recounting these indexes.
        warn.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3232")), 9,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) view.findViewById(R.id.v6)).setText(warn);
       String safeNum=String.valueOf(AppSettings.getSignalScore());
        SpannableString num=new SpannableString("安全系数:"+safeNum);
        // The span starts at 5, the length of "安全系数:", and ends after the score's digits. For
        // example, a score of 78 gives the range 5 to 7, so only "78" is red.
        num.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3232")), 5,safeNum.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) view.findViewById(R.id.vj)).setText(num);
        firstIn = isClassFirstShow();
        StatisticsTracker.trackEventJson("SafePopupShow", new String[]{"ifFirst", firstIn?"firstin":"UnFirstin"});

    }

    @Override
    public void initListeners(View view) {
        view.findViewById(R.id.ts).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Allowing state loss keeps a click that arrives after state is saved from failing
                // the dismissal.
                dismissAllowingStateLoss();
                if (listener != null) {
                    // The listener is called after dismissal, so it runs with the dialog already
                    // closing.
                    listener.cancel();
                }
                StatisticsTracker.trackEventJson("SafePopupLaterClick", new String[]{"ifFirst", firstIn?"firstin":"UnFirstin"});
            }
        });
        view.findViewById(R.id.vq).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onUse();
                }
                StatisticsTracker.trackEventJson("SafePopupUseClick", new String[]{"ifFirst", firstIn?"firstin":"UnFirstin"});
            }
        });


    }

    @Override
    public void initData() {


    }

    @Override
    public void onResume() {
        super.onResume();

        // The window is resized here rather than at creation, and the change is reapplied on every
        // resume so the dialog keeps filling the screen.
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度  MATCH_PARENT填满屏幕
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高度  MATCH_PARENT填满屏幕
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        // The isRegistered guard makes unregistering a no-op when this fragment was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Replaces any earlier listener; it must be set before a click to receive the callback.
     */
    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }



    /**
     * Fragment和Activity交互的意图
     */
    public interface OnActionListener {

        /**
         * Called after the button with id vq is clicked.
         */
        void onUse();

        /**
         * Called after the button with id ts is clicked.
         */
        void cancel();


    }
}
