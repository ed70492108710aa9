/*
 * Stand-in for the AChartEngine chart renderer, which no registry here serves: only the members that
 * Screen Timer calls. It keeps the data it is handed and GraphicalView draws it as plain slices and bars.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

/** Draws a pie from a CategorySeries, or bars from an XYMultipleSeriesDataset. */
public class GraphicalView extends View {

    private final CategorySeries series;
    private final XYMultipleSeriesDataset dataset;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, CategorySeries series, XYMultipleSeriesDataset dataset, DefaultRenderer renderer) {
        super(context);
        this.series = series;
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public CategorySeries getSeries() {
        return series;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public DefaultRenderer getRenderer() {
        return renderer;
    }

    /** Draws the chart again with the data it holds now; safe from any thread. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(renderer.getBackgroundColor());
        paint.setTextSize(renderer.getLabelsTextSize());
        if (series != null) {
            drawPie(canvas);
        } else {
            drawBars(canvas, (XYMultipleSeriesRenderer) renderer);
        }
    }

    /** Slice i takes series renderer i's colour, clockwise from the start angle. */
    private void drawPie(Canvas canvas) {
        double total = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            total += series.getValue(i);
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        RectF oval = new RectF(getWidth() / 2f - radius, getHeight() / 2f - radius,
                getWidth() / 2f + radius, getHeight() / 2f + radius);
        float angle = renderer.getStartAngle();
        for (int i = 0; i < series.getItemCount(); i++) {
            float sweep = (float) (series.getValue(i) / total * 360);
            paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
            // No category names are written beside the slices here; AChartEngine labels each slice
            // by default.
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }

    /** Bars from y = 0 up to the y axis top, with their annotations above and text labels below. */
    private void drawBars(Canvas canvas, XYMultipleSeriesRenderer xy) {
        int[] margins = xy.getMargins();
        paint.setColor(xy.getMarginsColor());
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        float left = margins[1], top = margins[0];
        float width = getWidth() - margins[1] - margins[3], height = getHeight() - margins[0] - margins[2];
        double yMax = xy.getYAxisMax();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            for (int i = 0; i < dataset.getSeriesAt(s).getItemCount(); i++) {
                yMax = Math.max(yMax, dataset.getSeriesAt(s).getY(i));
            }
        }
        // Pixels per x unit and per y unit, the x pixel of x = 0 and the y pixel of y = 0.
        double unit = width / (xy.getXAxisMax() - xy.getXAxisMin());
        double perY = yMax > 0 ? height / yMax : 0;
        double x0 = left - xy.getXAxisMin() * unit;
        float bottom = top + height;
        float half = (float) (unit / (1 + xy.getBarSpacing()) / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Neither axis lines nor numeric axis labels are drawn here, unlike AChartEngine's bar
        // chart.
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries bars = dataset.getSeriesAt(s);
            for (int i = 0; i < bars.getItemCount(); i++) {
                float x = (float) (x0 + bars.getX(i) * unit);
                paint.setColor(xy.getSeriesRendererAt(s).getColor());
                canvas.drawRect(x - half, (float) (bottom - bars.getY(i) * perY), x + half, bottom, paint);
            }
            paint.setColor(xy.getLabelsColor());
            for (int i = 0; i < bars.getAnnotationCount(); i++) {
                canvas.drawText(bars.getAnnotationAt(i), (float) (x0 + bars.getAnnotationX(i) * unit),
                        (float) (bottom - bars.getAnnotationY(i) * perY) - 4, paint);
            }
        }
        paint.setColor(xy.getLabelsColor());
        for (Map.Entry<Double, String> label : xy.getXTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), (float) (x0 + label.getKey() * unit), bottom + xy.getLabelsTextSize(), paint);
        }
    }
}
