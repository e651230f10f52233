/*
 * Gives dialogs a fixed setup order. The layout from getLayoutId is inflated, ButterKnife binds
 * the views, the three init hooks run, and then the dialog joins the event bus if it has
 * @Subscribe methods. onDestroyView leaves the bus and unbinds before the views go. The first-show
 * helpers remember in the global preferences whether a key was asked before.
 */
package com.lorriren.master.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.util.PrefsHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;


/**
 * Base of the app's dialogs: inflates {@link #getLayoutId()}, binds the views, then runs
 * initViews, initListeners and initData.
 */
public class BaseDialogFragment extends DialogFragment {

    public Unbinder unbinder;

    public int getLayoutId() {
        // Subclasses must override this, because inflating the default 0 fails.
        return 0;
    }

    public void initViews(View view) {
    }

    public void initListeners(View view) {
    }

    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        initListeners(view);
        initData();
        // Registration comes after initData, so events are delivered only once the views are bound
        // and set up.
        BaseMvpFragment.register(this);
    }

    @Override
    public void onDestroyView() {
        BaseMvpFragment.unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * True the first time a dialog of this class asks, since the app was installed.
     */
    public boolean isClassFirstShow() {
        return isFirst("first_show_" + getClass().getName());
    }

    /**
     * True the first time this dialog asks for the given view id.
     */
    public boolean isResourceFirstShow(int resId) {
        return isFirst("first_show_" + getClass().getName() + "_" + resId);
    }

    private static boolean isFirst(String key) {
        // The first call stores true, so every later call with the same key returns false, even
        // after a restart; for view id 7 the key is first_show_ plus the class name plus _7.
        boolean first = !PrefsHelper.getGlobal().getBoolean(key, false);
        if (first) {
            PrefsHelper.getGlobal().putBoolean(key, true);
        }
        return first;
    }
}
