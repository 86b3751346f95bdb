/*
 * Restores weekly alarms after the device finishes booting. On BOOT_COMPLETED it reads saved state
 * from the "pushup_xml" preferences: a flag saying an alarm was set, a stored hour and minute, and
 * one boolean per weekday. From these it builds today at the stored time. For each selected
 * weekday it works out how many days ahead the next occurrence falls and schedules a wake-up
 * broadcast to AlarmReceiver with that weekday's own PendingIntent. It only reads these
 * preferences and never writes them.
 */
package com.obmeren.sinavasistaninoads;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Time;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

    /**
     * All seven refer to the alarm service, one per weekday: Monday uses 1 and Sunday uses 7,
     * matching the order of the branches below.
     */
    AlarmManager alarmManager1, alarmManager2, alarmManager3, alarmManager4, alarmManager5, alarmManager6, alarmManager7;
    /**
     * One broadcast per weekday, told apart only by request codes 1 to 7. With a shared code the
     * system would treat them as the same PendingIntent, and each weekday would overwrite the one
     * before it.
     */
    PendingIntent pendingIntent1, pendingIntent2, pendingIntent3, pendingIntent4, pendingIntent5, pendingIntent6, pendingIntent7;
    Calendar calendar;
    /**
     * Loaded on each boot broadcast from the same keys the weekday branches test; alarmkurulu
     * gates all scheduling.
     */
    boolean alarmkurulu, pazartesi, sali, carsamba, persembe, cuma, cumartesi, pazar;
    PackageManager pm;
    ComponentName receiver;
    Intent myIntent;
    SharedPreferences sharedPref;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action reaching this receiver does nothing.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            sharedPref = context.getSharedPreferences("pushup_xml", Context.MODE_PRIVATE);
            alarmkurulu = sharedPref.getBoolean("alarmkurulu", false);
            pazartesi = sharedPref.getBoolean("pazartesi", false);
            sali = sharedPref.getBoolean("sali", false);
            carsamba = sharedPref.getBoolean("carsamba", false);
            persembe = sharedPref.getBoolean("persembe", false);
            cuma = sharedPref.getBoolean("cuma", false);
            cumartesi = sharedPref.getBoolean("cumartesi", false);
            pazar = sharedPref.getBoolean("pazar", false);

            alarmManager1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager3 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager4 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager5 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager6 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager7 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Names this receiver so it can be marked enabled once scheduling is done.
            receiver = new ComponentName(context, BootReceiver.class);
            pm = context.getPackageManager();

            // "Now" cut to its minute, so that the alarm of the current minute still rings today.
            Time time = new Time();
            time.setToNow();
            time.second = 0;
            // This is today at the stored hour and minute, on the whole minute. Missing keys
            // default to 0, which gives midnight. Each weekday alarm adds whole days to this base.
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, sharedPref.getInt("saat", 0));
            calendar.set(Calendar.MINUTE, sharedPref.getInt("dakika", 0));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Each alarm delivers this intent to AlarmReceiver with extras "extra"="yes" and
            // "quote id"="0". FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same
            // code take these extras rather than keep older ones.
            myIntent = new Intent(context, AlarmReceiver.class);
            myIntent.putExtra("extra", "yes");
            myIntent.putExtra("quote id", "0");
            pendingIntent1 = PendingIntent.getBroadcast(context, 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent2 = PendingIntent.getBroadcast(context, 2, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent3 = PendingIntent.getBroadcast(context, 3, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent4 = PendingIntent.getBroadcast(context, 4, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent5 = PendingIntent.getBroadcast(context, 5, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent6 = PendingIntent.getBroadcast(context, 6, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent7 = PendingIntent.getBroadcast(context, 7, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Reschedule the alarm for every selected weekday after a reboot
            if (alarmkurulu) {

                // Monday branch; the six after it repeat the same steps with their own weekday
                // constant, AlarmManager and PendingIntent.
                if (sharedPref.getBoolean("pazartesi", false)) {
                    // Calendar numbers days from SUNDAY=1 through SATURDAY=7, so fark is the
                    // signed gap from today to the target weekday, in the range -6 to 6.
                    int bugun = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    int fark = Calendar.MONDAY - bugun;
                    // A weekday already past this week moves to next week: on Thursday (5), Monday
                    // (2) gives -3, which becomes 4 days ahead.
                    if (fark < 0) {
                        fark = fark + 7;
                    } else if (fark == 0 && calendar.getTimeInMillis() - time.toMillis(false) < 0) {
                        fark = 7;
                    }
                    // Before KitKat, set fires at the given time. From KitKat on, set may be
                    // deferred and batched, so setExact is used to keep the chosen minute.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        // The offset is whole 24-hour days in int arithmetic. The largest, 7 days,
                        // is 604800000 ms, below the int limit of 2147483647, so it cannot
                        // overflow before being added to the long base.
                        alarmManager1.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent1);
                    } else {
                        alarmManager1.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent1);
                    }
                }
                if (sharedPref.getBoolean("sali", false)) {
                    int bugun = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    int fark = Calendar.TUESDAY - bugun;
                    if (fark < 0) {
                        fark = fark + 7;
                    } else if (fark == 0 && calendar.getTimeInMillis() - time.toMillis(false) < 0) {
                        fark = 7;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager2.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent2);
                    } else {
                        alarmManager2.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent2);
                    }
                }
                if (sharedPref.getBoolean("carsamba", false)) {
                    int bugun = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    int fark = Calendar.WEDNESDAY - bugun;
                    if (fark < 0) {
                        fark = fark + 7;
                    } else if (fark == 0 && calendar.getTimeInMillis() - time.toMillis(false) < 0) {
                        fark = 7;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager3.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent3);
                    } else {
                        alarmManager3.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent3);
                    }
                }
                if (sharedPref.getBoolean("persembe", false)) {
                    int bugun = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    int fark = Calendar.THURSDAY - bugun;
                    if (fark < 0) {
                        fark = fark + 7;
                    } else if (fark == 0 && calendar.getTimeInMillis() - time.toMillis(false) < 0) {
                        fark = 7;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager4.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent4);
                    } else {
                        alarmManager4.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent4);
                    }
                }
                if (sharedPref.getBoolean("cuma", false)) {
                    int bugun = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    int fark = Calendar.FRIDAY - bugun;
                    if (fark < 0) {
                        fark = fark + 7;
                    } else if (fark == 0 && calendar.getTimeInMillis() - time.toMillis(false) < 0) {
                        fark = 7;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager5.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent5);
                    } else {
                        alarmManager5.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent5);
                    }
                }
                if (sharedPref.getBoolean("cumartesi", false)) {
                    int bugun = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    int fark = Calendar.SATURDAY - bugun;
                    if (fark < 0) {
                        fark = fark + 7;
                    } else if (fark == 0 && calendar.getTimeInMillis() - time.toMillis(false) < 0) {
                        fark = 7;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager6.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent6);
                    } else {
                        alarmManager6.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent6);
                    }
                }
                // Sunday is 1, so its gap is never positive: from any other day 1 minus today is
                // negative and gets 7 added. From Saturday (7) that is -6 + 7 = 1 day.
                if (sharedPref.getBoolean("pazar", false)) {
                    int bugun = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    int fark = Calendar.SUNDAY - bugun;
                    if (fark < 0) {
                        fark = fark + 7;
                    } else if (fark == 0 && calendar.getTimeInMillis() - time.toMillis(false) < 0) {
                        fark = 7;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager7.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent7);
                    } else {
                        alarmManager7.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (fark * 24 * 60 * 60 * 1000), pendingIntent7);
                    }
                }

                // Marks this receiver enabled, with DONT_KILL_APP so the change does not stop the
                // running app; this only happens when an alarm was set.
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }
}
