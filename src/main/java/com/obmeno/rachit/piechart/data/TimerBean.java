/*
 * Mutable record that callers fill before insertion and that the database helper's fetches return;
 * the id can be set but has no getter.
 */
package com.obmeno.rachit.piechart.data;

/**
 * One day of history: its date as dd/MM/yyyy and the seconds the screen was on that day.
 */
public class TimerBean {

    private long _id;
    private String date;
    private long timerValue;

    public TimerBean() {
    }

    /**
     * Leaves _id at zero, as for a row not yet stored.
     */
    public TimerBean(String date, long timerValue) {
        this.date = date;
        this.timerValue = timerValue;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTimerValue() {
        return timerValue;
    }

    public void setTimerValue(long timerValue) {
        this.timerValue = timerValue;
    }
}
