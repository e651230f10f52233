package com.lorriren.master.mvp.contract;

import android.arch.lifecycle.Lifecycle;
import android.support.v7.widget.c.c;
import android.support.v7.widget.c.k;

/**
 * Each method is tagged with the Lifecycle event of its name. Keep the tag and the method paired
 * when editing.
 */
public interface ICleanResultAdContract$Presenter extends c {
    @k(Lifecycle.Event.ON_DESTROY)
    void onDestroy();
    @k(Lifecycle.Event.ON_RESUME)
    void onResume();
}
