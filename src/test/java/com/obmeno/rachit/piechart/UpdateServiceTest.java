/*
 * Robolectric tests for UpdateService, which counts screen-on seconds with one tick per second on
 * the main looper. Each tick broadcasts TIMER_UPDATED with seconds as strings and stores the
 * running total, in milliseconds, with today's date in "timerApp". On a new day, the stored total
 * moves into the database. The tests also cover pausing through ScreenReceiver, restarts,
 * destruction, limit and flag changes, and the one-time warning.
 */
package com.obmeno.rachit.piechart;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obmeno.rachit.piechart.data.TimerBean;
import com.obmeno.rachit.piechart.data.TimerDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.obmeno.rachit.piechart.TimerActivity2Test.idle;
import static com.obmeno.rachit.piechart.TimerActivity2Test.lastBroadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("timerApp", Context.MODE_PRIVATE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private UpdateService start() {
        // Creates the service and delivers one start with id 1, which begins the ticking.
        return Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).get();
    }

    private static String used() {
        return lastBroadcast("TIMER_UPDATED").getStringExtra("usedTime");
    }

    /**
     * Returns today shifted by offset days, in the dd/MM/yyyy form used for savedDate and history
     * rows.
     */
    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(day.getTime());
    }

    @Test
    public void countsEachSecondAndStoresTheTotal() {
        start();
        idle(5);
        Intent update = lastBroadcast("TIMER_UPDATED");
        // The default 3 h limit is 10800 s, so 5 s leaves 10795; 32400 is 43200 less that limit,
        // and the stored total is in milliseconds, 5000.
        assertEquals("5", update.getStringExtra("usedTime"));
        assertEquals("10795", update.getStringExtra("remainingTime"));
        assertEquals("0", update.getStringExtra("overTime"));
        assertEquals("32400", update.getStringExtra("remainingTimeOfDay"));
        assertEquals(5000, prefs.getLong("timerValue", 0));
        assertEquals(day(0), prefs.getString("savedDate", null));
    }

    @Test
    public void pastTheLimitRemainingIsZeroAndTheExcessIsOverTime() {
        prefs.edit().putInt("alarmHours", 0).putInt("alarmMins", 1).commit();
        start();
        idle(65);
        Intent update = lastBroadcast("TIMER_UPDATED");
        // After 65 s against a 60 s limit, remaining is clamped at 0 and the 5 s excess is over
        // time, while the rest-of-day value stays 43200 - 60 = 43140.
        assertEquals("0", update.getStringExtra("remainingTime"));
        assertEquals("5", update.getStringExtra("overTime"));
        assertEquals("43140", update.getStringExtra("remainingTimeOfDay"));
    }

    @Test
    public void screenOffPausesAndScreenOnResumes() {
        UpdateService service = start();
        idle(5);
        // ScreenReceiver's startService is only recorded, so the test hands that intent to the
        // running service itself.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        Intent off = shadowOf(app).getNextStartedService();
        assertTrue(off.getBooleanExtra("screen_state", false));
        service.onStartCommand(off, 0, 2);
        // The 10 s with the screen off leave the count at 5; after screen-on, 3 more seconds give
        // 8.
        idle(10);
        assertEquals("5", used());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
        idle(3);
        assertEquals("8", used());
    }

    @Test
    public void startedAgainWhileCountingKeepsTheStretchAndOneTick() {
        prefs.edit().putLong("timerValue", 100000).commit();
        UpdateService service = start();
        idle(5);
        // The stored 100000 ms is 100 s, so the count is 105 here. A repeat start must neither
        // reset the count nor add a second ticker: 3 s later the total is 108 and exactly four
        // broadcasts were sent.
        service.onStartCommand(new Intent(app, UpdateService.class), 0, 2);
        int sent = shadowOf(app).getBroadcastIntents().size();
        idle(3);
        assertEquals("108", used());
        assertEquals(4, shadowOf(app).getBroadcastIntents().size() - sent);
    }

    @Test
    public void destroyedServiceStopsTicking() {
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
        idle(2);
        // After destroy, no further broadcasts go out, and the stored total stays at the 2 s
        // reached, 2000 ms.
        service.destroy();
        int sent = shadowOf(app).getBroadcastIntents().size();
        idle(3);
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
        assertEquals(2000, prefs.getLong("timerValue", 0));
    }

    @Test
    public void restartedServiceGoesOnFromTheStoredTotal() {
        prefs.edit().putLong("timerValue", 100000).commit();
        // A null intent, as a restarted service may receive, must resume from the stored 100 s and
        // reach 102 after 2 s.
        Robolectric.buildService(UpdateService.class).create().get().onStartCommand(null, 0, 1);
        idle(2);
        assertEquals("102", used());
    }

    @Test
    public void followsLimitAndNotificationFlagFromTheScreen() {
        TimerActivity2 screen = Robolectric.buildActivity(TimerActivity2.class).setup().get();
        start();
        screen.findViewById(R.id.alarmSet).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen's picker sets a 0:01 limit and its toggle turns notifications off; the
        // already running service must pick up both.
        screen.onOptionsItemSelected(TimerActivity2Test.toggle(screen));

        // At 61 s the service counts 1 s over the new limit, yet posts no warning because
        // notifications are off.
        idle(61);
        assertEquals("1", lastBroadcast("TIMER_UPDATED").getStringExtra("overTime"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void warnsWhenTheLimitIsReached() {
        prefs.edit().putInt("alarmHours", 0).putInt("alarmMins", 1).commit();
        start();
        // Nothing is posted at 59 s; the warning appears on the tick that reaches exactly 60 s.
        idle(59);
        assertEquals(0, shadowOf(notifications).size());
        idle(1);
        Notification warning = shadowOf(notifications).getNotification(0);
        assertEquals("Time's Up", shadowOf(warning).getContentTitle());
        assertEquals("Stop using your phone now", shadowOf(warning).getContentText());
    }

    @Test
    public void warnsOnceWhenTheLimitIsLoweredBelowTheUsedTime() {
        // The run starts with 2 h used; lowering the limit to 1 h by broadcast, with string extras
        // as the screen sends them, puts usage past the limit at once.
        prefs.edit().putLong("timerValue", 7200000).commit();
        start();
        idle(1);
        app.sendBroadcast(new Intent("ALARM_UPDATED").putExtra("alarmHours", "1").putExtra("alarmMins", "0"));
        idle(1);
        assertEquals(1, shadowOf(notifications).size());
        // Once cleared, the warning must not come back on later ticks.
        notifications.cancelAll();
        idle(2);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void newDayStoresYesterdayAndCountsFromZero() {
        // Because savedDate is yesterday, starting files yesterday's 7200000 ms as a 7200 s row
        // and restarts the count from zero.
        prefs.edit().putLong("timerValue", 7200000).putString("savedDate", day(-1)).commit();
        start();
        idle(0);
        TimerDbHelper db = new TimerDbHelper(app);
        List<TimerBean> rows = db.fetchAllTimers(db.getReadableDatabase());
        assertEquals(1, rows.size());
        assertEquals(day(-1), rows.get(0).getDate());
        assertEquals(7200, rows.get(0).getTimerValue());
        idle(1);
        assertEquals("0", used());
        idle(1);
        assertEquals("1", used());
    }
}
