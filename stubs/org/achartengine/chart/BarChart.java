/*
 * Stand-in for the AChartEngine chart renderer, which no registry here serves: only the members that
 * Screen Timer calls. It keeps the data it is handed and GraphicalView draws it as plain slices and bars.
 */
package org.achartengine.chart;

public class BarChart {

    public enum Type { DEFAULT }
}
