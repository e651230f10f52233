/*
 * Immutable event whose only content is the action string given at construction, read through
 * getAction.
 */
package com.lorriren.master.bean.event;

/**
 * A button of the notification bar was pressed; the action names which.
 */
public class NotificationOperationEvent {

    private final String action;

    public NotificationOperationEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
