/*
 * Plots the per-day history as one filled, cubic hellocharts line, with one point per stored day
 * at x equal to its list index, newest first. The list is read once in onCreate, the chart is
 * rebuilt from it in each onCreateView, and the helper is closed in onDestroy. X marks at every
 * fifth day and Y marks at every full hour follow the same scheme as the column chart.
 */
package com.obmeno.rachit.piechart.history_fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmeno.rachit.piechart.R;
import com.obmeno.rachit.piechart.TimerActivity;
import com.obmeno.rachit.piechart.data.TimerBean;
import com.obmeno.rachit.piechart.data.TimerDbHelper;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

public class LineChartFragment extends Fragment {

    LineChartView lineChartView;
    TimerDbHelper mDbHelper;
    List<TimerBean> timerList;

    public LineChartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDbHelper = new TimerDbHelper(getActivity());
        timerList = mDbHelper.fetchAllTimers(mDbHelper.getReadableDatabase());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_line_chart, container, false);

        lineChartView = (LineChartView) rootView.findViewById(R.id.line_chart);

        lineChartView.setInteractive(true);
        lineChartView.setZoomEnabled(true);
        lineChartView.setValueSelectionEnabled(true);
        lineChartView.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);

        List<PointValue> listChartValues = new ArrayList<>();
        for (int i = 0; i < timerList.size(); i++) {
            // y is the stored value, and the label is its formatted string, shown only while the
            // point is selected.
            PointValue pointValue = new PointValue(i, timerList.get(i).getTimerValue());
            pointValue.setLabel(TimerActivity.convertTimeToString(timerList.get(i).getTimerValue()));
            listChartValues.add(pointValue);
        }
        Line line = new Line(listChartValues).setColor(Color.BLUE).setCubic(true).setFilled(true);
        line.setHasLabelsOnlyForSelected(true);

        List<Line> lines = new ArrayList<>();
        lines.add(line);

        LineChartData data = new LineChartData();
        Axis axisX = new Axis();
        axisX.setName("Date");
        List<AxisValue> xAxisValues = new ArrayList<>();
        // Takes dd/MM from the dd/MM/yyyy date of every fifth entry, at indexes 0, 5, 10 and so
        // on.
        for (int i = 0; i < timerList.size(); i+=5) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(timerList.get(i).getDate().substring(0,5));
            xAxisValues.add(axisValue);
        }
        axisX.setValues(xAxisValues);

        List<AxisValue> yAxisValues = new ArrayList<>();
        long maxTimer = 0;
        // Finds the largest stored value. An empty list leaves 0, and then the Y axis gets no
        // marks.
        for (int i = 0; i < timerList.size(); i++) {
            if (maxTimer < timerList.get(i).getTimerValue()) {
                maxTimer = timerList.get(i).getTimerValue();
            }
        }
        // one axis mark per full hour, timer values are in seconds
        int maxHour = (int)maxTimer/3600;
        // Example: 7300 seconds gives maxHour 2, so marks at 3600 and 7200.
        for (int i = 1; i <= maxHour; i++) {
            AxisValue axisValue = new AxisValue(i*3600);
            axisValue.setLabel(""+i+"h");
            yAxisValues.add(axisValue);
        }
        // setHasLines draws a horizontal grid line at each hour mark.
        Axis axisY = new Axis().setHasLines(true);
        axisY.setValues(yAxisValues);

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        data.setLines(lines);

        lineChartView.setLineChartData(data);

        return rootView;
    }
}
