/*
 * Subclasses supply a layout and their presenters. onCreate attaches every presenter before the
 * layout is set, and onDestroy leaves the event bus and then detaches them. Opened screens sit on
 * the fragment back stack under their class name, which onBackPressed uses to find the top screen
 * and let it keep back for itself.
 */
package com.lorriren.master.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.base.BasePresenter;

import com.zentetec.common.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;


/**
 * Base of the MVP activities: builds the presenters, lays out and binds the views, then runs the
 * subclass hooks in the order initStatusBar, initViews, initData. Screens are opened on top of the
 * content with {@link #switchFragment(Fragment, Fragment)}; back goes to the top screen first.
 */
public abstract class BaseMvpActivity extends BaseActivity {

    public final List<BasePresenter> presenters = new ArrayList<>();
    public Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void addPresenters(List<BasePresenter> presenters);

    public void initStatusBar() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPresenters(presenters);
        for (BasePresenter presenter : presenters) {
            // Presenters are attached before setContentView, so a presenter's attachView runs
            // before any view or binding exists.
            presenter.attachView(this);
        }
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initStatusBar();
        initViews();
        initData();
        BaseMvpFragment.register(this);
    }

    /**
     * Shows {@code to} over the content, hiding {@code from} when given; back returns to it.
     */
    public void switchFragment(Fragment from, Fragment to) {
        // The class name is both the fragment tag and the back-stack entry name, and onBackPressed
        // relies on that to find the top screen.
        String tag = to.getClass().getName();
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        transaction.add(android.R.id.content, to, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        if (count > 0) {
            // The last back-stack entry is the top screen: with two entries, index 1 is looked up
            // by its name.
            Fragment top = manager.findFragmentByTag(manager.getBackStackEntryAt(count - 1).getName());
            // Only a BaseMvpFragment can keep back; any other top fragment, or an empty stack,
            // falls through to the default handling, which pops the stack or finishes.
            if (top instanceof BaseMvpFragment && ((BaseMvpFragment) top).shouldInterceptBack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        BaseMvpFragment.unregister(this);
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
