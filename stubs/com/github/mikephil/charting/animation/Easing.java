/*
 * Stand-in for the MPAndroidChart 2.x chart renderer, which no registry here serves: only the members
 * that Screen Timer calls. It keeps the data it is handed and PieChart draws it as plain slices.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    /**
     * Only this curve exists here; MPAndroidChart's EasingOption offers many.
     */
    public enum EasingOption { EaseInOutQuad }
}
