/*
 * Stand-in for the AChartEngine chart renderer, which no registry here serves: only the members that
 * Screen Timer calls. It keeps the data it is handed and GraphicalView draws it as plain slices and bars.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

/**
 * The axes of a bar chart: the x range shown, the top of the y axis (0 takes the largest value),
 * the gap between bars as a share of a bar's width and the text labels under the bars.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

    public enum Orientation { HORIZONTAL, VERTICAL }

    /**
     * Fixed range here; AChartEngine fits an x range that was never set to the data.
     */
    private double xAxisMin = -0.5;
    private double xAxisMax = 10;
    private double yAxisMax;
    private double barSpacing;
    private int marginsColor = Color.TRANSPARENT;
    private final Map<Double, String> xTextLabels = new HashMap<>();

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public void setOrientation(Orientation orientation) {
    }

    /**
     * Label counts, axis titles, grid and alignment settings are ignored here; AChartEngine uses
     * them to draw its axes.
     */
    public void setXLabels(int count) {
    }

    public void setYLabels(int count) {
    }

    public void setXTitle(String title) {
    }

    public void setYTitle(String title) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setShowGridX(boolean show) {
    }

    public void setShowGridY(boolean show) {
    }

    public void setXLabelsAlign(Paint.Align align) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }
}
