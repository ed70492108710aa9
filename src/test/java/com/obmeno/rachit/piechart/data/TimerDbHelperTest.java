/*
 * Robolectric tests for TimerDbHelper on the test application's SQLite database. They cover one
 * row per date, fetches ordered by date or by seconds in either direction, the largest value,
 * clearing, and lookup by a Date.
 */
package com.obmeno.rachit.piechart.data;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TimerDbHelperTest {

    private final TimerDbHelper helper = new TimerDbHelper(RuntimeEnvironment.getApplication());
    private final SQLiteDatabase db = helper.getWritableDatabase();

    /**
     * The rows are inserted out of order, and their dd/MM/yyyy text sorts differently from their
     * calendar order, so a plain string sort would fail the order checks.
     */
    private void seed() {
        helper.insertTimerForDate(db, new TimerBean("01/03/2026", 100));
        helper.insertTimerForDate(db, new TimerBean("15/02/2026", 300));
        helper.insertTimerForDate(db, new TimerBean("02/03/2026", 200));
    }

    private static List<String> rows(List<TimerBean> timers) {
        List<String> rows = new ArrayList<>();
        for (TimerBean timer : timers) rows.add(timer.getDate() + "=" + timer.getTimerValue());
        return rows;
    }

    @Test
    public void storesOneRowADayAndFetchesNewestFirst() {
        seed();
        // A second row for an already stored date is refused with -1, and the first value, 100,
        // stays.
        assertEquals(-1, helper.insertTimerForDate(db, new TimerBean("01/03/2026", 999)));
        assertEquals(List.of("02/03/2026=200", "01/03/2026=100", "15/02/2026=300"), rows(helper.fetchAllTimers(db)));
    }

    @Test
    public void sortsByDateAndByTimeBothWays() {
        seed();
        // Date order is calendar order, newest first when the flag is true; seconds order is
        // largest first when true: 300, 200, 100.
        assertEquals(List.of("02/03/2026=200", "01/03/2026=100", "15/02/2026=300"), rows(helper.fetchAllTimersSortedByDate(db, true)));
        assertEquals(List.of("15/02/2026=300", "01/03/2026=100", "02/03/2026=200"), rows(helper.fetchAllTimersSortedByDate(db, false)));
        assertEquals(List.of("15/02/2026=300", "02/03/2026=200", "01/03/2026=100"), rows(helper.fetchAllTimersSortedByTime(db, true)));
        assertEquals(List.of("01/03/2026=100", "02/03/2026=200", "15/02/2026=300"), rows(helper.fetchAllTimersSortedByTime(db, false)));
    }

    @Test
    public void longestTimeIsZeroWhenEmptyAndRemoveAllEmptiesTheTable() {
        // An empty table yields 0.
        assertEquals(0, helper.fetchMaxTimer(db));
        seed();
        assertEquals(300, helper.fetchMaxTimer(db));
        helper.removeAllTimers(db);
        assertEquals(0, helper.fetchAllTimers(db).size());
        assertEquals(0, helper.fetchMaxTimer(db));
    }

    @Test
    public void fetchesOneDayByItsDate() throws Exception {
        seed();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        // The lookup takes a Date and matches it against the stored dd/MM/yyyy text; a date with
        // no row gives null.
        TimerBean day = helper.fetchTimerByDate(db, format.parse("15/02/2026"));
        assertEquals("15/02/2026=300", rows(List.of(day)).get(0));
        assertNull(helper.fetchTimerByDate(db, format.parse("16/02/2026")));
    }
}
