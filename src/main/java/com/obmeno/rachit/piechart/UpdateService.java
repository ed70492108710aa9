package com.obmeno.rachit.piechart;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.obmeno.rachit.piechart.data.TimerBean;
import com.obmeno.rachit.piechart.data.TimerDbHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Counts screen-on time with a once-a-second tick that pauses while the screen is off, and
 * broadcasts it as TIMER_UPDATED. The total survives restarts as milliseconds in "timerValue" and
 * is archived per day in the database.
 */
public class UpdateService extends Service {


    private TimerDbHelper mDbHelper;
    private long startTime = 0L;                //Time in milliseconds when timer was last started.
    //The handler used to call function to start and stop timer.
    private Handler customHandler = new Handler();
    private BroadcastReceiver mReceiver;        //Hands screen on and off to this service.

    /**
     * While running, updatedTime = timeSwapBuff + timeInMilliseconds. All three are
     * SystemClock.uptimeMillis milliseconds, which do not advance during deep sleep.
     */
    long timeInMilliseconds = 0L;               //Time since the timer was last started.
    long timeSwapBuff = 0L;                     //Timer value accumulated before the timer was last started.
    long updatedTime = 0L;                      //Sum of accumulated timer value and time since last start.
    long lastRemainingTime = 0L;                //Remaining seconds at the previous tick, so the limit is warned of once.


    int alarmHours = TimerActivity2.DEFAULT_NOTIFICATION_HOURS;     //Hour after which alarm is to be generated.
    int alarmMins = TimerActivity2.DEFAULT_NOTIFICATION_MINUTES;    //Minute after which alarm is to be generated.

    boolean notificationEnabled = true;         //Whether notifications are enabled or disabled.
    boolean resetTimer = false;                 //Whether timer is to be reset or not.

    /**
     *A runnable thread that is executed repeatedly after every second to calculate time and
     * send it to other parts of application to show it to user.
     */
    private Runnable updateTimerThread = new Runnable() {

        /**
         * The code to be executed at every second.
         */
        @Override
        public void run() {
            // getTimes sets resetTimer on the previous tick when the date changes, so the new day
            // starts from zero one tick later.
            if (resetTimer) {
                startTime = SystemClock.uptimeMillis();
                timeSwapBuff = 0L;
            }
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;

            // allSecs is simply the whole seconds of updatedTime; for example, 3725999 ms gives
            // 3725.
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            int hours= mins/60;
            secs = secs % 60;
            mins=mins % 60;
            int allSecs=hours*60*60+mins*60+secs;

            getTimes(allSecs);               //Broadcast and store the current usage time in seconds.

            // Reposting from inside run keeps a single chain of ticks, which removeCallbacks in
            // onStartCommand and onDestroy stops.
            customHandler.postDelayed(this, 1000);
        }

    };

