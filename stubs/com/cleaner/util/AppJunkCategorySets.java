/*
 * Stand-in for one junk type of one package reported by the app's native junk scanner
 * (com.cleaner.util): its type name (see NativeUtil: "Cache", "Ad", "Residual", "Junk") and its
 * entries; getSize() is the sum of the entries' sizes in bytes.
 */
package com.cleaner.util;

import java.util.ArrayList;
import java.util.List;

public class AppJunkCategorySets {

    private final String junkType;
    private final List<AppJunkItem> items = new ArrayList<>();

    public AppJunkCategorySets(String junkType) {
        this.junkType = junkType;
    }

    public String getJunkType() {
        return junkType;
    }

    public List<AppJunkItem> getItems() {
        return items;
    }

    public double getSize() {
        double size = 0;
        for (AppJunkItem item : items) {
            size += item.getSize();
        }
        return size;
    }
}
