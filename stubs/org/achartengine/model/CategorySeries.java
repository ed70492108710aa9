/*
 * Stand-in for the AChartEngine chart renderer, which no registry here serves: only the members that
 * Screen Timer calls. It keeps the data it is handed and GraphicalView draws it as plain slices and bars.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Named values, one slice each. */
public class CategorySeries {

    private final List<String> categories = new ArrayList<>();
    private final List<Double> values = new ArrayList<>();

    public CategorySeries(String title) {
        // The title is not drawn.
    }

    public void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    public void clear() {
        categories.clear();
        values.clear();
    }

    public int getItemCount() {
        return values.size();
    }

    public String getCategory(int index) {
        return categories.get(index);
    }

    public double getValue(int index) {
        return values.get(index);
    }
}
