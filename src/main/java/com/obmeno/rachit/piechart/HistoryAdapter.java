/*
 * Binds a list of TimerBean records to history_item rows, each showing a date and a timer value
 * formatted by TimerActivity.convertTimeToString. Row views are reused through a ViewHolder stored
 * as the view's tag. Each time a new row view is inflated, the "ListRowColorBoolean" flag in the
 * "timerApp" preferences is read and flipped, which gives alternating backgrounds.
 */
package com.obmeno.rachit.piechart;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeno.rachit.piechart.data.TimerBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends ArrayAdapter<TimerBean> {

    /**
     * The constructor replaces this empty list with the caller's list, the same one given to
     * ArrayAdapter, so positions line up.
     */
    List<TimerBean> timers = new ArrayList<>();
    private LayoutInflater inflator;
    Activity activity;

    public HistoryAdapter(Activity activity, List<TimerBean> items) {
        super(activity, R.layout.history_item, items);
        this.activity = activity;
        this.timers=items;
        // getView fetches its own inflater from the system service before inflating, replacing
        // this one.
        this.inflator = activity.getWindow().getLayoutInflater();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            ViewHolder mViewHolder = new ViewHolder();
            inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflator.inflate(R.layout.history_item, parent, false);
            mViewHolder.listHistoryItem=(LinearLayout)convertView.findViewById(R.id.list_history_item);
            mViewHolder.historyDate = (TextView) convertView.findViewById(R.id.item_history_date_textview);
            mViewHolder.timerValue = (TextView) convertView.findViewById(R.id.item_history_timer_textview);

            SharedPreferences prefs = activity.getSharedPreferences("timerApp",Context.MODE_PRIVATE);
            SharedPreferences.Editor edit=prefs.edit();
            convertView.setTag(mViewHolder);

            // Flag false gives this row the coloured background and sets the flag to true. Flag
            // true leaves the default background and sets it back to false. For example, the first
            // three inflated rows after a reset come out coloured, plain, coloured.
            if(prefs.getBoolean("ListRowColorBoolean",false)==true){
                edit.putBoolean("ListRowColorBoolean", false);
            }else{
                mViewHolder.listHistoryItem.setBackgroundColor(activity.getResources().getColor(R.color.list_item_background_color));
                edit.putBoolean("ListRowColorBoolean", true);
            }
            edit.apply();

            mViewHolder.historyDate.setText(timers.get(position).getDate());
            // The stored value is treated as seconds and shown as H:MM:SS.
            mViewHolder.timerValue.setText(TimerActivity.convertTimeToString(timers.get(position).getTimerValue()));
        } else {
            // A recycled row keeps the background it got when it was inflated, and only its two
            // text fields are rebound here.
            ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
            // Recycled rows must show the data of the current position
            mViewHolder.historyDate.setText(timers.get(position).getDate());
            mViewHolder.timerValue.setText(TimerActivity.convertTimeToString(timers.get(position).getTimerValue()));
        }
        return convertView;
    }
    /**
     * Holds the three views looked up once at inflation, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private LinearLayout listHistoryItem;
        private TextView historyDate;
        private TextView timerValue;
    }
}
