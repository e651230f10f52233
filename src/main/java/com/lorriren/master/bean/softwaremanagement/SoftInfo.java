/*
 * Holds one installed application's details as a plain data holder: display name, package, version
 * text, first install time kept as a string, last-use time and size as longs, an icon drawable and
 * a selection flag. Every field is public and also has a getter and setter that read or write it
 * directly with no checks, so both access paths see the same value.
 */
package com.lorriren.master.bean.softwaremanagement;

import android.graphics.drawable.Drawable;

import com.lorriren.master.base.BaseEntity;

public class SoftInfo extends BaseEntity {
    public String name;
    public String packageName;
    public String version;
    public String firstInstallTime;
    public long lastTimeUsed;
    public long size;
    public Drawable icon;
    /**
     * Starts as Java's default false; nothing in this class ties it to the other fields.
     */
    public boolean select;

    public String getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(String firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getLastTimeUsed() {
        return lastTimeUsed;
    }

    public void setLastTimeUsed(long lastTimeUsed) {
        this.lastTimeUsed = lastTimeUsed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
