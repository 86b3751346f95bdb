/*
 * Rings an alarm and reschedules it. Each start command carries an "extra" string, and "yes" or
 * "no" combine with the per-instance isRunning flag to pick one of four branches. A "yes" while
 * not ringing starts the looping sound and the optional vibration and takes a wake lock. When the
 * alarm is enabled in "pushup_xml", that branch also books one exact broadcast to AlarmReceiver
 * for each selected weekday at the saved hour and minute, and it enables BootReceiver. A "no"
 * while ringing undoes the sound, vibration and wake lock, and onDestroy does the same if the
 * instance is still ringing.
 */
package com.obmeren.sinavasistaninoads;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.format.Time;
import android.util.Log;

import java.util.Calendar;

/**
 * Only the player and the vibrator are static, so they outlive a service instance; every other
 * field is rebuilt on each onStartCommand.
 */
public class RingtonePlayingService extends Service {

    /**
     * Static so that a later instance can release a player left by an earlier one before creating
     * its own.
     */
    static MediaPlayer mMediaPlayer;
    static Vibrator vibrator;

    /**
     * Per instance and false on creation; true only between the start branch and the stop branch
     * or onDestroy.
     */
    private boolean isRunning;


    AlarmManager alarmManager1, alarmManager2, alarmManager3;
    AlarmManager alarmManager4, alarmManager5, alarmManager6, alarmManager7;

    Calendar calendar;
    SharedPreferences sharedPref;
    Intent myIntent;
    PendingIntent pendingIntent1, pendingIntent2, pendingIntent3;
    PendingIntent pendingIntent4, pendingIntent5, pendingIntent6, pendingIntent7;

    /**
     * Each weekday flag is read from the preference key of the same name; both alarmkurulu and
     * titresimacik default to false.
     */
    boolean pazartesi, sali, carsamba, persembe, cuma, cumartesi, pazar, alarmkurulu, titresimacik;
    Notification mNotify;
    NotificationCompat.Builder mBuilder;
    PackageManager pm;
    ComponentName receiver;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    NotificationManager nm;
    private int startId;


