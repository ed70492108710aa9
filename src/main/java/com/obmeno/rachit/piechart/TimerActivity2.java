/*
 * Shows the day's screen-on time as a ring chart and lets the user set a usage limit and switch
 * reminders on or off. onCreate starts UpdateService if no instance is running, reads the limit
 * and the reminder switch from the "timerApp" preferences it shares with that service, registers
 * for TIMER_UPDATED and draws an all-zero chart. On each tick the service broadcasts durations in
 * seconds as decimal strings. The receiver shows the used time as h:mm:ss and rebuilds the slices
 * through setData. Changes the user makes are saved to the same preferences and also broadcast as
 * ALARM_UPDATED or NOTIFICATION_UPDATED, so the running service picks them up at once.
 */
package com.obmeno.rachit.piechart;

import android.app.ActivityManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;

public class TimerActivity2 extends AppCompatActivity {


    /**
     * Usage limit currently shown. It seeds the time picker, so the dialog opens at the last
     * chosen value.
     */
    int alarmHours;
    int alarmMins;
    Button alarmSet;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    TextView notificationAfter;
    /**
     * Starts as true, which is also the fallback passed to prefs.getBoolean in onCreate, so
     * reminders are on until the user turns them off.
     */
    boolean notificationEnabled= true;
    /*
    * Default mobile usage limit in hours and minutes.
    * */
    public static final int DEFAULT_NOTIFICATION_HOURS = 3;               //hours
    public static final int DEFAULT_NOTIFICATION_MINUTES = 0;                 //minutes
    /*
    * A broadcast receiver for receiving timer updated event broadcast from timer service.
    * the usage info of user is received from broadcast and corresponding graph is updated
    * accordingly.
    * */
    private BroadcastReceiver timerUpdated = new BroadcastReceiver(){
        // Receivers registered without a Handler run on the main thread, so this never runs before
        // onCreate has assigned timerValue and mChart.
        @Override
        public void onReceive(Context context, Intent intent) {
            // All four extras must be present as decimal strings of seconds. getTimes in
            // UpdateService puts every one of them on each tick.
            long usedTime = Long.parseLong(intent.getExtras().getString("usedTime"));
            long remainingTime = Long.parseLong(intent.getExtras().getString("remainingTime"));
            long overTime = Long.parseLong(intent.getExtras().getString("overTime"));
            long remainingTimeOfDay = Long.parseLong(intent.getExtras().getString("remainingTimeOfDay"));

            timerValue.setText(convertTimeToString(usedTime));

            setData(usedTime,remainingTime,overTime,remainingTimeOfDay);
        }
    };
    TextView timerValue;   //View for showing usage time in text format.

    private PieChart mChart;   //The main chart item

