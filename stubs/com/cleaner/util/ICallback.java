/*
 * Stand-in for the callback interface of the app's native junk scanner (com.cleaner.util, a JNI
 * library with no .so here); see NativeUtil for the order in which each scan calls these.
 */
package com.cleaner.util;

import java.util.List;

public interface ICallback {

    /** First call of every scan; count = number of units the progress of scan(...) is measured in. */
    void onInit(int count);

    /** One found entry: its absolute path, its size in bytes, and the scan progress in percent (0-100). */
    void scan(String path, double size, float progress);

    /** The junk found, grouped by package and then by junk type. */
    void result(List<AppJunkPackageSets> list);

    /** Files found (APK and large files, or short-video files); never null. */
    void result2(List<AppFileItem> list);

    /** Total size in bytes after a size rescan (NativeUtil.nativeScanFileSize). */
    void result(double size);
}