    //A broadcast receiver for getting alarm set event from set alarm button clicked in Timer Activity.
    private BroadcastReceiver alarmUpdated = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or non-numeric extra makes parseInt throw NumberFormatException.
            alarmHours = Integer.parseInt(intent.getExtras().getString("alarmHours"));
            alarmMins = Integer.parseInt(intent.getExtras().getString("alarmMins"));
        }
    };

    //A broadcast receiver for getting notificationEnabled or disabled event from menu clicked in Timer Activity.
    private BroadcastReceiver notificationUpdated = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            notificationEnabled = intent.getExtras().getBoolean("notificationEnabled");
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        //Register to receive alarm updated and notification enabled or disabled messages.
        registerReceiver(alarmUpdated, new IntentFilter("ALARM_UPDATED"));
        registerReceiver(notificationUpdated, new IntentFilter("NOTIFICATION_UPDATED"));

        //Register to receive screen on and screen off events.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);


        mDbHelper = new TimerDbHelper(getApplicationContext());
        SharedPreferences prefs = getSharedPreferences("timerApp", Context.MODE_PRIVATE);
        alarmHours = prefs.getInt("alarmHours", TimerActivity2.DEFAULT_NOTIFICATION_HOURS);
        alarmMins = prefs.getInt("alarmMins", TimerActivity2.DEFAULT_NOTIFICATION_MINUTES);

        notificationEnabled = prefs.getBoolean("notificationEnabled", true);

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //The "screen_state" extra is true when the screen has turned off.
        boolean screenOff = false;
        // A sticky restart delivers a null intent, which is handled like screen on, so counting
        // resumes.
        if (intent != null){
            screenOff = intent.getBooleanExtra("screen_state", false);
        }
        if (!screenOff){
            SharedPreferences prefs = getSharedPreferences("timerApp",Context.MODE_PRIVATE);
            Long timerValue = prefs.getLong("timerValue", 0L);
            // startTime restarts on every resume, so timeInMilliseconds covers only the current
            // stretch. Earlier stretches are held in timeSwapBuff, which first banks the stretch
            // still running when the service is started again while counting.
            timeSwapBuff += timeInMilliseconds;
            timeInMilliseconds = 0L;
            startTime = SystemClock.uptimeMillis();

            //Add value of timer stored in shared preferences with the current value of timer.
            if (timeSwapBuff == 0)         //if timeSwapBuff is zero then this code is running when services are started after reboot.
            {
                // The stored total is restored only while nothing has been counted in memory. A
                // nonzero timeSwapBuff is already current.
                timeSwapBuff += timerValue;
            }
            customHandler.removeCallbacks(updateTimerThread);
            customHandler.postDelayed(updateTimerThread, 0);
        }
        else {
            // Banks the stretch that just ended, as measured at the last tick, before stopping
            // ticks.
            timeSwapBuff += timeInMilliseconds;
            timeInMilliseconds = 0L;
            customHandler.removeCallbacks(updateTimerThread);
        }
        // Asks the system to recreate the service after it is killed, with a null intent.
        return START_STICKY;
    }


    private void getTimes(long usedTime) {
        long alarmSecs = alarmHours * 60 * 60 + alarmMins * 60;         //usage limit in seconds
        long remainingTime = alarmSecs - usedTime;                      //remaining time in seconds
        // remainingTime + usedTime always equals alarmSecs, so this is 43200 - alarmSecs whatever
        // the usage. A 3:00 limit gives 32400.
        long remainingTimeOfDay = 12 * 60 * 60 - (remainingTime + usedTime);  //time left in day.

        // Broadcast timer updated event for other activities
        Intent intent = new Intent("TIMER_UPDATED");
        intent.putExtra("usedTime", "" + usedTime);
        // Over the limit, remainingTime is sent as "0" and the excess as overTime. Everything goes
        // as Strings because TimerActivity2 parses them.
        if (remainingTime >= 0) {
            intent.putExtra("remainingTime", "" + remainingTime);
            intent.putExtra("overTime", "0");
        } else {
            intent.putExtra("remainingTime", "0");
            intent.putExtra("overTime", "" + (usedTime - alarmSecs));
        }
        intent.putExtra("remainingTimeOfDay", "" + remainingTimeOfDay);
        sendBroadcast(intent);

        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String todayDate = sdf.format(now.getTime());

        SharedPreferences prefs = getSharedPreferences("timerApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        // Defaulting savedDate to today makes the very first run count as the same day.
        if (todayDate.equals(prefs.getString("savedDate", todayDate))) {
            //if app is started that same day as the last day when the date was stored in Shared preferences.
            resetTimer = false;
        } else {
            resetTimer = true;    //Reset timer because day has changed.
            // On the first tick of a new day, usedTime still holds the previous day's total. It is
            // stored in seconds under the previous savedDate.
            TimerBean timer = new TimerBean(prefs.getString("savedDate",""),usedTime);
            mDbHelper.insertTimerForDate(mDbHelper.getWritableDatabase(),timer); //Insert timer for previous day in database.
        }

        // timerValue is stored in milliseconds, unlike the seconds sent in broadcasts and written
        // to the database.
        edit.putLong("timerValue", updatedTime);                  //update the timer value in shared preferences.
        edit.putString("savedDate", todayDate);                   //Add current date in shared preferences.
        edit.apply();

        //If notifications are enabled and usage limit is reached or passed since the previous tick then generate notification for user.
        if (notificationEnabled == true && remainingTime <= 0 && lastRemainingTime > 0) {
            String message = "You've used for phone for more than " + alarmHours + ":" + String.format("%02d", alarmMins) + " hours. Please stop using your phone n, or you'll damage your eyes.";
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.notification_icon))
                    .setSound(RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION))
                    .setContentTitle("Time's Up")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText("Stop using your phone now");

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 0 means each new notification replaces the earlier one.
            notificationManager.notify(0, mBuilder.build());
        }
        lastRemainingTime = remainingTime;

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        customHandler.removeCallbacks(updateTimerThread);
        SharedPreferences prefs = getSharedPreferences("timerApp",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=prefs.edit();
        // Saved so that a recreated service can restore the total in onStartCommand.
        edit.putLong("timerValue", updatedTime);                /*save the timerValue in shared preferences.*/
        edit.apply();
        unregisterReceiver(alarmUpdated);
        unregisterReceiver(notificationUpdated);
        unregisterReceiver(mReceiver);
    }


}
