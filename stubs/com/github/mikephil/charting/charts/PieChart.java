/*
 * Stand-in for the MPAndroidChart 2.x chart renderer, which no registry here serves: only the members
 * that Screen Timer calls. It keeps the data it is handed and PieChart draws it as plain slices.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

/**
 * Draws the data set's entries as slices clockwise from the rotation angle, each in its colour; with
 * the hole enabled, as a ring whose inner radius is the hole radius in percent of the chart radius.
 * Touch, animation, description and centre text settings are taken and have no effect.
 */
public class PieChart extends View {

    private PieData data;
    private float rotationAngle = 270;
    private boolean drawHole = true;
    private float holeRadius = 50;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Clears highlighted slices; this stand-in highlights none. */
    public void highlightValues(Object[] highlights) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float total = 0;
        for (Entry entry : data.getDataSet().getYVals()) {
            total += entry.getVal();
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        float ring = drawHole ? radius * (1 - holeRadius / 100) : radius;
        float middle = radius - ring / 2;
        RectF oval = new RectF(getWidth() / 2f - middle, getHeight() / 2f - middle,
                getWidth() / 2f + middle, getHeight() / 2f + middle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        float angle = rotationAngle;
        for (int i = 0; i < data.getDataSet().getYVals().size(); i++) {
            float sweep = data.getDataSet().getYVals().get(i).getVal() / total * 360;
            paint.setColor(data.getDataSet().getColor(i));
            // Slices are drawn as stroked arcs around an unpainted centre, so the hole always
            // shows through; MPAndroidChart fills the slices and paints the hole in its hole
            // colour.
            canvas.drawArc(oval, angle, sweep, false, paint);
            angle += sweep;
        }
    }

    /**
     * Ignored here; MPAndroidChart draws this description text in a corner of the chart.
     */
    public void setDescription(String description) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    public void setCenterText(CharSequence text) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setHoleColorTransparent(boolean transparent) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /**
     * The chart is drawn at once here; MPAndroidChart animates the slices in over this many
     * milliseconds.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
    }
}
