/*
 * Declares a presenter that is a LifecycleObserver, so once it is added to a Lifecycle, its
 * onResume and onDestroy run on that lifecycle's resume and destroy events without the view
 * calling them.
 */
package com.lorriren.master.mvp.contract;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

public interface ICleanResultAdContract {

    /**
     * Each method is tagged with the Lifecycle event of its name. Keep the tag and the method paired
     * when editing.
     */
    interface Presenter extends LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy();
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume();
    }
}
