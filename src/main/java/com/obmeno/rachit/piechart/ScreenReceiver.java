/*
 * Builds a fresh explicit intent for UpdateService on every broadcast received and starts the
 * service with it; the incoming intent's extras are not passed on.
 */
package com.obmeno.rachit.piechart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands screen on and off to UpdateService, which pauses counting while "screen_state" is true.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, UpdateService.class);
        // Only the screen-off action yields true; screen-on and any other action yield false.
        serviceIntent.putExtra("screen_state", Intent.ACTION_SCREEN_OFF.equals(intent.getAction()));
        context.startService(serviceIntent);
    }
}
