/*
 * Shows the same per-day history as a hellocharts column chart, one blue column per stored day at
 * x equal to its list index, newest day first. Data is read once in onCreate, and the chart is
 * rebuilt from that list on every onCreateView. Tapping a column selects it and shows its label,
 * the value formatted by TimerActivity.convertTimeToString.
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
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

public class BarChartFragment2 extends Fragment {

    TimerDbHelper mDbHelper;
    List<TimerBean> timerList;
    ColumnChartView barChartView;

    public BarChartFragment2() {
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
        View rootView = inflater.inflate(R.layout.fragment_bar_chart2, container, false);

        barChartView = (ColumnChartView) rootView.findViewById(R.id.bar_chart);
        barChartView.setInteractive(true);
        barChartView.setZoomEnabled(true);
        barChartView.setValueSelectionEnabled(true);
        barChartView.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);

        List<Column> columns = new ArrayList<>();

        for (int i = 0; i < timerList.size(); i++) {
            List<SubcolumnValue> subcolumnValues = new ArrayList<>();
            SubcolumnValue subcolumnValue = new SubcolumnValue(timerList.get(i).getTimerValue(),
                    Color.BLUE);
            subcolumnValue.setLabel(TimerActivity.convertTimeToString(timerList.get(i).getTimerValue()));
            subcolumnValues.add(subcolumnValue);
            Column column = new Column(subcolumnValues);
            // Value labels are drawn only for the selected column, so a value is read by tapping
            // its column.
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        ColumnChartData data = new ColumnChartData();
        Axis axisX = new Axis();
        axisX.setName("Date");
        List<AxisValue> xAxisValues = new ArrayList<>();
        // Labels only every fifth day to keep the axis readable. The first five characters of
        // dd/MM/yyyy give dd/MM, e.g. "05/03/2021" becomes "05/03" at index 0, followed by labels
        // at indexes 5, 10 and so on.
        for (int i = 0; i < timerList.size(); i+=5) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(timerList.get(i).getDate().substring(0,5));
            xAxisValues.add(axisValue);
        }
        axisX.setValues(xAxisValues);

        List<AxisValue> yAxisValues = new ArrayList<>();
        long maxTimer = 0;
        // Scans the list for its largest value, leaving 0 when the list is empty.
        for (int i = 0; i < timerList.size(); i++) {
            if (maxTimer < timerList.get(i).getTimerValue()) {
                maxTimer = timerList.get(i).getTimerValue();
            }
        }
        // one axis mark per full hour, timer values are in seconds
        int maxHour = (int)maxTimer/3600;
        // Example: a maximum of 9000 gives maxHour 2, so marks at 3600 labelled "1h" and 7200
        // labelled "2h". A maximum below 3600 adds no marks.
        for (int i = 1; i <= maxHour; i++) {
            AxisValue axisValue = new AxisValue(i*3600);
            axisValue.setLabel(""+i+"h");
            yAxisValues.add(axisValue);
        }
        Axis axisY = new Axis().setHasLines(true);
        axisY.setValues(yAxisValues);

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        // Each column takes 60% of its slot, which leaves gaps between columns.
        data.setFillRatio(0.6f);

        data.setColumns(columns);


        barChartView.setColumnChartData(data);
        return rootView;
    }
}
