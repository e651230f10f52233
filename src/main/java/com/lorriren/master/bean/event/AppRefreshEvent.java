package com.lorriren.master.bean.event;

/**
 * The per-app sizes were read again.
 */
public class AppRefreshEvent {
}
