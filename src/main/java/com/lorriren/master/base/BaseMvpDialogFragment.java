/*
 * Adds presenters to a BaseDialogFragment. They are attached in onCreate, before onCreateView
 * inflates the layout, and detached in onDestroy, after onDestroyView has already unbound the
 * views.
 */
package com.lorriren.master.base;

import android.os.Bundle;
import android.support.v7.widget.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with presenters, attached in onCreate and detached in onDestroy.
 */
public abstract class BaseMvpDialogFragment extends BaseDialogFragment {

    public final List<BasePresenter> presenters = new ArrayList<>();

    public abstract void addPresenters(List<BasePresenter> presenters);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass fills the list once per onCreate, and the attach loop then hands each
        // presenter this dialog as its view.
        addPresenters(presenters);
        for (BasePresenter presenter : presenters) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
