/*
 * Robolectric tests of the weekly alarm. They set it through the alarmkur screen reached from the
 * devam menu, then check AlarmManager's scheduled alarms, the stored choices, the boot receiver's
 * enabled state and the toasts. Ringing is followed from a fired alarm through AlarmReceiver to
 * RingtonePlayingService, whose static player is checked and then stopped from the alarmkur popup,
 * by a stop start or by destroying the service. The fields hold the app, the alarm shadow and one
 * service controller that each test's service starts reuse.
 */
package com.obmeren.sinavasistaninoads;

import static com.obmeren.sinavasistaninoads.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * One day in milliseconds, used to bound how far ahead an alarm may be.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;
    private ShadowAlarmManager alarms;
    private ServiceController<RingtonePlayingService> service;

    @Before
    public void setUp() {
        app = Screens.device();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The player is a static field, so it is cleared here to keep one test's player out of the
        // next.
        RingtonePlayingService.mMediaPlayer = null;
    }

    /** Opens the alarm screen from the main menu's alarm button. */
    private alarmkur openAlarm() {
        // setup() runs the menu through create, start and resume before the button is clicked.
        devam menu = Robolectric.buildActivity(devam.class).setup().get();
        menu.findViewById(R.id.alarmkur).performClick();
        // The started intent must carry the ALARMKUR action and resolve to alarmkur through the
        // manifest.
        return Screens.next(menu, "ALARMKUR", alarmkur.class);
    }

    private alarmkur set(int hour, int minute, boolean vibrate, int... days) {
        alarmkur screen = openAlarm();
        screen.timePicker.setCurrentHour(hour);
        screen.timePicker.setCurrentMinute(minute);
        // alarmac is clicked last, after the time, vibration and days have been chosen.
        screen.titresimac.setChecked(vibrate);
        for (int day : days) {
            screen.findViewById(day).performClick();
        }
        screen.alarmac.performClick();
        return screen;
    }

    private int bootReceiverState() {
        // Enabled while an alarm is set and disabled after cancelling, as the tests below check.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class));
    }

    /** Each picked weekday has one exact alarm to AlarmReceiver, at hour:minute on its next such day. */
    private void assertScheduled(int hour, int minute, int... weekdays) {
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly one alarm per weekday given, so a day scheduled twice or left out fails.
        assertEquals(weekdays.length, scheduled.size());
        for (ScheduledAlarm alarm : scheduled) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            int weekday = at.get(Calendar.DAY_OF_WEEK);
            assertTrue(Arrays.toString(weekdays) + " has " + weekday, Arrays.stream(weekdays).anyMatch(d -> d == weekday));
            // Request codes count Monday as 1 through Sunday as 7: Calendar.MONDAY (2) maps to 1
            // and Calendar.SUNDAY (1) maps to 7.
            assertEquals(weekday == Calendar.SUNDAY ? 7 : weekday - 1, shadowOf(alarm.operation).getRequestCode());
            assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
            assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(minute, at.get(Calendar.MINUTE));
            // The lower bound is a minute before now, which allows an alarm set for the current
            // minute; the upper bound is a week ahead, so each alarm is the next such weekday.
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis() - 60000);
            assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 7 * DAY);
        }
    }

    /** Starts, or starts again, RingtonePlayingService with what AlarmReceiver handed it. */
    private void runStartedService() {
        // Idling the main looper delivers pending broadcasts, so AlarmReceiver has run and started
        // the service before its intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RingtonePlayingService.class.getName(), started.getComponent().getClassName());
        // The service is created only once, so a second start reaches the same instance and its
        // player.
        if (service == null) {
            service = Robolectric.buildService(RingtonePlayingService.class, started).create();
        }
        // Each start passes flags 0 and start id 1 with the intent AlarmReceiver built.
        service.withIntent(started).startCommand(0, 1);
    }

    @Test
    public void settingSchedulesEachPickedDayAndStoresTheChoices() {
        set(7, 5, false, R.id.pazartesibutton, R.id.cumabutton);
        // Monday and Friday give two alarms at 07:05.
        assertScheduled(7, 5, Calendar.MONDAY, Calendar.FRIDAY);
        assertTrue(prefs().getBoolean("alarmkurulu", false));
        assertTrue(prefs().getBoolean("pazartesi", false));
        assertTrue(prefs().getBoolean("cuma", false));
        assertFalse(prefs().getBoolean("sali", true));
        assertEquals(7, prefs().getInt("saat", -1));
        // The minute is stored as a two-digit string and the hour as an int.
        assertEquals("05", prefs().getString("alarmdakika", null));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.alarmkuruldu)));

        // A fresh screen restores the switch and day toggles from the stored choices.
        alarmkur again = openAlarm();
        assertTrue(again.alarmac.isChecked());
        assertTrue(again.cuma_button.isChecked());
        assertFalse(again.sali_button.isChecked());
    }

    @Test
    public void settingWithNoDayTurnsItselfOff() {
        // No day is clicked, so only the switch is toggled.
        alarmkur screen = set(7, 5, false);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.alarmkurulmadi)));
        assertFalse(screen.alarmac.isChecked());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void cancellingRemovesTheAlarmsAndSendsNo() {
        alarmkur screen = set(21, 30, false, R.id.salibutton, R.id.pazarbutton);
        // Pending starts from setting the alarm are delivered and cleared, so the next started
        // service found is the one that cancelling sends.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
        screen.alarmac.performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(prefs().getBoolean("alarmkurulu", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
        assertEquals(app.getString(R.string.alarmiptal), ShadowToast.getTextOfLatestToast());
        // A second idle lets the stop request through before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no", shadowOf(app).getNextStartedService().getStringExtra("extra"));
    }

    @Test
    public void ringingPlaysVibratesNotifiesAndSchedulesNextWeekThenThePopupStopsIt() {
        Calendar now = Calendar.getInstance();
        // The alarm is set for this minute today, so that it rings on time when fired.
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
        int today = now.get(Calendar.DAY_OF_WEEK);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Listed in Calendar.DAY_OF_WEEK order, with Sunday as 1, so index today - 1 is today's
        // toggle.
        int[] toggles = {R.id.pazarbutton, R.id.pazartesibutton, R.id.salibutton, R.id.carsambabutton,
                R.id.persembebutton, R.id.cumabutton, R.id.cumartesibutton};
        set(hour, minute, true, toggles[today - 1]);
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();

        // Firing delivers the alarm's broadcast; runStartedService then hands it to the service.
        alarms.fireAlarm(alarm);
        runStartedService();
        MediaPlayer player = RingtonePlayingService.mMediaPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(R.raw.alarm, shadowOf(player).getSourceResId());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // A repeat index of 0 makes the vibration pattern loop until it is cancelled.
        assertEquals(0, shadowOf(vibrator).getRepeat());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(alarmkur.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // After ringing, the alarm for this weekday has moved on by about a week, more than six
        // days past now.
        assertTrue(next.triggerAtTime > now.getTimeInMillis() + 6 * DAY);
        assertScheduled(hour, minute, today);

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        runStartedService();
        // A second ring keeps the player that is already playing rather than making a new one.
        assertSame(player, RingtonePlayingService.mMediaPlayer);
        assertTrue(player.isPlaying());

        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The notification's saved intent opens alarmkur, which shows its stop popup while the
        // alarm rings.
        alarmkur screen = Robolectric.buildActivity(alarmkur.class, open).setup().get();
        assertTrue(screen.alarm_popup.isShowing());
        // Answering no closes the popup and leaves the alarm ringing.
        screen.popup_hayir.performClick();
        assertFalse(screen.alarm_popup.isShowing());
        assertTrue(player.isPlaying());

        screen = Robolectric.buildActivity(alarmkur.class, open).setup().get();
        // Answering yes stops the player and the vibration at once; the stop start that follows
        // resets the player and releases the wake lock.
        screen.popup_evet.performClick();
        assertFalse(player.isPlaying());
        assertTrue(shadowOf(vibrator).isCancelled());
        runStartedService();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void destroyingTheRingingServiceStopsTheAlarm() {
        // Vibration is turned on in the stored choices, since this alarm is sent straight to the
        // receiver without the setting screen.
        prefs().edit().putBoolean("titresimacik", true).commit();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("extra", "yes").putExtra("quote id", "0"));
        runStartedService();
        MediaPlayer player = RingtonePlayingService.mMediaPlayer;
        assertTrue(player.isPlaying());

        // Destroying the service alone stops sound and vibration and releases the wake lock.
        service.destroy();
        assertFalse(player.isPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isCancelled());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void rebootReschedulesOnlyASetAlarm() {
        // With no alarm set, a boot schedules nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.peekNextScheduledAlarm());

        set(6, 45, false, R.id.carsambabutton, R.id.cumartesibutton);
        // Clearing the scheduled alarms leaves only those that the boot broadcast makes.
        ShadowAlarmManager.reset();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertScheduled(6, 45, Calendar.WEDNESDAY, Calendar.SATURDAY);
    }
}
