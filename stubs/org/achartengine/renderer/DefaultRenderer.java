/*
 * Stand-in for the AChartEngine chart renderer, which no registry here serves: only the members that
 * Screen Timer calls. It keeps the data it is handed and GraphicalView draws it as plain slices and bars.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * What the stand-in draws: slice and series colours, label size and colour, start angle and
 * background. Zoom, click, legend and title settings are taken and have no effect.
 */
public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private float labelsTextSize = 10;
    private int labelsColor = Color.DKGRAY;
    private float startAngle;
    private int backgroundColor = Color.TRANSPARENT;
    private boolean applyBackgroundColor;
    private int[] margins = {20, 30, 10, 20};

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    /** Inserts at index, moving the renderers from there on one place up. */
    public void addSeriesRenderer(int index, SimpleSeriesRenderer renderer) {
        renderers.add(index, renderer);
    }

    public void removeAllRenderers() {
        renderers.clear();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setStartAngle(float angle) {
        startAngle = angle;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    /** The colour to fill behind the chart, or transparent when none is to be applied. */
    public int getBackgroundColor() {
        return applyBackgroundColor ? backgroundColor : Color.TRANSPARENT;
    }

    /** Top, left, bottom and right, in pixels. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    /**
     * No legend is drawn here whatever this says; AChartEngine shows one unless it is turned off.
     */
    public void setShowLegend(boolean show) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setExternalZoomEnabled(boolean enabled) {
    }

    public void setClickEnabled(boolean enabled) {
    }

    public void setSelectableBuffer(int buffer) {
    }

    /**
     * Titles are not drawn here; AChartEngine writes the chart title above the chart.
     */
    public void setChartTitle(String title) {
    }

    public void setChartTitleTextSize(float size) {
    }

    public void setFitLegend(boolean fit) {
    }

    public void setLegendHeight(int height) {
    }

    public void setShowGrid(boolean show) {
    }

    public void setAntialiasing(boolean antialiasing) {
    }

    public void setInScroll(boolean inScroll) {
    }

    public void setTextTypeface(String name, int style) {
    }
}
