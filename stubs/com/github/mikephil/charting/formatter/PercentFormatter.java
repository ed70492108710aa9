/*
 * Stand-in for the MPAndroidChart 2.x chart renderer, which no registry here serves: only the members
 * that Screen Timer calls. It keeps the data it is handed and PieChart draws it as plain slices.
 */
package com.github.mikephil.charting.formatter;

/** Marks values to be shown as percentages; this stand-in draws no values. */
public class PercentFormatter {
}
