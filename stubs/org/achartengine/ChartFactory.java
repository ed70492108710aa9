/*
 * Stand-in for the AChartEngine chart renderer, which no registry here serves: only the members that
 * Screen Timer calls. It keeps the data it is handed and GraphicalView draws it as plain slices and bars.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    public static GraphicalView getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
        // No count check here; AChartEngine throws IllegalArgumentException when the series and
        // renderer counts differ.
        return new GraphicalView(context, series, null, renderer);
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
                                                XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, null, dataset, renderer);
    }
}
