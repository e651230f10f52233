/*
 * Six states a download can be in; the enum defines no transitions between them.
 */
package com.lorriren.master.http.download.httpdownload;

public enum DownState {
    START, DOWN, PAUSE, STOP, ERROR, FINISH;
}
