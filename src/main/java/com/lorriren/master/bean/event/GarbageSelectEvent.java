/*
 * Immutable event describing one tick change in a cleaning tree: the row's depth, its new state
 * and its size. All three values are fixed in the constructor and read through getters.
 */
package com.lorriren.master.bean.event;

/**
 * A row of a cleaning tree was ticked or unticked; level 0 is a whole group.
 */
public class GarbageSelectEvent {

    private final int level;
    private final boolean selected;
    private final double size;

    public GarbageSelectEvent(int level, boolean selected, double size) {
        this.level = level;
        this.selected = selected;
        this.size = size;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSelected() {
        return selected;
    }

    public double getSize() {
        return size;
    }
}
