/*
 * Stand-in for the MPAndroidChart 2.x chart renderer, which no registry here serves: only the members
 * that Screen Timer calls. It keeps the data it is handed and PieChart draws it as plain slices.
 */
package com.github.mikephil.charting.data;

/** A slice's value; the slices follow the order of the data set's entries. */
public class Entry {

    private final float val;

    public Entry(float val, int xIndex) {
        // The x index is dropped here; MPAndroidChart's Entry keeps it.
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
