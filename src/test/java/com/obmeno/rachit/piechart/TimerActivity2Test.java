/*
 * Robolectric tests for TimerActivity2, the timer screen drawn with PieChart, plus static helpers
 * that the other test classes import. The "timerApp" preferences carry the limit (alarmHours,
 * alarmMins) and the notification flag between the screen and UpdateService. The ALARM_UPDATED and
 * NOTIFICATION_UPDATED broadcasts announce changes to them. The service's per-second ticks only
 * happen when idle() advances the main looper.
 */
package com.obmeno.rachit.piechart;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerActivity2Test {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file that the activity and the service use, so tests can preset or
     * read the limit and the flag.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("timerApp", Context.MODE_PRIVATE);

    private TimerActivity2 open() {
        return Robolectric.buildActivity(TimerActivity2.class).setup().get();
    }

    private static String text(TimerActivity2 screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Scans from newest to oldest so the latest matching broadcast wins; it returns null when none
     * was sent, so a missing broadcast fails at the caller.
     */
    static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    /**
     * The main looper is paused under Robolectric, so simulated time moves only here; idle(0) runs
     * only what is already due.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static MenuItem toggle(android.app.Activity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_toogle);
    }

    /**
     * Returns the resource id the icon drawable was built from, so on and off icons compare as
     * ints.
     */
    static int iconOf(MenuItem item) {
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void launcherOpensTimerScreenAndStartsService() {
        // The launcher entry from the package manager checks that the manifest points at
        // TimerActivity2.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(TimerActivity2.class.getName(), launch.getComponent().getClassName());
        TimerActivity2 screen = Robolectric.buildActivity(TimerActivity2.class, launch).setup().get();

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals("  Screen Timer", toolbar.getTitle());
        assertNotNull(toolbar.getLogo());
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With no stored limit, the screen shows a 3-hour default.
        assertEquals("Notification After: 3:00 hours", text(screen, R.id.notificationAfter));
        PieData pie = ((PieChart) screen.findViewById(R.id.chart1)).getData();
        assertEquals(3, pie.getDataSet().getYVals().size());
        // Before any tick, slices 0 and 2 are both zero; summing them checks both in one
        // assertion.
        assertEquals(0f, pie.getDataSet().getYVals().get(0).getVal() + pie.getDataSet().getYVals().get(2).getVal(), 0);
    }

    @Test
    public void serviceTicksFillThePieUnderAndOverTheLimit() {
        // A 60 s limit lets the crossing happen within 70 s of simulated time; commit() writes
        // before the screen reads it.
        prefs.edit().putInt("alarmHours", 0).putInt("alarmMins", 1).commit();
        TimerActivity2 screen = open();
        Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
        PieChart chart = screen.findViewById(R.id.chart1);

        idle(30);
        assertEquals("0:00:30", text(screen, R.id.timerValue));
        // At 30 s the labels show 30 used, 60 - 30 = 30 remaining, and 11:59:00 (12 h less the 60
        // s limit) for the rest of the day.
        assertEquals(Arrays.asList("Screen On: 0:00:30", "Time Remaining: 0:00:30", "Rest of Day: 11:59:00"),
                chart.getData().getXVals());
        assertEquals(Color.GRAY, chart.getData().getDataSet().getColor(1));

        // At 70 s the labels switch: used time is capped at the 60 s limit and the 10 s excess
        // becomes over time. The third slice is 43130, the earlier 43140 less those 10 s, and
        // slice 1 is no longer gray.
        idle(40);
        assertEquals("0:01:10", text(screen, R.id.timerValue));
        PieData pie = chart.getData();
        assertEquals(Arrays.asList("Used Time: 0:01:00", "Over Time: 0:00:10"), pie.getXVals().subList(0, 2));
        assertEquals(60f, pie.getDataSet().getYVals().get(0).getVal(), 0);
        assertEquals(10f, pie.getDataSet().getYVals().get(1).getVal(), 0);
        assertEquals(43130f, pie.getDataSet().getYVals().get(2).getVal(), 0);
        assertEquals(Color.argb(255, 148, 13, 13), pie.getDataSet().getColor(1));
    }

    @Test
    public void timePickerSetsTheLimit() {
        prefs.edit().putInt("alarmHours", 2).putInt("alarmMins", 30).commit();
        TimerActivity2 screen = open();
        assertEquals("Notification After: 2:30 hours", text(screen, R.id.notificationAfter));

        // The picker opens in 24-hour mode, preset from the stored 2:30.
        screen.findViewById(R.id.alarmSet).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, shadowOf(picker).getHourOfDay());
        assertEquals(30, shadowOf(picker).getMinute());
        assertTrue(shadowOf(picker).getIs24HourView());
        picker.updateTime(1, 5);
        // Confirming updates the label, shows a toast, stores ints and broadcasts the values as
        // unpadded strings, "1" and "5".
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("Notification After: 1:05 hours", text(screen, R.id.notificationAfter));
        assertEquals("You'll be reminded after 1:05 hours", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getInt("alarmHours", -1));
        assertEquals(5, prefs.getInt("alarmMins", -1));
        Intent sent = lastBroadcast("ALARM_UPDATED");
        assertEquals("1", sent.getStringExtra("alarmHours"));
        assertEquals("5", sent.getStringExtra("alarmMins"));
    }

    @Test
    public void menuTogglesNotifications() {
        TimerActivity2 screen = open();
        MenuItem item = toggle(screen);
        // Notifications start enabled when no flag is stored.
        assertEquals(R.drawable.toggle_on, iconOf(item));

        assertTrue(screen.onOptionsItemSelected(item));
        assertEquals(R.drawable.toggle_off, iconOf(item));
        assertEquals("Notifications Disabled", item.getTitle().toString());
        assertEquals("Notifications Disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("notificationEnabled", true));
        assertFalse(lastBroadcast("NOTIFICATION_UPDATED").getBooleanExtra("notificationEnabled", true));
        // A newly opened screen reads the stored flag, so it also shows the off icon; a second
        // toggle then restores every effect.
        assertEquals(R.drawable.toggle_off, iconOf(toggle(open())));

        screen.onOptionsItemSelected(item);
        assertEquals(R.drawable.toggle_on, iconOf(item));
        assertEquals("Notifications Enabled", item.getTitle().toString());
        assertEquals("Notifications Enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("notificationEnabled", false));
        assertTrue(lastBroadcast("NOTIFICATION_UPDATED").getBooleanExtra("notificationEnabled", false));
    }

    @Test
    public void menuOpensHistory() {
        TimerActivity2 screen = open();
        shadowOf(screen).clickMenuItem(R.id.menu_history);
        // Robolectric records the started intent without launching the activity, so only the
        // intent is checked.
        assertEquals(HistoryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
