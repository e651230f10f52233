/*
 * Supplies the shared lifecycle of the app's screens. onCreate records whether this screen class
 * was ever created before and attaches the presenters. onViewCreated binds and runs the hooks,
 * onDestroyView leaves the event bus and unbinds, and onDestroy detaches the presenters. The
 * static register and unregister helpers are shared with BaseMvpActivity and BaseDialogFragment,
 * and the navigation helpers pop the back stack that BaseMvpActivity.switchFragment pushes.
 */
package com.lorriren.master.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.util.PrefsHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the app's screens. The presenters are built and attached in onCreate; once the layout
 * is inflated the views are bound and the hooks run in the order initImmersionBar, initViews,
 * initListeners, initData. A screen with @Subscribe methods is on the event bus while its view
 * exists.
 */
public abstract class BaseMvpFragment extends Fragment {

    public final List<BasePresenter> presenters = new ArrayList<>();
    public View rootContent;
    public Unbinder unbinder;
    /**
     * Set once per onCreate from the global preferences and read through isFirstLoad.
     */
    private boolean firstLoad;

    public abstract int getLayoutId();

    public abstract void addPresenters(List<BasePresenter> presenters);

    public abstract void initViews(View view);

    public abstract void initListeners(View view);

    public abstract void initData();

    public void initImmersionBar() {
    }

    /**
     * True when the screen may not be left by back yet; it then handles back itself.
     */
    public boolean shouldInterceptBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = "first_load_" + getClass().getName();
        // The read happens before the write that always follows, so only the very first onCreate
        // for this class sees true; a later recreation, such as after rotation, sees false.
        firstLoad = !PrefsHelper.getGlobal().getBoolean(key, false);
        PrefsHelper.getGlobal().putBoolean(key, true);
        addPresenters(presenters);
        for (BasePresenter presenter : presenters) {
            presenter.attachView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootContent = view;
        unbinder = ButterKnife.bind(this, view);
        initImmersionBar();
        initViews(view);
        initListeners(view);
        initData();
        // Registration comes last, so a subscriber gets events only after its views are bound and
        // initialised.
        register(this);
    }

    @Override
    public void onDestroyView() {
        // Leaving the bus before unbinding keeps events from reaching views that are being
        // released.
        unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * True the first time this screen is opened since the app was installed.
     */
    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Leaves this screen for the one below it.
     */
    public void popToPrevious() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            // popBackStack is asynchronous, so the screen is removed only once the fragment
            // manager runs its pending transactions.
            manager.popBackStack();
        }
    }

    /**
     * Closes every opened screen, back to the home screen.
     */
    public void popAllBackStack() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only the
            // activity's own content.
            activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void exitOnBack() {
        popToPrevious();
    }

    /**
     * Puts a screen that has @Subscribe methods on the event bus (the bus refuses one that has none).
     */
    static void register(Object screen) {
        // The isRegistered check makes repeated calls harmless, since EventBus throws when the
        // same object is registered twice.
        if (hasSubscribers(screen) && !EventBus.getDefault().isRegistered(screen)) {
            EventBus.getDefault().register(screen);
        }
    }

    static void unregister(Object screen) {
        if (EventBus.getDefault().isRegistered(screen)) {
            EventBus.getDefault().unregister(screen);
        }
    }

    private static boolean hasSubscribers(Object subscriber) {
        // Walks from the object's class up through its superclasses and stops at the first class
        // whose name starts with android., such as the support Fragment, or after Object;
        // @Subscribe methods declared in the stopping class or above it are not searched.
        for (Class<?> type = subscriber.getClass(); type != null && !type.getName().startsWith("android."); type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
