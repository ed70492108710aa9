/*
 * Lists each stored day with its time used and lets the user re-sort by tapping the date or time
 * header. The view first shows all days newest first. Each header tap re-queries the database in
 * the order its flag holds, swaps in a new HistoryAdapter, then flips that flag so the next tap
 * reverses the order. Only the arrow of the column sorted last stays visible.
 */
package com.obmeno.rachit.piechart.history_fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obmeno.rachit.piechart.HistoryAdapter;
import com.obmeno.rachit.piechart.R;
import com.obmeno.rachit.piechart.data.TimerBean;
import com.obmeno.rachit.piechart.data.TimerDbHelper;

import java.util.List;

public class ListHistoryFragment extends Fragment {

    List<TimerBean> timerList;
    private TimerDbHelper mDbHelper;

    ListView historyListView;
    /**
     * true means the next tap on that header sorts descending. Both start true, so a first tap
     * sorts descending.
     */
    boolean sortDateDesc = true;
    boolean sortTimeDesc = true;

    LinearLayout dateHeader;
    LinearLayout timeUsedHeader;

    ImageView dateButton;
    ImageView timeUsedButton;

    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    public ListHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDbHelper = new TimerDbHelper(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_list_history, container, false);

        historyListView = (ListView) rootView.findViewById(R.id.history_listview);

        dateHeader = (LinearLayout) rootView.findViewById(R.id.listview_header_date);
        timeUsedHeader = (LinearLayout) rootView.findViewById(R.id.listview_header_time_used);

        dateButton = (ImageView) rootView.findViewById(R.id.listview_date_sort_button);
        timeUsedButton = (ImageView) rootView.findViewById(R.id.listview_time_used_sort_button);

        // Opens the preferences file named "timerApp" through the activity. edit is reused for
        // every write made by the header listeners.
        prefs = getActivity().getSharedPreferences("timerApp", Context.MODE_PRIVATE);
        edit = prefs.edit();

        // generateHistory runs before sorting, so the list already has its adapter when the
        // listeners are attached. Both rely on the views found above.
        generateHistory();
        sorting();

        return rootView;
    }

    private void generateHistory() {

        timerList = mDbHelper.fetchAllTimers(mDbHelper.getReadableDatabase());
        historyListView.setAdapter(new HistoryAdapter(getActivity(), timerList));

    }

    private void sorting() {
        dateHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This local list shadows the field, so the field keeps the unsorted result from
                // generateHistory.
                List<TimerBean> timerList = mDbHelper.fetchAllTimersSortedByDate(mDbHelper.getReadableDatabase(),
                        sortDateDesc);
                historyListView.setAdapter(new HistoryAdapter(getActivity(), timerList));

                // The arrow shows the order just applied: down after a descending query and up
                // after an ascending one.
                if (!sortDateDesc)
                    dateButton.setImageResource(R.drawable.ic_arrow_up);
                else
                    dateButton.setImageResource(R.drawable.ic_arrow_down);
                sortDateDesc = !sortDateDesc;
                // Resetting the other flag makes a later switch to the time column start in
                // descending order.
                sortTimeDesc = true;
                dateButton.setVisibility(View.VISIBLE);
                timeUsedButton.setVisibility(View.GONE);

                // Set to false after every sort. apply writes in the background, so the click is
                // not blocked.
                edit.putBoolean("ListRowColorBoolean", false);
                edit.apply();
            }
        });

        timeUsedHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<TimerBean> timerList = mDbHelper.fetchAllTimersSortedByTime(mDbHelper.getReadableDatabase(),
                        sortTimeDesc);
                historyListView.setAdapter(new HistoryAdapter(getActivity(), timerList));

                if (!sortTimeDesc)
                    timeUsedButton.setImageResource(R.drawable.ic_arrow_up);
                else
                    timeUsedButton.setImageResource(R.drawable.ic_arrow_down);
                sortTimeDesc = !sortTimeDesc;
                // Mirrors the date handler: switching back to the date column starts in descending
                // order.
                sortDateDesc = true;
                timeUsedButton.setVisibility(View.VISIBLE);
                dateButton.setVisibility(View.GONE);

                edit.putBoolean("ListRowColorBoolean", false);
                edit.apply();
            }
        });

    }
}
