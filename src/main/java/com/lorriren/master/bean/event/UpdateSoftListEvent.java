package com.lorriren.master.bean.event;

/**
 * Software management: the installed apps changed, the lists reload.
 */
public class UpdateSoftListEvent {
}
