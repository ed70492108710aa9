/*
 * Stand-in for the MPAndroidChart 2.x chart renderer, which no registry here serves: only the members
 * that Screen Timer calls. It keeps the data it is handed and PieChart draws it as plain slices.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The slices' values and colours; colour i goes to entry i, repeating when there are fewer. */
public class PieDataSet {

    private final List<Entry> yVals;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /**
     * Slices meet with no gap here; MPAndroidChart leaves this space between them.
     */
    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }

    public void setDrawValues(boolean draw) {
    }
}
