/*
 * Immutable event; as a sticky post, the last value stays available to subscribers that register
 * later.
 */
package com.lorriren.master.bean.event;

/**
 * Whether the app may write the shared storage; posted sticky.
 */
public class IsAcceptWritePermission {

    public final boolean accepted;

    public IsAcceptWritePermission(boolean accepted) {
        this.accepted = accepted;
    }
}
