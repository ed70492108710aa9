/*
 * Robolectric tests for the history screen, reached the way a user reaches it. Seven days are
 * written straight into the database, then the timer screen's history menu item is clicked, and
 * the intent it starts launches HistoryActivity. A spinner swaps the list, column and line
 * fragments in one container and stores the choice in the "timerApp" preferences. Every view shows
 * the newest day first, and clearing history must empty whichever view is open.
 */
package com.obmeno.rachit.piechart;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obmeno.rachit.piechart.data.TimerBean;
import com.obmeno.rachit.piechart.data.TimerDbHelper;
import com.obmeno.rachit.piechart.history_fragments.BarChartFragment;
import com.obmeno.rachit.piechart.history_fragments.BarChartFragment2;
import com.obmeno.rachit.piechart.history_fragments.LineChartFragment;
import com.obmeno.rachit.piechart.history_fragments.ListHistoryFragment;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import static com.obmeno.rachit.piechart.TimerActivity2Test.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /** Seven days, 01/12/2026 to 07/12/2026; the longest is 9000 s on the 2nd. */
    private static final long[] SECONDS = {3000, 9000, 500, 7200, 100, 4000, 6000};
    /**
     * Uses the same application context as the activities, so the rows it writes are the ones
     * HistoryActivity reads.
     */
    private final TimerDbHelper helper = new TimerDbHelper(RuntimeEnvironment.getApplication());
    private HistoryActivity screen;

    @Before
    public void openWithSevenDays() {
        // Day d gets a two-digit day string and SECONDS[d - 1], so insertion runs from oldest to
        // newest.
        for (int day = 1; day <= 7; day++) {
            helper.insertTimerForDate(helper.getWritableDatabase(), new TimerBean(String.format("%02d/12/2026", day), SECONDS[day - 1]));
        }
        TimerActivity2 timer = Robolectric.buildActivity(TimerActivity2.class).setup().get();
        shadowOf(timer).clickMenuItem(R.id.menu_history);
        // Building from the timer screen's next started intent checks that the menu item really
        // targets HistoryActivity.
        screen = Robolectric.buildActivity(HistoryActivity.class, shadowOf(timer).getNextStartedActivity()).setup().get();
        idle(0);
    }

    /**
     * The looper is drained after the selection so the resulting fragment swap has run before the
     * container is read back.
     */
    private Fragment show(int position) {
        ((Spinner) screen.findViewById(R.id.history_view_selector)).setSelection(position);
        idle(0);
        return screen.getSupportFragmentManager().findFragmentById(R.id.history_container);
    }

    private String currentView() {
        return screen.getSharedPreferences("timerApp", Context.MODE_PRIVATE).getString("CurrentHistoryView", null);
    }

    private ListView list() {
        ListView list = screen.findViewById(R.id.history_listview);
        // Robolectric lays out no list children on its own; populateItems creates them so
        // getChildAt works.
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Joins a row's date and its formatted duration; for example, 9000 s shows as "2:30:00".
     */
    private static String row(ListView list, int position) {
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(R.id.item_history_date_textview)).getText() + " "
                + ((TextView) row.findViewById(R.id.item_history_timer_textview)).getText();
    }

    /**
     * Gives the drawable resource behind a visible sort arrow, or 0 when the arrow is hidden, so
     * one assertion covers both cases.
     */
    private static int arrow(ImageView view) {
        return view.getVisibility() == View.VISIBLE ? shadowOf(view.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void spinnerSwapsTheViews() {
        assertEquals("  History", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(((Toolbar) screen.findViewById(R.id.toolbar)).getNavigationIcon());
        Spinner spinner = screen.findViewById(R.id.history_view_selector);
        assertEquals("List Bar Line", spinner.getAdapter().getItem(0) + " " + spinner.getAdapter().getItem(1) + " " + spinner.getAdapter().getItem(2));
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.history_container) instanceof ListHistoryFragment);
        assertEquals("list", currentView());
        // Each choice is stored under CurrentHistoryView as the short key "list", "bar" or "line".
        assertTrue(show(1) instanceof BarChartFragment2);
        assertEquals("bar", currentView());
        assertTrue(show(2) instanceof LineChartFragment);
        assertEquals("line", currentView());
        assertTrue(show(0) instanceof ListHistoryFragment);
    }

    @Test
    public void listShowsOneShadedRowADayNewestFirst() {
        // Position 0 is the newest day (6000 s, 1:40:00) and position 5 is the second day (9000
        // s).
        ListView list = list();
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("07/12/2026 1:40:00", row(list, 0));
        assertEquals("02/12/2026 2:30:00", row(list, 5));
        // Rows alternate: even positions get the shade colour and odd ones get no background at
        // all.
        int shade = screen.getResources().getColor(R.color.list_item_background_color);
        assertEquals(shade, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertNull(list.getChildAt(1).getBackground());
        assertEquals(shade, ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());
    }

    @Test
    public void headersSortTheListWithTheirArrows() {
        ImageView dateArrow = screen.findViewById(R.id.listview_date_sort_button);
        ImageView timeArrow = screen.findViewById(R.id.listview_time_used_sort_button);
        // The list already opens newest first, so the first date click keeps that order and only
        // shows the down arrow; the second click flips to oldest first, 3000 s shown as 0:50:00.
        screen.findViewById(R.id.listview_header_date).performClick();
        assertEquals("07/12/2026 1:40:00", row(list(), 0));
        assertEquals(R.drawable.ic_arrow_down, arrow(dateArrow));
        screen.findViewById(R.id.listview_header_date).performClick();
        assertEquals("01/12/2026 0:50:00", row(list(), 0));
        assertEquals(R.drawable.ic_arrow_up, arrow(dateArrow));

        // Switching to the time header hides the date arrow. The first click puts the longest day
        // (9000 s) first, and the second puts the shortest (100 s, 0:01:40) first.
        screen.findViewById(R.id.listview_header_time_used).performClick();
        assertEquals("02/12/2026 2:30:00", row(list(), 0));
        assertEquals(R.drawable.ic_arrow_down, arrow(timeArrow));
        assertEquals(0, arrow(dateArrow));
        screen.findViewById(R.id.listview_header_time_used).performClick();
        assertEquals("05/12/2026 0:01:40", row(list(), 0));
        assertEquals(R.drawable.ic_arrow_up, arrow(timeArrow));
    }

    @Test
    public void barViewShowsAColumnADay() {
        // Columns run newest first, so column 0 is 6000 s labelled 1:40:00 and column 5 is the
        // 9000 s peak.
        ColumnChartData data = ((ColumnChartView) show(1).getView().findViewById(R.id.bar_chart)).getColumnChartData();
        List<Column> columns = data.getColumns();
        assertEquals(7, columns.size());
        assertEquals("1:40:00", new String(columns.get(0).getValues().get(0).getLabelAsChars()));
        assertEquals(9000, columns.get(5).getValues().get(0).getValue(), 0);
        // Only two x labels are made, and the second names the peak day at its column index 5; of
        // the two y marks, the second is "2h", under the 2.5 h peak.
        assertEquals(2, data.getAxisXBottom().getValues().size());
        assertEquals("02/12", new String(data.getAxisXBottom().getValues().get(1).getLabelAsChars()));
        assertEquals(5, data.getAxisXBottom().getValues().get(1).getValue(), 0);
        assertEquals(2, data.getAxisYLeft().getValues().size());
        assertEquals("2h", new String(data.getAxisYLeft().getValues().get(1).getLabelAsChars()));
    }

    @Test
    public void lineViewShowsThePointsADay() {
        // Points also run newest first: point 0 is 6000 s and point 6, the oldest day, is labelled
        // 0:50:00.
        List<PointValue> points = ((LineChartView) show(2).getView().findViewById(R.id.line_chart))
                .getLineChartData().getLines().get(0).getValues();
        assertEquals(7, points.size());
        assertEquals(6000, points.get(0).getY(), 0);
        assertEquals("0:50:00", new String(points.get(6).getLabelAsChars()));
    }

    @Test
    public void clearHistoryEmptiesEachView() {
        // Each pass reseeds and opens a fresh pair of screens. In the first pass, reseeding dates
        // that are already stored is refused by insertTimerForDate, so every pass starts from the
        // same seven rows.
        for (int position = 0; position < 3; position++) {
            openWithSevenDays();
            show(position);
            shadowOf(screen).clickMenuItem(R.id.action_clear_history);
            idle(0);
            assertEquals(0, helper.fetchAllTimers(helper.getReadableDatabase()).size());
            View view = screen.getSupportFragmentManager().findFragmentById(R.id.history_container).getView();
            // Counts what the open view shows: list rows, bar columns or line points.
            int shown = position == 0 ? list().getAdapter().getCount()
                    : position == 1 ? ((ColumnChartView) view.findViewById(R.id.bar_chart)).getColumnChartData().getColumns().size()
                    : ((LineChartView) view.findViewById(R.id.line_chart)).getLineChartData().getLines().get(0).getValues().size();
            assertEquals(0, shown);
        }
    }

    @Test
    public void achartEngineBarChartShowsABarADay() {
        // The spinner leads only to BarChartFragment2, so the AChartEngine bar fragment is
        // committed directly.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.history_container, new BarChartFragment()).commitNow();
        GraphicalView chart = (GraphicalView) ((LinearLayout) screen.findViewById(R.id.barChart)).getChildAt(0);
        XYSeries bars = chart.getDataset().getSeriesAt(0);
        assertEquals(7, bars.getItemCount());
        // Bar 0 is the newest day, 6000 s annotated 1:40:00, and x position 0.0 carries that day's
        // day and month.
        assertEquals(6000, bars.getY(0), 0);
        assertEquals("1:40:00", bars.getAnnotationAt(0));
        XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) chart.getRenderer();
        assertEquals("07/12", renderer.getXTextLabels().get(0.0));
        // 11700 is 1.3 times the 9000 s peak.
        assertEquals(11700, renderer.getYAxisMax(), 0.01);
    }

    @Test
    public void achartEngineBarChartComesBackFromTheBackStack() {
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.history_container, new BarChartFragment()).commitNow();
        View chart = ((LinearLayout) screen.findViewById(R.id.barChart)).getChildAt(0);
        // commit() is queued, so the looper is drained before popping; the same GraphicalView
        // instance must then be attached again.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.history_container, new ListHistoryFragment()).addToBackStack(null).commit();
        idle(0);
        screen.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(chart, ((LinearLayout) screen.findViewById(R.id.barChart)).getChildAt(0));
    }
}
