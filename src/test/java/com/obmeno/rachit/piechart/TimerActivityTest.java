/*
 * Robolectric tests that repeat the timer-screen checks against the AChartEngine screen. The first
 * test runs a 60 s limit past its end with a live UpdateService. The second sets the limit, turns
 * notifications off and opens history, using TimerActivity2Test's helpers and the shared
 * "timerApp" preferences.
 */
package com.obmeno.rachit.piechart;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obmeno.rachit.piechart.TimerActivity2Test.iconOf;
import static com.obmeno.rachit.piechart.TimerActivity2Test.idle;
import static com.obmeno.rachit.piechart.TimerActivity2Test.lastBroadcast;
import static com.obmeno.rachit.piechart.TimerActivity2Test.toggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** TimerActivity, the timer screen whose pie AChartEngine draws. */
@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file the service also reads; tests use it to preset the limit and to
     * check stored results.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("timerApp", Context.MODE_PRIVATE);

    private static String text(TimerActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAndShowsLiveUsage() {
        prefs.edit().putInt("alarmHours", 0).putInt("alarmMins", 1).commit();
        // setup() creates, starts and resumes the activity, which must start UpdateService.
        TimerActivity screen = Robolectric.buildActivity(TimerActivity.class).setup().get();
        assertEquals("  Screen Timer", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Notification After: 0:01 hours", text(screen, R.id.notificationAfter));
        // The service has to be running for ticks to happen; idle() then drives them.
        Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);

        idle(30);
        // The pie is a GraphicalView added as the first child of the chart layout, and its series
        // holds one category per slice.
        GraphicalView chart = (GraphicalView) ((LinearLayout) screen.findViewById(R.id.chart)).getChildAt(0);
        assertEquals("Screen On: 0:00:30", chart.getSeries().getCategory(0));
        assertEquals("Time Remaining: 0:00:30", chart.getSeries().getCategory(1));

        idle(40);
        assertEquals("0:01:10", text(screen, R.id.timerValue));
        // At 70 s there are three slices: used time capped at 60 s, 10 s of over time, and 43130,
        // which is 43200 less all 70 s used.
        CategorySeries pie = chart.getSeries();
        assertEquals(3, pie.getItemCount());
        assertEquals("Used Time: 0:01:00", pie.getCategory(0));
        assertEquals("Over Time: 0:00:10", pie.getCategory(1));
        assertEquals(43130, pie.getValue(2), 0);
        // Slice colours come from the renderer's per-series renderers; slice 1 changes colour once
        // time runs over, and slice 2 is Color.RED.
        assertEquals(Color.argb(255, 148, 13, 13), chart.getRenderer().getSeriesRendererAt(1).getColor());
        assertEquals(Color.RED, chart.getRenderer().getSeriesRendererAt(2).getColor());
    }

    @Test
    public void setsLimitTogglesNotificationsAndOpensHistory() {
        TimerActivity screen = Robolectric.buildActivity(TimerActivity.class).setup().get();
        screen.findViewById(R.id.alarmSet).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // With no stored limit, the picker opens at the 3-hour default.
        assertEquals(3, shadowOf(picker).getHourOfDay());
        picker.updateTime(1, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Notification After: 1:05 hours", text(screen, R.id.notificationAfter));
        assertEquals("You'll be reminded after 1:05 hours", ShadowToast.getTextOfLatestToast());
        // The broadcast carries the minutes as the string "5", while the preferences keep the int
        // 5.
        assertEquals("5", lastBroadcast("ALARM_UPDATED").getStringExtra("alarmMins"));
        assertEquals(5, prefs.getInt("alarmMins", -1));

        MenuItem item = toggle(screen);
        screen.onOptionsItemSelected(item);
        assertEquals(R.drawable.toggle_off, iconOf(item));
        assertEquals("Notifications Disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("notificationEnabled", true));
        assertFalse(lastBroadcast("NOTIFICATION_UPDATED").getBooleanExtra("notificationEnabled", true));
        // A freshly built screen must read the stored flag and show the off icon.
        assertEquals(R.drawable.toggle_off, iconOf(toggle(Robolectric.buildActivity(TimerActivity.class).setup().get())));

        shadowOf(screen).clickMenuItem(R.id.menu_history);
        assertEquals(HistoryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
