/*
 * Stand-in for one junk entry reported by the app's native junk scanner (com.cleaner.util): a file
 * or folder, the package it belongs to, the app's label ("None" when unknown), its size in bytes
 * and whether it is an ad folder (isAd 1) or not (0).
 */
package com.cleaner.util;

public class AppJunkItem {

    private final String packageName;
    private final String appName;
    private final String path;
    private final int isAd;
    private double size;

    public AppJunkItem(String packageName, String appName, String path, double size, int isAd) {
        this.packageName = packageName;
        this.appName = appName;
        this.path = path;
        this.size = size;
        this.isAd = isAd;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPath() {
        return path;
    }

    public double getSize() {
        return size;
    }

    public int getIsAd() {
        return isAd;
    }

    /** Used by NativeUtil.nativeScanFileSize to refresh the size in place. */
    void setSize(double size) {
        this.size = size;
    }
}