    /**
     * Returning null makes the service start-only, so binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("MyActivity", "In the Richard service");
        return null;
    }


    public int onStartCommand(Intent intent, int flags, int startId) {


        // pIntent (request code 0, no flags) opens the alarmkur activity when either notification
        // below is tapped.
        final NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final Intent intent1 = new Intent(this.getApplicationContext(), alarmkur.class);
        final PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent1, 0);

        // The same "pushup_xml" file holds the saved hour ("saat"), minute ("dakika") and the
        // flags read below.
        sharedPref = getSharedPreferences("pushup_xml", Context.MODE_PRIVATE);

        titresimacik = sharedPref.getBoolean("titresimacik", false);

        alarmkurulu = sharedPref.getBoolean("alarmkurulu", false);

        pazartesi = sharedPref.getBoolean("pazartesi", false);

        sali = sharedPref.getBoolean("sali", false);

        carsamba = sharedPref.getBoolean("carsamba", false);

        persembe = sharedPref.getBoolean("persembe", false);

        cuma = sharedPref.getBoolean("cuma", false);

        cumartesi = sharedPref.getBoolean("cumartesi", false);

        pazar = sharedPref.getBoolean("pazar", false);

        alarmManager1 = (AlarmManager) getSystemService(ALARM_SERVICE);

        alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);

        alarmManager3 = (AlarmManager) getSystemService(ALARM_SERVICE);

        alarmManager4 = (AlarmManager) getSystemService(ALARM_SERVICE);

        alarmManager5 = (AlarmManager) getSystemService(ALARM_SERVICE);

        alarmManager6 = (AlarmManager) getSystemService(ALARM_SERVICE);

        alarmManager7 = (AlarmManager) getSystemService(ALARM_SERVICE);

        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        receiver = new ComponentName(this.getApplicationContext(), BootReceiver.class);
        pm = this.getApplicationContext().getPackageManager();

        powerManager = (PowerManager) this.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // One lock per service instance, so that the stop branch releases the lock that the start
        // branch acquired.
        if (wakeLock == null) wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");

        // Below JELLY_BEAN the compat notification is posted at once on every start command,
        // whatever the extra says. From JELLY_BEAN on, it is only built here and posted by the
        // start branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notfy_pushups)
                    .setAutoCancel(true)
                    .setLights(Color.WHITE, 2000, 1000)
                    .setContentIntent(pIntent)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.bildirim));

            mBuilder.setContentIntent(pIntent);
            // Id 0 is also NOTIFY_ID below, so a later post replaces this notification instead of
            // adding a second one.
            nm.notify(0, mBuilder.build());
        } else {
            mNotify = new Notification.Builder(this).setContentTitle(getString(R.string.app_name))
                    .setLights(Color.WHITE, 2000, 1000).setContentText(getString(R.string.bildirim))
                    .setSmallIcon(R.drawable.notfy_pushups).setContentIntent(pIntent).setAutoCancel(true).build();
        }

        String state = intent.getExtras().getString("extra");

        Log.e("what is going on here  ", state);

        assert state != null;
        int alarmsetter;
        // Only "yes" selects starting; "no" and any other string give 0, the stop request.
        switch (state) {
            case "no":
                alarmsetter = 0;
                break;
            case "yes":alarmsetter = 1;
                break;
            default: alarmsetter = 0;
                break;
        }
        
        // This id is only logged; it has no effect on which branch runs.
        String richard_id = intent.getExtras().getString("quote id");

        Log.e("Service: richard id is ", richard_id);

        // Of the four isRunning and alarmsetter combinations, only this first branch and the final
        // else change playback. The two middle branches only set flags.
        if (!this.isRunning && alarmsetter == 1) {
            Log.e("if there was not sound ", " and you want start");

            if (mMediaPlayer != null) mMediaPlayer.release();
            mMediaPlayer = MediaPlayer.create(this, R.raw.alarm);
            // Looping keeps the sound going until the stop branch or onDestroy calls stop().
            mMediaPlayer.setLooping(true);

            vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {0, 100, 100, 100, 100, 100, 100, 400, 100, 400, 200, 100, 100, 100, 100, 100, 600};
            // Repeat index 0 restarts the pattern from its first entry each time it ends, so
            // vibration lasts until vibrator.cancel().
            if (titresimacik) {
                vibrator.vibrate(pattern, 0);
            }

            // Taken once as "now", so every weekday below compares the target time against the
            // same instant.
            Time time = new Time();
            time.setToNow();

            calendar = Calendar.getInstance();

            // The target time is today at the saved "saat":"dakika", defaulting to 00:00, on the
            // whole minute. Each day below adds a whole number of days to it.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, sharedPref.getInt("saat", 0));
            calendar.set(Calendar.MINUTE, sharedPref.getInt("dakika", 0));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);


            // All seven PendingIntents wrap this one intent, which carries "extra" = "yes" and
            // "quote id" = "0".
            this.myIntent = new Intent(this.getApplicationContext(), AlarmReceiver.class);
            this.myIntent.putExtra("extra", "yes");
            this.myIntent.putExtra("quote id", "0");

            // Request codes 1 to 7 keep the seven PendingIntents distinct, one per weekday.
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and setting an alarm
            // with the same PendingIntent replaces that day's earlier alarm instead of adding a
            // duplicate.
            this.pendingIntent1 = PendingIntent.getBroadcast(this.getApplicationContext(), 1, myIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            this.pendingIntent2 = PendingIntent.getBroadcast(this.getApplicationContext(), 2, myIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            this.pendingIntent3 = PendingIntent.getBroadcast(this.getApplicationContext(), 3, myIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            this.pendingIntent4 = PendingIntent.getBroadcast(this.getApplicationContext(), 4, myIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            this.pendingIntent5 = PendingIntent.getBroadcast(this.getApplicationContext(), 5, myIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            this.pendingIntent6 = PendingIntent.getBroadcast(this.getApplicationContext(), 6, myIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            this.pendingIntent7 = PendingIntent.getBroadcast(this.getApplicationContext(), 7, myIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // When the alarm is off, no day is rescheduled and BootReceiver is left as it is, but
            // the sound and the wake lock below still start.
            if (alarmkurulu) {

                if (sharedPref.getBoolean("pazartesi", false)) {

                    // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. On a Thursday (5), 2 - 5 =
                    // -3, plus 7 gives 4 days ahead. An offset of 0 means today, and it becomes 7
                    // once today's time has come, as it has for the alarm ringing now. The largest
                    // offset, 7 days or 604,800,000 ms, fits in an int.
                    int pzt = Calendar.MONDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    if (pzt < 0) pzt += 7;
                    else if (pzt == 0 && calendar.getTimeInMillis() - time.toMillis(false) <= 0) pzt = 7;

                    // From KITKAT on, set() may be deferred and batched, so setExact() is used to
                    // keep the alarm on the minute; older versions treat set() as exact.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager1.set(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (pzt * 24 * 60 * 60 * 1000), pendingIntent1);
                    } else {
                        alarmManager1.setExact(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (pzt * 24 * 60 * 60 * 1000), pendingIntent1);
                    }

                }
                // Same calculation for Tuesday (3). On a Tuesday at 08:00 with the alarm saved for
                // 07:00, sal is 0 and today's target has passed, so sal becomes 7 and the alarm
                // lands on next Tuesday at 07:00.
                if (sharedPref.getBoolean("sali", false)) {
                    int sal = Calendar.TUESDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    if (sal < 0) sal += 7;
                    else if (sal == 0 && calendar.getTimeInMillis() - time.toMillis(false) <= 0) sal = 7;

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager2.set(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (sal * 24 * 60 * 60 * 1000), pendingIntent2);
                    } else {
                        alarmManager2.setExact(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (sal * 24 * 60 * 60 * 1000), pendingIntent2);
                    }
                }
                // Wednesday is 4: on a Monday (2) the offset is 2 days, and on a Friday (6) it is
                // -2 + 7 = 5.
                if (sharedPref.getBoolean("carsamba", false)) {

                    int car = Calendar.WEDNESDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    if (car < 0) car += 7;
                    else if (car == 0 && calendar.getTimeInMillis() - time.toMillis(false) <= 0) car = 7;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager3.set(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (car * 24 * 60 * 60 * 1000), pendingIntent3);
                    } else {
                        alarmManager3.setExact(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (car * 24 * 60 * 60 * 1000), pendingIntent3);
                    }
                }
                // Thursday is 5: on a Saturday (7) the offset is -2 + 7 = 5 days.
                if (sharedPref.getBoolean("persembe", false)) {

                    int per = Calendar.THURSDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    if (per < 0) per += 7;
                    else if (per == 0 && calendar.getTimeInMillis() - time.toMillis(false) <= 0) per = 7;

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager4.set(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (per * 24 * 60 * 60 * 1000), pendingIntent4);
                    } else {
                        alarmManager4.setExact(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (per * 24 * 60 * 60 * 1000), pendingIntent4);
                    }
                }
                // Friday is 6: on a Sunday (1) the offset is 5 days.
                if (sharedPref.getBoolean("cuma", false)) {

                    int cum = Calendar.FRIDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    if (cum < 0) cum += 7;
                    else if (cum == 0 && calendar.getTimeInMillis() - time.toMillis(false) <= 0) cum = 7;

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager5.set(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (cum * 24 * 60 * 60 * 1000), pendingIntent5);
                    } else {
                        alarmManager5.setExact(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (cum * 24 * 60 * 60 * 1000), pendingIntent5);
                    }
                }
                // Saturday is 7, so the difference is never negative; it is 0 only on a Saturday.
                if (sharedPref.getBoolean("cumartesi", false)) {

                    int cmt = Calendar.SATURDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    if (cmt < 0) cmt += 7;
                    else if (cmt == 0 && calendar.getTimeInMillis() - time.toMillis(false) <= 0) cmt = 7;

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager6.set(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (cmt * 24 * 60 * 60 * 1000), pendingIntent6);
                    } else {
                        alarmManager6.setExact(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (cmt * 24 * 60 * 60 * 1000), pendingIntent6);
                    }
                }
                // Sunday is 1, so the difference is never positive. On a Saturday, 1 - 7 = -6 + 7
                // = 1 day ahead.
                if (sharedPref.getBoolean("pazar", false)) {

                    int paz = Calendar.SUNDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    if (paz < 0) paz += 7;
                    else if (paz == 0 && calendar.getTimeInMillis() - time.toMillis(false) <= 0) paz = 7;

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        alarmManager7.set(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (paz * 24 * 60 * 60 * 1000), pendingIntent7);
                    } else {
                        alarmManager7.setExact(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis() + (paz * 24 * 60 * 60 * 1000), pendingIntent7);
                    }
                }

                // Enabled only after at least the alarm flag is on; DONT_KILL_APP stops the state
                // change from killing the running app.
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }

            // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on and keeps it on while
            // ringing. The stop branch or onDestroy releases it.
            wakeLock.acquire();

            mMediaPlayer.start();

            int NOTIFY_ID = 0;

            // Reuses id 0, so on these versions the ringing notification replaces any earlier one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mNM.notify(NOTIFY_ID, mNotify);

            this.isRunning = true;
            this.startId = 0;

        } else if (!this.isRunning && alarmsetter == 0) {
            // Nothing is ringing and a stop was asked for, so there is nothing to undo.
            Log.e("if there was not sound ", " and you want end");

            this.isRunning = false;
            this.startId = 0;

        } else if (this.isRunning && alarmsetter == 1) {
            // A repeated start while ringing leaves the current player, vibration and wake lock
            // untouched instead of starting a second sound.
            Log.e("if there is sound ", " and you want start");

            this.isRunning = true;
            this.startId = 0;

        } else {
            Log.e("if there is sound ", " and you want end");

            // Reached only while isRunning is true, so the start branch has already assigned
            // vibrator and mMediaPlayer and acquired the wake lock. reset() returns the player to
            // its idle state; the next start releases it.
            vibrator.cancel();

            mMediaPlayer.stop();
            mMediaPlayer.reset();
            // Pairs with the single acquire in the start branch of this same instance.
            wakeLock.release();

            this.isRunning = false;
            this.startId = 0;

        }
        Log.e("MyActivity", "In the service");
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start intent is pending.
        return START_NOT_STICKY;

    }


    /**
     * Runs when the service is stopped or destroyed; cleanup happens only if isRunning shows this
     * instance started the sound.
     */
    public void onDestroy() {
        Log.e("JSLog", "on destroy called");

        super.onDestroy();
        // A later instance cannot stop what this one started, so a sounding alarm ends here.
        if (this.isRunning) {
            vibrator.cancel();
            mMediaPlayer.stop();
            wakeLock.release();
        }
        // Cleared even when nothing was ringing, so the flag never stays true after destruction.
        this.isRunning = false;

    }

}
