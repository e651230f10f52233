package com.wangnan.library.listener;

/**
 * Stand-in for GestureLockView's listener com.wangnan.library.listener.OnGestureLockListener (not
 * served by any registry): onStarted, onProgress(progress), onComplete(result). The strings are the
 * digits of the touched points, see {@link com.wangnan.library.GestureLockView}.
 */
public interface OnGestureLockListener {

    void onStarted();

    void onProgress(String progress);

    void onComplete(String result);
}
