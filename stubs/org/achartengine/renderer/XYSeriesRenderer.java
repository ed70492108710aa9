/*
 * Stand-in for the AChartEngine chart renderer, which no registry here serves: only the members that
 * Screen Timer calls. It keeps the data it is handed and GraphicalView draws it as plain slices and bars.
 */
package org.achartengine.renderer;

/** Bars are drawn filled in the series colour; line and value settings do not change them. */
public class XYSeriesRenderer extends SimpleSeriesRenderer {

    public void setFillPoints(boolean fill) {
    }

    public void setLineWidth(float width) {
    }

    /**
     * Values are never written here; AChartEngine prints each value at its bar when this is on.
     */
    public void setDisplayChartValues(boolean display) {
    }

    public void setDisplayChartValuesDistance(int distance) {
    }
}
