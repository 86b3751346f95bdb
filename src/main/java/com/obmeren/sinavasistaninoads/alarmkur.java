/*
 * Lets the user pick a time of day and any set of weekdays, then schedules one wake-up broadcast
 * to AlarmReceiver for the next occurrence of each chosen day, or cancels all of them. onCreate
 * first restores the toggles and label from the "pushup_xml" preferences and only afterwards
 * attaches the change listeners, so restoring state never schedules or cancels anything. Turning
 * the main toggle on computes day offsets from the current weekday, arms up to seven alarms under
 * request codes 1 to 7, and saves the choices. Turning it off rebuilds the same seven
 * PendingIntents to cancel them. If the ringtone service's player is playing when the screen
 * opens, a dialog offers to stop it.
 */
package com.obmeren.sinavasistaninoads;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Calendar;

/**
 * All screen state lives in fields that onCreate fills and that the anonymous listeners it
 * registers later read and update.
 */
public class alarmkur extends Activity {

    TimePicker timePicker;
    /**
     * alarmac is the master switch that schedules or cancels; titresimac only stores a preference;
     * the seven day toggles are read only when alarmac turns on, and are saved at that point.
     */
    ToggleButton alarmac, titresimac, pazartesi_button, sali_button, carsamba_button, persembe_button, cuma_button,
            cumartesi_button, pazar_button;
    /**
     * Zero-padded hour and minute text, loaded in onCreate and rebuilt when an alarm is armed;
     * used for the "Alarm: HH:MM" label.
     */
    String saatstring, dakikastring;
    /**
     * One field per weekday, Monday through Sunday in order, each paired with the pendingIntent
     * field of the same number.
     */
    AlarmManager alarmManager1, alarmManager2, alarmManager3, alarmManager4, alarmManager5, alarmManager6, alarmManager7;
    /**
     * Today's date at the picked hour and minute, with seconds zeroed; every trigger time is this
     * value plus whole days.
     */
    Calendar calendar;
    /**
     * Reused for arming, cancelling and the popup's stop broadcast; each use assigns a new Intent.
     */
    Intent myIntent;
    /**
     * Request codes 1 (Monday) to 7 (Sunday) keep the seven broadcasts distinct although they
     * share one target; the cancel branch must use the same codes to match them.
     */
    PendingIntent pendingIntent1, pendingIntent2, pendingIntent3, pendingIntent4, pendingIntent5, pendingIntent6, pendingIntent7;
    /**
     * Days from today to each chosen weekday, 0 to 7, computed when the alarm is armed and then
     * saved; a day left unchecked keeps whatever value its field already held, and that value is
     * saved too.
     */
    int pzt, sal, car, per, cum, cmt, paz;
    /**
     * Holds one week in milliseconds, set in onCreate.
     */
    long interval;
    Dialog alarm_popup;
    Button popup_evet, popup_hayir;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    ComponentName receiver;
    PackageManager pm;
    /**
     * Copies of the saved preference flags, read once in onCreate to set the initial toggle
     * states.
     */
    boolean alarmkurulu, titresimacik, pazartesi, sali, carsamba, persembe, cuma, cumartesi, pazar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmkur);

        timePicker = findViewById(R.id.timePicker);
        alarmac = findViewById(R.id.alarmtoggle);
        titresimac = findViewById(R.id.titresimtoggle);
        pazartesi_button = findViewById(R.id.pazartesibutton);
        sali_button = findViewById(R.id.salibutton);
        carsamba_button = findViewById(R.id.carsambabutton);
        persembe_button = findViewById(R.id.persembebutton);
        cuma_button = findViewById(R.id.cumabutton);
        cumartesi_button = findViewById(R.id.cumartesibutton);
        pazar_button = findViewById(R.id.pazarbutton);

        // Every setting on this screen goes to the private "pushup_xml" file; the single editor is
        // reused, and apply() writes each change asynchronously.
        sharedPref = getSharedPreferences("pushup_xml", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // Points at BootReceiver; the master switch enables this component only while an alarm is
        // set and disables it on cancel.
        receiver = new ComponentName(getApplicationContext(), BootReceiver.class);
        pm = getApplicationContext().getPackageManager();

        alarmkurulu = sharedPref.getBoolean("alarmkurulu", false);
        titresimacik = sharedPref.getBoolean("titresimacik", false);
        pazartesi = sharedPref.getBoolean("pazartesi", false);
        sali = sharedPref.getBoolean("sali", false);
        carsamba = sharedPref.getBoolean("carsamba", false);
        persembe = sharedPref.getBoolean("persembe", false);
        cuma = sharedPref.getBoolean("cuma", false);
        cumartesi = sharedPref.getBoolean("cumartesi", false);
        pazar = sharedPref.getBoolean("pazar", false);
        // Empty when nothing has been saved; the label uses them only when alarmkurulu is true.
        saatstring = sharedPref.getString("alarmsaat", "");
        dakikastring = sharedPref.getString("alarmdakika", "");

        // Shows the picker in 24-hour form, matching the HH:MM label built below.
        timePicker.setIs24HourView(true);
        // 1000*60*60*24*7 = 604,800,000, which fits in an int before the widening to long.
        interval = 1000 * 60 * 60 * 24 * 7;

        // These setChecked calls run before any OnCheckedChangeListener is attached, so they only
        // restore the look and do not re-arm or cancel alarms.
        if (alarmkurulu) {
            alarmac.setChecked(true);
            alarmac.setText("Alarm: " + saatstring + ":" + dakikastring);
        }
        if (titresimacik) {
            titresimac.setChecked(true);
        }
        if (pazartesi) {
            pazartesi_button.setChecked(true);
        }
        if (sali) {
            sali_button.setChecked(true);
        }
        if (carsamba) {
            carsamba_button.setChecked(true);
        }
        if (persembe) {
            persembe_button.setChecked(true);
        }
        if (cuma) {
            cuma_button.setChecked(true);
        }
        if (cumartesi) {
            cumartesi_button.setChecked(true);
        }
        if (pazar) {
            pazar_button.setChecked(true);
        }

        // The dialog is built on every create but shown only while a ringtone plays; outside taps
        // cannot dismiss it, so the user must press one of its buttons.
        alarm_popup = new Dialog(this);
        alarm_popup.setContentView(R.layout.alarmpopup);
        alarm_popup.setCanceledOnTouchOutside(false);
        popup_evet = alarm_popup.findViewById(R.id.popupevet);
        popup_hayir = alarm_popup.findViewById(R.id.popuphayir);

        // Short fade effect played on whichever popup button is pressed.
        final Animation animAlpha = AnimationUtils.loadAnimation(this,
                R.anim.alpha);

        // The null test comes first so isPlaying is never called on a missing player; both showing
        // the dialog and wiring its buttons depend on this check.
        if (RingtonePlayingService.mMediaPlayer != null && RingtonePlayingService.mMediaPlayer.isPlaying()) {
            alarm_popup.show();

            // Confirm: sends AlarmReceiver an immediate broadcast with extra "no", then stops the
            // vibration and the player directly and closes the dialog.
            popup_evet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup_evet.startAnimation(animAlpha);
                    myIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
                    myIntent.putExtra("extra", "no");
                    myIntent.putExtra("quote id", "0");
                    sendBroadcast(myIntent);

                    RingtonePlayingService.vibrator.cancel();
                    RingtonePlayingService.mMediaPlayer.stop();
                    alarm_popup.dismiss();
                }
            });

            // Decline: only closes the dialog; the ringtone keeps playing.
            popup_hayir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup_hayir.startAnimation(animAlpha);
                    alarm_popup.dismiss();
                }
            });
        }

        // Each call returns the system alarm service; the seven fields pair one reference with
        // each weekday's PendingIntent.
        alarmManager1 = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager3 = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager4 = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager5 = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager6 = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager7 = (AlarmManager) getSystemService(ALARM_SERVICE);


        // Saves the vibration choice at once; scheduled alarms are not touched.
        titresimac.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("titresimacik", true);
                    editor.apply();
                } else {
                    editor.putBoolean("titresimacik", false);
                    editor.apply();
                }
            }
        });

        // Checked: requires at least one day, then arms and saves. Unchecked: clears the saved
        // flag and cancels all seven alarms.
        alarmac.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {


                    // True only when none of the seven day toggles is checked.
                    if (!(pazartesi_button.isChecked()) && !(sali_button.isChecked()) && !(carsamba_button.isChecked()) &&

                            !(persembe_button.isChecked()) && !(cuma_button.isChecked()) && !(cumartesi_button.isChecked()) &&

                            !(pazar_button.isChecked())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.alarmkurulmadi), Toast.LENGTH_LONG).show();
                        // setChecked(false) from inside this listener fires it again with
                        // isChecked false, so the cancel branch below also runs and its toast
                        // follows the warning.
                        alarmac.setChecked(false);
                    } else {

                        // The flag is saved before scheduling; the remaining choices are written
                        // only after every alarm is armed.
                        editor.putBoolean("alarmkurulu", true);
                        editor.apply();

                        // Today's date with the picked hour and minute, on the whole minute.
                        calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        // Armed alarms carry extra "yes"; the cancel branch and the popup send the
                        // same receiver "no".
                        myIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
                        myIntent.putExtra("extra", "yes");
                        myIntent.putExtra("quote id", "0");

                        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent
                        // with the same request code, so arming again overwrites rather than adds.
                        pendingIntent1 = PendingIntent.getBroadcast(alarmkur.this, 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pendingIntent2 = PendingIntent.getBroadcast(alarmkur.this, 2, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pendingIntent3 = PendingIntent.getBroadcast(alarmkur.this, 3, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pendingIntent4 = PendingIntent.getBroadcast(alarmkur.this, 4, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pendingIntent5 = PendingIntent.getBroadcast(alarmkur.this, 5, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pendingIntent6 = PendingIntent.getBroadcast(alarmkur.this, 6, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pendingIntent7 = PendingIntent.getBroadcast(alarmkur.this, 7, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                        // "Now" is taken a second time, after calendar, and cut to its minute. The
                        // same-day checks below compare the picked time against this value, so the
                        // current minute still rings today.
                        Time time = new Time();
                        time.setToNow();
                        time.second = 0;

                        // Offset = target weekday minus today's DAY_OF_WEEK (Sunday 1 to Saturday
                        // 7), plus 7 when negative. Example: today Thursday (5), Monday (2) gives
                        // -3, then 4 days. If the target is today and the picked minute is already
                        // past, it becomes 7, the same day next week.
                        if (pazartesi_button.isChecked()) {
                            pzt = (Calendar.MONDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
                            if (pzt < 0) {
                                pzt += 7;
                            } else if (pzt == 0 && (calendar.getTimeInMillis() - (time.toMillis(false))) < 0) {
                                pzt = 7;       //Geçmiş bir zamanı ayarladığımız için bir sonraki haftaya ait bu haftanın alarmını kuruyoruz
                            }
                            // Before KitKat, set() fires at the given time; from KitKat on set()
                            // may be deferred, so setExact is used there. Trigger = calendar plus
                            // offset days of 86,400,000 ms; 7 days is 604,800,000, still within
                            // int range.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                alarmManager1.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + pzt * (1000 * 60 * 60 * 24), pendingIntent1);
                            } else {
                                alarmManager1.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + pzt * (1000 * 60 * 60 * 24), pendingIntent1);
                            }
                        }
                        // Same rule for Tuesday (3) with code 2; e.g. today Saturday (7): 3 - 7 =
                        // -4, then 3 days ahead.
                        if (sali_button.isChecked()) {
                            sal = (Calendar.TUESDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
                            if (sal < 0) {
                                sal += 7;
                            } else if (sal == 0 && (calendar.getTimeInMillis() - (time.toMillis(false))) < 0) {
                                sal = 7;       //Geçmiş bir zamanı ayarladığımız için bir sonraki haftaya ait bu haftanın alarmını kuruyoruz
                            }
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                alarmManager2.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + sal * (1000 * 60 * 60 * 24), pendingIntent2);
                            } else {
                                alarmManager2.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + sal * (1000 * 60 * 60 * 24), pendingIntent2);
                            }
                        }
                        // Wednesday (4) with code 3; on a Wednesday with 08:00 picked at 09:15,
                        // the offset is 7.
                        if (carsamba_button.isChecked()) {
                            car = (Calendar.WEDNESDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
                            if (car < 0) {
                                car += 7;
                            } else if (car == 0 && (calendar.getTimeInMillis() - (time.toMillis(false))) < 0) {
                                car = 7;       //Geçmiş bir zamanı ayarladığımız için bir sonraki haftaya ait bu haftanın alarmını kuruyoruz
                            }
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                alarmManager3.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + car * (1000 * 60 * 60 * 24), pendingIntent3);
                            } else {
                                alarmManager3.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + car * (1000 * 60 * 60 * 24), pendingIntent3);
                            }
                        }
                        // Thursday (5) with code 4, following the same offset rule.
                        if (persembe_button.isChecked()) {
                            per = (Calendar.THURSDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
                            if (per < 0) {
                                per += 7;
                            } else if (per == 0 && (calendar.getTimeInMillis() - (time.toMillis(false))) < 0) {
                                per = 7;       //Geçmiş bir zamanı ayarladığımız için bir sonraki haftaya ait bu haftanın alarmını kuruyoruz
                            }
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                alarmManager4.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + per * (1000 * 60 * 60 * 24), pendingIntent4);
                            } else {
                                alarmManager4.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + per * (1000 * 60 * 60 * 24), pendingIntent4);
                            }
                        }
                        // Friday (6) with code 5; e.g. today Monday (2): 6 - 2 = 4 days.
                        if (cuma_button.isChecked()) {
                            cum = (Calendar.FRIDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
                            if (cum < 0) {
                                cum += 7;
                            } else if (cum == 0 && (calendar.getTimeInMillis() - (time.toMillis(false))) < 0) {
                                cum = 7;       //Geçmiş bir zamanı ayarladığımız için bir sonraki haftaya ait bu haftanın alarmını kuruyoruz
                            }
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                alarmManager5.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + cum * (1000 * 60 * 60 * 24), pendingIntent5);
                            } else {
                                alarmManager5.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + cum * (1000 * 60 * 60 * 24), pendingIntent5);
                            }
                        }
                        // Saturday (7) with code 6; as the largest weekday value, its difference
                        // is never negative, so only the same-day rule can change it.
                        if (cumartesi_button.isChecked()) {
                            cmt = (Calendar.SATURDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
                            if (cmt < 0) {
                                cmt += 7;
                            } else if (cmt == 0 && (calendar.getTimeInMillis() - (time.toMillis(false))) < 0) {
                                cmt = 7;       //Geçmiş bir zamanı ayarladığımız için bir sonraki haftaya ait bu haftanın alarmını kuruyoruz
                            }
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                alarmManager6.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + cmt * (1000 * 60 * 60 * 24), pendingIntent6);
                            } else {
                                alarmManager6.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + cmt * (1000 * 60 * 60 * 24), pendingIntent6);
                            }
                        }
                        // Sunday (1) with code 7; as the smallest value, the difference is 0 only
                        // on Sunday and negative otherwise, e.g. Tuesday (3): 1 - 3 = -2, then 5
                        // days.
                        if (pazar_button.isChecked()) {
                            paz = (Calendar.SUNDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
                            if (paz < 0) {
                                paz += 7;
                            } else if (paz == 0 && (calendar.getTimeInMillis() - (time.toMillis(false))) < 0) {
                                paz = 7;       //Geçmiş bir zamanı ayarladığımız için bir sonraki haftaya ait bu haftanın alarmını kuruyoruz
                            }
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                alarmManager7.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + paz * (1000 * 60 * 60 * 24), pendingIntent7);
                            } else {
                                alarmManager7.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + paz * (1000 * 60 * 60 * 24), pendingIntent7);
                            }
                        }
                        // Pads to two digits for the label and saved text: hour 7 becomes "07",
                        // hour 14 stays "14"; the minute below follows the same rule.
                        if (timePicker.getCurrentHour() < 10) {
                            saatstring = "0" + Integer.toString(timePicker.getCurrentHour());
                        } else {
                            saatstring = Integer.toString(timePicker.getCurrentHour());
                        }
                        if (timePicker.getCurrentMinute() < 10) {
                            dakikastring = "0" + Integer.toString(timePicker.getCurrentMinute());
                        } else {
                            dakikastring = Integer.toString(timePicker.getCurrentMinute());
                        }
                        // Each day's flag is saved from its toggle, so the next onCreate restores
                        // exactly the days used for this arming.
                        if (pazartesi_button.isChecked()) {
                            editor.putBoolean("pazartesi", true);
                            editor.apply();
                        } else {
                            editor.putBoolean("pazartesi", false);
                            editor.apply();
                        }
                        if (sali_button.isChecked()) {
                            editor.putBoolean("sali", true);
                            editor.apply();
                        } else {
                            editor.putBoolean("sali", false);
                            editor.apply();
                        }
                        if (carsamba_button.isChecked()) {
                            editor.putBoolean("carsamba", true);
                            editor.apply();
                        } else {
                            editor.putBoolean("carsamba", false);
                            editor.apply();
                        }
                        if (persembe_button.isChecked()) {
                            editor.putBoolean("persembe", true);
                            editor.apply();
                        } else {
                            editor.putBoolean("persembe", false);
                            editor.apply();
                        }
                        if (cuma_button.isChecked()) {
                            editor.putBoolean("cuma", true);
                            editor.apply();
                        } else {
                            editor.putBoolean("cuma", false);
                            editor.apply();
                        }
                        if (cumartesi_button.isChecked()) {
                            editor.putBoolean("cumartesi", true);
                            editor.apply();
                        } else {
                            editor.putBoolean("cumartesi", false);
                            editor.apply();
                        }
                        if (pazar_button.isChecked()) {
                            editor.putBoolean("pazar", true);
                            editor.apply();
                        } else {
                            editor.putBoolean("pazar", false);
                            editor.apply();
                        }
                        // Offsets as computed at arming time, counted from the day the alarm was
                        // set.
                        editor.putInt("pzt", pzt);
                        editor.putInt("sal", sal);
                        editor.putInt("car", car);
                        editor.putInt("per", per);
                        editor.putInt("cum", cum);
                        editor.putInt("cmt", cmt);
                        editor.putInt("paz", paz);
                        editor.putString("alarmsaat", saatstring);
                        editor.putString("alarmdakika", dakikastring);
                        // Numeric hour and minute saved beside the padded strings, e.g. 7 and 5
                        // next to "07" and "05".
                        editor.putInt("saat", timePicker.getCurrentHour());
                        editor.putInt("dakika", timePicker.getCurrentMinute());
                        editor.apply();
                        // Label shown while the toggle is on, e.g. "Alarm: 07:05".
                        alarmac.setTextOn("Alarm: " + saatstring + ":" + dakikastring);
                        // Enabled only after all alarms are armed; DONT_KILL_APP keeps the running
                        // process alive while the component state changes.
                        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        Toast.makeText(getApplicationContext(), getString(R.string.alarmkuruldu), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The flag is cleared first, so the next onCreate leaves the toggle off.
                    editor.putBoolean("alarmkurulu", false);
                    editor.apply();
                    // Same target class and request codes as when arming, so these PendingIntents
                    // match the armed ones for cancel, because extras are not part of the match;
                    // FLAG_UPDATE_CURRENT also rewrites their extras to "no".
                    myIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
                    myIntent.putExtra("extra", "no");
                    myIntent.putExtra("quote id", "0");

                    pendingIntent1 = PendingIntent.getBroadcast(alarmkur.this, 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    pendingIntent2 = PendingIntent.getBroadcast(alarmkur.this, 2, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    pendingIntent3 = PendingIntent.getBroadcast(alarmkur.this, 3, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    pendingIntent4 = PendingIntent.getBroadcast(alarmkur.this, 4, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    pendingIntent5 = PendingIntent.getBroadcast(alarmkur.this, 5, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    pendingIntent6 = PendingIntent.getBroadcast(alarmkur.this, 6, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    pendingIntent7 = PendingIntent.getBroadcast(alarmkur.this, 7, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Sent to AlarmReceiver at once with "no", apart from the alarms cancelled
                    // below.
                    sendBroadcast(myIntent);
                    // Cancelling a code that was never armed, such as an unchecked day, has no
                    // effect.
                    alarmManager1.cancel(pendingIntent1);
                    alarmManager2.cancel(pendingIntent2);
                    alarmManager3.cancel(pendingIntent3);
                    alarmManager4.cancel(pendingIntent4);
                    alarmManager5.cancel(pendingIntent5);
                    alarmManager6.cancel(pendingIntent6);
                    alarmManager7.cancel(pendingIntent7);
                    // Disabled together with the cancel, undoing the enable done when arming.
                    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    Toast.makeText(getApplicationContext(), getString(R.string.alarmiptal), Toast.LENGTH_LONG).show();
                }
            }
        });


        // This call replaces the listener set on titresimac earlier, since a CompoundButton keeps
        // only the latest one; both store the same key.
        titresimac.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("titresimacik", true);
                    editor.apply();
                } else {
                    editor.putBoolean("titresimacik", false);
                    editor.apply();
                }
            }
        });
    }

    /**
     * Clears FLAG_KEEP_SCREEN_ON once the screen is hidden, so the display can time out again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clears the same flag on destroy; clearing a flag that is not set has no effect.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