    /*
    * Initialize different views and start update service.
    * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer2);

        /*
        * Initialize toolbar and set its title and logo.
        * */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        // The logo is scaled to a fixed 100 by 100 pixels, whatever the size of the source image.
        Drawable iconDrawable = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(icon, 100, 100, true));
        toolbar.setLogo(iconDrawable);
        toolbar.setTitle("  Screen Timer");

        setSupportActionBar(toolbar);

        /*
        * Start a background service for tracking mobile usage time.
        * */
        if(!isMyServiceRunning(UpdateService.class)) {
            // The check stops a second startService call, which would rerun onStartCommand and
            // restart the current counting stretch.
            Intent serviceIntent = new Intent(TimerActivity2.this, UpdateService.class);
            startService(serviceIntent);
        }

        // Same file and keys that UpdateService reads, so both sides agree on the limit and the
        // reminder switch.
        prefs = getSharedPreferences("timerApp", Context.MODE_PRIVATE);

        /*
        * Register to get updates from timer service.
        * */
        registerReceiver(timerUpdated, new IntentFilter("TIMER_UPDATED"));

        timerValue = (TextView) findViewById(R.id.timerValue);
        notificationAfter = (TextView) findViewById(R.id.notificationAfter);

        /*
        * Get the usage limit set by user and update the same on view.
        * */
        alarmHours = prefs.getInt("alarmHours",DEFAULT_NOTIFICATION_HOURS);
        alarmMins = prefs.getInt("alarmMins",DEFAULT_NOTIFICATION_MINUTES);
        notificationEnabled = prefs.getBoolean("notificationEnabled",notificationEnabled);
        // Minutes are zero-padded and hours are not, so the default limit reads "Notification
        // After: 3:00 hours".
        notificationAfter.setText(String.format("Notification After: %d:%s hours",alarmHours,String.format("%02d",alarmMins)));

        /*
        * Set events for time selecting button and start time picker dialog.
        * */
        alarmSet = (Button)findViewById(R.id.alarmSet);
        alarmSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The last argument selects a 24-hour picker, so hourOfDay is 0 to 23 and the
                // longest limit that can be set is 23:59.
                TimePickerDialog timePicker= new TimePickerDialog(TimerActivity2.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        /*
                        * Save the user selected limit in shared preferences and broadcast it to
                        * update service.
                        * */
                        edit=prefs.edit();
                        edit.putInt("alarmHours",hourOfDay);
                        edit.putInt("alarmMins",minute);
                        edit.apply();

                        // The values are sent as strings because the service's receiver parses
                        // them with Integer.parseInt.
                        Intent intent=new Intent("ALARM_UPDATED");
                        intent.putExtra("alarmHours",""+hourOfDay);
                        intent.putExtra("alarmMins",""+minute);
                        sendBroadcast(intent);
                        // The fields are updated after saving so the label, the toast and the next
                        // dialog all show the new limit.
                        alarmHours=hourOfDay;
                        alarmMins = minute;
                        notificationAfter.setText(String.format("Notification After: %d:%s hours",alarmHours,String.format("%02d",alarmMins)));

                        Toast.makeText(getApplicationContext(),"You'll be reminded after "+alarmHours+":"+String.format("%02d",alarmMins)+" hours",Toast.LENGTH_SHORT).show();
                    }
                }, alarmHours, alarmMins, true);
                timePicker.show();
            }
        });


        mChart = (PieChart) findViewById(R.id.chart1);
        mChart.setDescription("");
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setCenterText(new SpannableString("Screen Timer"));
        mChart.setDrawHoleEnabled(true);

        mChart.setHoleColorTransparent(true);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // The hole radius and the transparent circle radius are percentages of the chart radius,
        // so the translucent ring is 3 percent wide.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(false);

        mChart.setUsePercentValues(false);
        // In this library an angle of 270 puts the first slice at the top of the circle.
        mChart.setRotationAngle(270);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);


        // Gives the chart data before the first broadcast arrives, with three zero slices.
        setData(0,0,0,0);

    }

    /*
    * Updates the graph with usage times passed as arguments.
    * */
    public void setData(long usedTime,long remainingTime,long overTime,long remainingTimeOfDay) {


        ArrayList<String> pieTitles = new ArrayList<>();
        ArrayList<Entry> pieValues = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // The service sends overTime as zero until usage passes the limit, and from then on
        // remainingTime is zero. So overTime alone decides between the under-limit and over-limit
        // layouts.
        if(overTime==0) {
            pieTitles.add("Screen On: " + convertTimeToString(usedTime));
            pieTitles.add("Time Remaining: " + convertTimeToString(remainingTime));
            pieTitles.add("Rest of Day: " + convertTimeToString(remainingTimeOfDay));

            // The second Entry argument is the x index that ties each value to the title at the
            // same position in pieTitles.
            pieValues.add(new Entry(usedTime, 0));
            pieValues.add(new Entry(remainingTime, 1));
            pieValues.add(new Entry(remainingTimeOfDay, 2));

            colors.add(Color.GREEN);
            colors.add(Color.GRAY);
            colors.add(Color.RED);
        }
        else
        {
            // The used slice stops at the limit. With a 3 hour limit and 12000 seconds used, the
            // service sends overTime 1200, so this slice is 10800 and the over slice is 1200.
            pieTitles.add("Used Time: " + convertTimeToString(usedTime - overTime));
            pieTitles.add("Over Time: " + convertTimeToString(overTime));
            pieTitles.add("Rest of Day: " + convertTimeToString(remainingTimeOfDay));
            pieValues.add(new Entry(usedTime - overTime, 0));
            pieValues.add(new Entry(overTime, 1));
            // The slice shrinks by overTime so the sum stays at 43200. With rest of day 32400 and
            // overTime 1200 it becomes 31200, while the title above still shows the full 32400.
            pieValues.add(new Entry(remainingTimeOfDay - overTime, 2));

            colors.add(Color.GREEN);
            // A dark red marks overtime, so it stands apart from the Color.RED rest-of-day slice.
            colors.add(Color.argb(255, 148, 13, 13));
            colors.add(Color.RED);
        }


        PieDataSet dataSet = new PieDataSet(pieValues, "Screen Timer");
        dataSet.setSliceSpace(2);
        dataSet.setSelectionShift(5);
        dataSet.setColors(colors);



        PieData data = new PieData(pieTitles,dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);


        // undo all highlights
        mChart.highlightValues(null);
        // Value labels are turned off for each data set, so the slices are drawn without numbers
        // and the titles carry the durations.
        for(PieDataSet set : mChart.getData().getDataSets()) {
            set.setDrawValues(false);
        }

        // Redraws the chart with the new data. Without this call the view may keep showing the
        // previous slices.
        mChart.invalidate();
    }
    /*
    * Formats a duration given in seconds as h:mm:ss.
    * */
    public static String convertTimeToString(long totalSeconds)    {
        // For 3725 seconds this gives 62 minutes and 1 hour, then 2 minutes and 5 seconds, so the
        // result is "1:02:05".
        long minutes = totalSeconds/60;                 //total minutes
        long hours = minutes/60;                        //hours
        minutes = minutes%60;                           //minutes within the hour
        long seconds = totalSeconds%60;                 //seconds within the minute
        // Hours are not padded or capped, so 100 hours formats as "100:00:00".
        return hours+":"+String.format("%02d",minutes)+":"+String.format("%02d",seconds);

    }
    /**
     * Check if the timer background service is running ot not.
     * @param serviceClass class of the background service.
     * @return true if service is running false otherwise.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE asks for every running service. On newer Android versions only
        // the caller's own services come back, which is enough for this check.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Services are matched by fully qualified class name, so the first match is enough to
            // return true.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate. Without it the activity's receiver
        // would stay registered after the activity is gone.
        super.onDestroy();
        //Unregister from broadcast receivers.
        unregisterReceiver(timerUpdated);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_timer, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Only the icon is changed here, and only for the off state. This relies on the toggle
        // being the first item in menu_timer, which is inflated with the on icon.
        if(notificationEnabled==false)
        {
            menu.getItem(0).setIcon(R.drawable.toggle_off);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.menu_toogle) {
            // Flips the icon, the title and the field together, so onPrepareOptionsMenu shows the
            // same state the next time the menu is prepared.
            if(notificationEnabled) {
                item.setIcon(R.drawable.toggle_off);
                item.setTitle("Notifications Disabled");
                notificationEnabled=false;
                Toast.makeText(getApplicationContext(),"Notifications Disabled",Toast.LENGTH_SHORT).show();
            }
            else {
                item.setIcon(R.drawable.toggle_on);
                item.setTitle("Notifications Enabled");
                notificationEnabled=true;
                Toast.makeText(getApplicationContext(),"Notifications Enabled",Toast.LENGTH_SHORT).show();
            }
            // The setting is saved so a restarted service or activity reads it back. The broadcast
            // below updates the instance that is already running.
            edit=prefs.edit();
            edit.putBoolean("notificationEnabled", notificationEnabled);
            edit.apply();


            // Sent as a boolean extra, which the service reads with getBoolean.
            Intent intent=new Intent("NOTIFICATION_UPDATED");
            intent.putExtra("notificationEnabled", notificationEnabled);
            sendBroadcast(intent);

            return true;
        }
        else if(id == R.id.menu_history){
            // The history item falls through to super, so its return value comes from
            // AppCompatActivity rather than being true.
            Intent i = new Intent(getApplicationContext(),HistoryActivity.class);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }
}
