/*
 * Relays every broadcast it receives to RingtonePlayingService as a started-service intent,
 * copying both string extras unchanged, so an intent without them passes null on.
 */
package com.obmeren.sinavasistaninoads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the weekday alarms and the stop requests, and hands their "extra" ("yes" rings, "no"
 * stops) and "quote id" on to RingtonePlayingService.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, RingtonePlayingService.class);
        serviceIntent.putExtra("extra", intent.getStringExtra("extra"));
        serviceIntent.putExtra("quote id", intent.getStringExtra("quote id"));
        // Ringing or stopping is decided in the service; this receiver keeps no state of its own.
        context.startService(serviceIntent);
    }
}
