/*
 * Immutable event whose single flag subscribers read directly from the final field.
 */
package com.lorriren.master.bean.event;

/**
 * Software management: true shows the loading state, false closes it.
 */
public class CloseLoadingEvent {

    public final boolean loading;

    public CloseLoadingEvent(boolean loading) {
        this.loading = loading;
    }
}
