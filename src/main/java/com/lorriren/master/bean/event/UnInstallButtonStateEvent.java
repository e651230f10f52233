/*
 * Immutable event whose enabled flag subscribers read directly from the final field.
 */
package com.lorriren.master.bean.event;

/**
 * Software management: whether the uninstall button is enabled.
 */
public class UnInstallButtonStateEvent {

    public final boolean enabled;

    public UnInstallButtonStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
