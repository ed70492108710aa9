/*
 * Main screen that shows today's screen-on time as text and a three-slice pie chart, and lets the
 * user set the notification threshold and switch notifications on or off. On create it starts
 * UpdateService if it is not running and registers for "TIMER_UPDATED" broadcasts. The receiver
 * parses the broadcast's string extras as seconds and fills the shared series and renderer. The
 * chart view is built on that series and renderer the first time onResume runs, and after that it
 * is only repainted. A new threshold is saved to the "timerApp" preferences and broadcast as
 * "ALARM_UPDATED", and the notification switch is saved and broadcast as "NOTIFICATION_UPDATED".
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class TimerActivity extends AppCompatActivity {


    TextView timerValue;
    TextView notificationAfter;
    /**
     * The threshold's hours and minutes, loaded from preferences in onCreate and changed by the
     * time picker.
     */
    int alarmHours;
    int alarmMins;
    Button alarmSet;
    /**
     * This true value is the default used when the preference has never been saved.
     */
    boolean notificationEnabled=true;

    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    /**
     * With nothing saved, the threshold is 3:00, meaning 3 hours and 0 minutes.
     */
    public static final int DEFAULT_NOTIFICATION_HOURS = 3;
    public static final int DEFAULT_NOTIFICATION_MINUTES = 0;

    private GraphicalView mChartView;

    /**
     * The receiver writes the slices into this series and renderer, and the chart view built in
     * onResume draws from these same objects.
     */
    private CategorySeries mSeries = new CategorySeries("");

    private DefaultRenderer mRenderer = new DefaultRenderer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);

        /**
         * Setup Toolbar
         */
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.logo);
        Drawable iconDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(icon, 100, 100, true));
        toolbar.setLogo(iconDrawable);
        toolbar.setTitle("  Screen Timer");
        setSupportActionBar(toolbar);

        /**
         * Starts the service if not already started
         */
        if(!isMyServiceRunning(UpdateService.class))
            startService(new Intent(this, UpdateService.class));

        prefs = getSharedPreferences("timerApp", MODE_PRIVATE);

        // This is registered here and unregistered in onDestroy, so updates keep arriving while
        // the activity exists, including when it is paused.
        registerReceiver(timerUpdated, new IntentFilter("TIMER_UPDATED"));

        timerValue = (TextView) findViewById(R.id.timerValue);


        notificationAfter = (TextView) findViewById(R.id.notificationAfter);
        alarmHours =prefs.getInt("alarmHours", DEFAULT_NOTIFICATION_HOURS);
        alarmMins =prefs.getInt("alarmMins", DEFAULT_NOTIFICATION_MINUTES);
        notificationEnabled=prefs.getBoolean("notificationEnabled",notificationEnabled);
        // Minutes are zero-padded, so 3 hours and 5 minutes shows as "3:05 hours".
        notificationAfter.setText("Notification After: "+ alarmHours +":"+String.format("%02d", alarmMins)+" hours");

        alarmSet=(Button) findViewById(R.id.alarmSet);
        alarmSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker uses a 24-hour clock (the final true) and opens at the current
                // threshold.
                TimePickerDialog timePickerDialog=new TimePickerDialog(TimerActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The new time is saved before it is broadcast, so it is already stored
                        // when the broadcast goes out.
                        edit = prefs.edit();
                        edit.putInt("alarmHours", hourOfDay);
                        edit.putInt("alarmMins", minute);
                        edit.apply();
                        Intent i = new Intent("ALARM_UPDATED");
                        // Both values are sent as strings, not ints, so receivers have to parse
                        // them.
                        i.putExtra("alarmHours", "" + hourOfDay);
                        i.putExtra("alarmMins", "" + minute);
                        sendBroadcast(i);
                        alarmHours = hourOfDay;
                        alarmMins = minute;
                        notificationAfter.setText("Notification After: " + alarmHours + ":" + String.format("%02d", alarmMins) + " hours");
                        Toast.makeText(getApplicationContext(), "You'll be reminded after " + alarmHours + ":" + String.format("%02d", alarmMins) + " hours", Toast.LENGTH_SHORT).show();
                    }
                }, alarmHours, alarmMins, true);
                timePickerDialog.show();
            }
        });

        mRenderer.setLabelsTextSize(20);
        mRenderer.setLabelsColor(Color.BLACK);
        mRenderer.setShowLegend(false);
        mRenderer.setZoomEnabled(true);
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setStartAngle(270);

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mChartView == null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
            // The view is created only once, on the first resume, and it reads the series and
            // renderer the receiver may already have filled.
            mChartView = ChartFactory.getPieChartView(this, mSeries, mRenderer);
            mRenderer.setClickEnabled(true);
            mRenderer.setSelectableBuffer(10);
            layout.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
        } else {
            mChartView.repaint();
        }

    }

    private BroadcastReceiver timerUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each extra is expected to be a decimal string of seconds. A missing extra gives
            // null, and parseLong then throws NumberFormatException.
            long used = Long
                    .parseLong(intent.getExtras().getString("usedTime"));
            long left = Long.parseLong(intent.getExtras().getString("remainingTime"));
            long over = Long.parseLong(intent.getExtras().getString("overTime"));
            long restOfDay = Long.parseLong(intent.getExtras().getString("remainingTimeOfDay"));
            // Update the chart based on the received broadcast.

            timerValue.setText(convertTimeToString(used));

            String[] pieTitles = null;
            double[] pieValues =null;
            int[] COLORS=null;
            // Always three slices. With no overtime: used, remaining, and rest of day. With overtime,
            // overtime is taken out of used and rest of day, e.g. used 4000 and over 400 give slices
            // 3600 and 400. The third slice's title is only the time string.
            if(over==0){
                pieTitles = new String[]{"Screen On: "+convertTimeToString(used), "Time Remaining: "+ convertTimeToString(left), convertTimeToString(restOfDay)};
                pieValues = new double[]{used, left, restOfDay};
                COLORS = new int[] { Color.GREEN, Color.GRAY, Color.RED};
            }else {
                pieTitles = new String[]{"Used Time: "+ convertTimeToString(used-over), "Over Time: "+ convertTimeToString(over), convertTimeToString(restOfDay)};
                pieValues = new double[]{used-over, over, restOfDay-over};
                COLORS = new int[] { Color.GREEN, Color.argb(255, 148, 13, 13), Color.RED};
            }

            // Clearing first keeps the series and the renderers at exactly three per broadcast.
            mSeries.clear();
            mRenderer.removeAllRenderers();
            for (int i = 0; i < pieValues.length; i++) {
                mSeries.add(pieTitles[i], pieValues[i]);
                SimpleSeriesRenderer r = new SimpleSeriesRenderer();
                // After the clear, getItemCount() - 1 equals i, so slice i takes COLORS[i].
                r.setColor(COLORS[(mSeries.getItemCount() - 1) % COLORS.length]);
                mRenderer.addSeriesRenderer(i, r);
            }
            // The view is still null before the first onResume, but the series keeps the data for
            // when the view is created.
            if (mChartView != null) {
                mChartView.repaint();
            }
        }
    };

    /**
     * Converts seconds to H:MM:SS and lets hours go past 24. For example, 3725 gives 62 minutes,
     * which is 1 hour and 2 minutes, with 5 seconds left, so "1:02:05". 90000 gives "25:00:00".
     */
    public static String convertTimeToString(long s)
    {
        long mins = s / 60;
        long hrs = mins / 60;
        mins = mins % 60;
        s = s % 60;
        return hrs+":"+String.format("%02d",mins)+":"+String.format("%02d",s);
    }

    /**
     * Looks for the service by comparing full class names against every running service the
     * ActivityManager reports.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver call in onCreate.
        unregisterReceiver(timerUpdated);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_timer, menu);
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The first item of menu_timer is taken to be the notification toggle, and only its icon
        // is changed here to show the saved off state.
        if(!notificationEnabled){
            MenuItem toggle=menu.getItem(0);
            toggle.setIcon(R.drawable.toggle_off);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the toggle, marking the event as handled without calling the superclass.
        boolean retorno = true;

        int id = item.getItemId();


        if (id == R.id.menu_toogle) {
            if(notificationEnabled){
                item.setIcon(R.drawable.toggle_off);
                item.setTitle("Notifications Disabled");
                notificationEnabled=false;
                Toast.makeText(getApplicationContext(), "Notifications Disabled", Toast.LENGTH_SHORT).show();
            }else{
                item.setIcon(R.drawable.toggle_on);
                item.setTitle("Notifications Enabled");
                notificationEnabled=true;
                Toast.makeText(getApplicationContext(), "Notifications Enabled", Toast.LENGTH_SHORT).show();
            }
            // The new state is saved before the broadcast, so it survives a restart and receivers
            // also learn of it.
            edit=prefs.edit();
            edit.putBoolean("notificationEnabled",notificationEnabled);
            edit.apply();

            Intent i = new Intent("NOTIFICATION_UPDATED");
            i.putExtra("notificationEnabled", notificationEnabled);
            sendBroadcast(i);


        }
        else {
            // After starting HistoryActivity, the item still goes to the superclass, whose result
            // is returned.
            if (id == R.id.menu_history) {
                Intent intent = new Intent(getApplicationContext(), HistoryActivity.class);
                startActivity(intent);
            }
            retorno = super.onOptionsItemSelected(item);
        }

        return retorno;
    }
}
