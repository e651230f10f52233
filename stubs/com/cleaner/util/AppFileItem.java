/*
 * Stand-in for one file reported by the app's native junk scanner (com.cleaner.util): its absolute
 * path, file name, size in bytes and type (TYPE_LARGE 1, TYPE_APK 2, TYPE_OTHER 0 for short-video
 * files).
 */
package com.cleaner.util;

public class AppFileItem {

    public static final int TYPE_OTHER = 0;
    public static final int TYPE_LARGE = 1;
    public static final int TYPE_APK = 2;

    private final String path;
    private final String fileName;
    private final int type;
    private final double size;

    public AppFileItem(String path, String fileName, int type, double size) {
        this.path = path;
        this.fileName = fileName;
        this.type = type;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public int getType() {
        return type;
    }

    public double getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "AppFileItem{" + path + ", type " + type + ", " + (long) size + " B}";
    }
}
