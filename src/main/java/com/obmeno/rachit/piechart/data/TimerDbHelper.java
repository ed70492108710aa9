/*
 * Keeps one row per calendar day in a local SQLite table, holding the time used that day, and maps
 * rows to and from TimerBean objects. Dates arrive and leave as dd/MM/yyyy strings but are stored
 * as yyyyMMdd, so plain text ordering on the date column matches chronological order. Every read
 * and write method takes an already opened SQLiteDatabase from the caller, normally from this
 * helper's getReadableDatabase or getWritableDatabase, and the caller closes the helper when done.
 * Each fetch walks a cursor and closes it before returning.
 */
package com.obmeno.rachit.piechart.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimerDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "timer.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which drops the table and every
     * stored day with it.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "TIMER_TABLE";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TIME_USED = "time_used";

    public TimerDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: queries that pass null columns read _id at index 0, date at 1 and
        // time_used at 2. UNIQUE on date allows at most one row per day.
        String sql = "CREATE TABLE " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_DATE + " DATE UNIQUE NOT NULL, "
                + COLUMN_TIME_USED + " INTEGER NOT NULL);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Converts the bean's dd/MM/yyyy date to yyyyMMdd, e.g. "05/03/2021" becomes "20210305", and
     * returns the new row id, or -1 from insert when the row is rejected, such as a second row for
     * a date already stored.
     */
    public long insertTimerForDate(SQLiteDatabase db, TimerBean obj) {
        SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat sdfParse = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        ContentValues cv = new ContentValues();
        try {
            cv.put(COLUMN_DATE, sdfFormat.format(sdfParse.parse(obj.getDate())));
        } catch (ParseException e) {
            // If the date cannot be parsed, no date value is put, so the NOT NULL constraint
            // rejects the insert and -1 is returned.
            e.printStackTrace();
        }
        cv.put(COLUMN_TIME_USED, obj.getTimerValue());
        return db.insert(TABLE_NAME, null, cv);
    }

    /**
     * Looks up the single row for the given day by matching its yyyyMMdd form, and returns null
     * when no row exists for that day.
     */
    public TimerBean fetchTimerByDate(SQLiteDatabase db, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String dateString = sdf.format(date);
        String selection = COLUMN_DATE + " = ?";
        String[] args = {dateString};
        Cursor cursor = db.query(TABLE_NAME, null, selection, args, null, null, null);
        TimerBean obj = null;
        if (cursor.moveToFirst()) {
            obj = new TimerBean();
            obj.set_id(cursor.getLong(0));
            // The row's date is the one asked for, given as dd/MM/yyyy like the other fetches.
            obj.setDate(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date));
            obj.setTimerValue(cursor.getLong(2));
        }
        cursor.close();
        return obj;
    }

    /**
     * Returns every row, newest day first, because yyyyMMdd strings sort chronologically. An empty
     * table gives an empty list, not null.
     */
    public List<TimerBean> fetchAllTimers(SQLiteDatabase db) {
        SimpleDateFormat sdfParse = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat sdfFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String sortOrder = COLUMN_DATE + " desc";
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, sortOrder);
        List<TimerBean> objects = new ArrayList<>();
        // moveToFirst is false on an empty result, which skips the do-while so an empty cursor is
        // never read.
        if (cursor.moveToFirst()) {
            do {
                TimerBean obj = new TimerBean();
                obj.set_id(cursor.getLong(0));
                try {
                    // Reverses the storage conversion, turning "20210305" back into "05/03/2021".
                    // On a parse failure the bean keeps no date but is still added to the list.
                    obj.setDate(sdfFormat.format(sdfParse.parse(cursor.getString(1))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                obj.setTimerValue(cursor.getLong(2));
                objects.add(obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return objects;
    }

    /**
     * true sorts newest first and false oldest first. Rows are built the same way as in
     * fetchAllTimers.
     */
    public List<TimerBean> fetchAllTimersSortedByDate(SQLiteDatabase db, boolean sortCriteria) {
        SimpleDateFormat sdfParse = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat sdfFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Cursor cursor;
        if (sortCriteria) {
            String sortOrder = COLUMN_DATE + " desc";
            cursor = db.query(TABLE_NAME, null, null, null, null, null, sortOrder);
        } else {
            String sortOrder = COLUMN_DATE + " asc";
            cursor = db.query(TABLE_NAME, null, null, null, null, null, sortOrder);
        }
        List<TimerBean> objects = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                TimerBean obj = new TimerBean();
                obj.set_id(cursor.getLong(0));
                try {
                    obj.setDate(sdfFormat.format(sdfParse.parse(cursor.getString(1))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                obj.setTimerValue(cursor.getLong(2));
                objects.add(obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return objects;
    }

    /**
     * Orders by the stored time value, true for largest first and false for smallest first. Days
     * with equal values have no defined order between them.
     */
    public List<TimerBean> fetchAllTimersSortedByTime(SQLiteDatabase db, boolean sortCriteria) {
        SimpleDateFormat sdfParse = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat sdfFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Cursor cursor;
        if (sortCriteria) {
            String sortOrder = COLUMN_TIME_USED + " desc";
            cursor = db.query(TABLE_NAME, null, null, null, null, null, sortOrder);
        } else {
            String sortOrder = COLUMN_TIME_USED + " asc";
            cursor = db.query(TABLE_NAME, null, null, null, null, null, sortOrder);
        }
        List<TimerBean> objects = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                TimerBean obj = new TimerBean();
                obj.set_id(cursor.getLong(0));
                try {
                    obj.setDate(sdfFormat.format(sdfParse.parse(cursor.getString(1))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                obj.setTimerValue(cursor.getLong(2));
                objects.add(obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return objects;
    }

    /**
     * Reads only the top row by time_used and returns its value, or 0 when the table is empty.
     */
    public long fetchMaxTimer(SQLiteDatabase db) {
        long maxTimer = 0;
        String sortOrder = COLUMN_TIME_USED + " desc";
        String limit = "1";
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, sortOrder, limit);
        if (cursor.moveToFirst()) {
            maxTimer = cursor.getLong(2);
        }
        cursor.close();
        return maxTimer;
    }

    /**
     * Deletes every row but keeps the table, so later inserts work without recreating it.
     */
    public void removeAllTimers(SQLiteDatabase db) {
        db.delete(TABLE_NAME, null, null);
    }
}
