/*
 * Stand-in for the per-package group reported by the app's native junk scanner (com.cleaner.util):
 * the package name, whether the package is installed (INSTALLED 1, UNINSTALLED 2, NOT_AN_APP 0
 * for ad folders outside Android/data) and its junk grouped by type.
 */
package com.cleaner.util;

import java.util.ArrayList;
import java.util.List;

public class AppJunkPackageSets {

    public static final int NOT_AN_APP = 0;
    public static final int INSTALLED = 1;
    public static final int UNINSTALLED = 2;

    private final String packageName;
    private final int installedStatus;
    private final List<AppJunkCategorySets> items = new ArrayList<>();

    public AppJunkPackageSets(String packageName, int installedStatus) {
        this.packageName = packageName;
        this.installedStatus = installedStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getInstalledStatus() {
        return installedStatus;
    }

    public List<AppJunkCategorySets> getItems() {
        return items;
    }
}
