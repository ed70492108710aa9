/*
 * Draws a scrollable, zoomable AChartEngine bar chart of time used per day, with one bar per
 * stored day. The day list is read once in onCreate, newest first, so bar 0 is the latest day and
 * higher indexes go back in time. The chart view is built on the first onCreateView and kept in a
 * field, so a recreated layout reuses it instead of rebuilding it. The helper opened in onCreate
 * is closed in onDestroy.
 */
package com.obmeno.rachit.piechart.history_fragments;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obmeno.rachit.piechart.R;
import com.obmeno.rachit.piechart.TimerActivity;
import com.obmeno.rachit.piechart.data.TimerBean;
import com.obmeno.rachit.piechart.data.TimerDbHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChartFragment extends Fragment {

    TimerDbHelper mDbHelper;
    List<TimerBean> timerList;
    private GraphicalView mChartView;

    public BarChartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDbHelper = new TimerDbHelper(getActivity());
        // Loaded once per fragment instance, so days recorded afterwards appear only when a new
        // fragment is created.
        timerList = mDbHelper.fetchAllTimers(mDbHelper.getReadableDatabase());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the helper whose readable database was opened here in onCreate and again for the
        // Y-axis maximum.
        mDbHelper.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bar_chart, container, false);

        // The chart view is built only on the first call. Later calls move the existing view into
        // the new layout and repaint it.
        if (mChartView == null) {

            XYSeries historySeries = new XYSeries("Time Used/Day");
            List<String> dates = new ArrayList<>();
            // Each day becomes a bar at x equal to its list index. It gets a dd/MM tick label,
            // e.g. "05/03/2021" becomes "05/03", and an annotation at the bar top holding the
            // value formatted by TimerActivity.convertTimeToString.
            for (int i = 0; i < timerList.size(); i++) {
                SimpleDateFormat sdfParse = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                SimpleDateFormat sdfFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
                try {
                    dates.add(sdfFormat.format(sdfParse.parse(timerList.get(i).getDate())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                historySeries.add(i, timerList.get(i).getTimerValue());
                historySeries.addAnnotation(TimerActivity.convertTimeToString(timerList.get(i).getTimerValue()),
                        i, timerList.get(i).getTimerValue());
            }

            XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
            dataset.addSeries(historySeries);

            XYSeriesRenderer historyRenderer = new XYSeriesRenderer();
            historyRenderer.setColor(Color.GREEN);
            historyRenderer.setFillPoints(true);
            historyRenderer.setLineWidth(2f);
            historyRenderer.setDisplayChartValues(true);
            historyRenderer.setDisplayChartValuesDistance(15);

            XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
            multiRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
            // Numeric X labels are turned off because the dd/MM text labels added below take their
            // place.
            multiRenderer.setXLabels(0);
            multiRenderer.setChartTitle("Time Used / Day");
            multiRenderer.setXTitle("Date");
            multiRenderer.setYTitle("Time Used");
            multiRenderer.setChartTitleTextSize(28);
            multiRenderer.setAxisTitleTextSize(24);
            multiRenderer.setLabelsTextSize(24);
            multiRenderer.setZoomButtonsVisible(false);
            multiRenderer.setPanEnabled(true, true);
            multiRenderer.setClickEnabled(false);
            multiRenderer.setZoomEnabled(true, true);
            multiRenderer.setShowGridY(false);
            multiRenderer.setShowGridX(false);
            multiRenderer.setFitLegend(true);
            multiRenderer.setShowGrid(false);
            multiRenderer.setZoomEnabled(true);
            multiRenderer.setExternalZoomEnabled(true);
            multiRenderer.setAntialiasing(true);
            multiRenderer.setInScroll(true);
            multiRenderer.setLegendHeight(30);
            multiRenderer.setXLabelsAlign(Paint.Align.CENTER);
            multiRenderer.setYLabelsAlign(Paint.Align.LEFT);
            multiRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);
            multiRenderer.setYLabels(0);
            // Leaves headroom above the tallest bar: a maximum of 3600 gives a Y limit of 4680.
            // With an empty table the maximum is 0, so the limit is 0 as well.
            multiRenderer.setYAxisMax((float) (mDbHelper.fetchMaxTimer(mDbHelper.getReadableDatabase())*1.3));
            // The visible window runs from half a bar left of index 0 to index 11, so about a
            // dozen of the newest days show at first and the rest are reached by panning.
            multiRenderer.setXAxisMin(-0.5);
            multiRenderer.setXAxisMax(11);
            multiRenderer.setBarSpacing(0.5);
            multiRenderer.setBackgroundColor(Color.TRANSPARENT);
            multiRenderer.setMarginsColor(getResources().getColor(R.color.transparent_background));
            multiRenderer.setApplyBackgroundColor(true);
            multiRenderer.setMargins(new int[]{30, 30, 30, 30});

            for (int i = 0; i < timerList.size(); i++) {
                // dates and the series share indexes, so label i sits under bar i.
                multiRenderer.addXTextLabel(i, dates.get(i));
            }

            multiRenderer.addSeriesRenderer(historyRenderer);
            LinearLayout chartContainer = (LinearLayout) rootView.findViewById(R.id.barChart);
            // Clears the container before adding the newly built chart, so this view is its only
            // child.
            chartContainer.removeAllViews();
            mChartView = ChartFactory.getBarChartView(getActivity(),dataset,multiRenderer, BarChart.Type.DEFAULT);
            chartContainer.addView(mChartView);
        } else {
            ((ViewGroup) mChartView.getParent()).removeView(mChartView);
            ((LinearLayout) rootView.findViewById(R.id.barChart)).addView(mChartView);
            mChartView.repaint();
        }
        return rootView;
    }
}
