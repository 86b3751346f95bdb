/*
 * Robolectric tests that walk the app's screens: the language choice and the launches after it,
 * the main menu's opening dialog and buttons, the help screen's sensor check, free counting with
 * the proximity sensor, the workout menu with and without a saved record, and the program picker.
 * Each test starts from Screens.device and reaches later screens with Screens.next, which also
 * checks the action and the manifest route.
 */
package com.obmeren.sinavasistaninoads;

import static com.obmeren.sinavasistaninoads.Screens.next;
import static com.obmeren.sinavasistaninoads.Screens.prefs;
import static com.obmeren.sinavasistaninoads.Screens.reading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        Screens.device();
    }

    @Test
    public void firstLaunchStoresTheLanguageAndLaterLaunchesGoStraightOn() {
        // On a first launch the chooser waits for a language image to be clicked.
        MainActivity chooser = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooser.findViewById(R.id.image_tr).performClick();
        assertEquals("tr", prefs().getString("dil", null));
        assertTrue(chooser.isFinishing());
        devam menu = next(chooser, "DEVAM", devam.class);
        // The stored "tr" shows in the menu's Turkish start label.
        assertEquals("Başla", ((TextView) menu.findViewById(R.id.devamet)).getText().toString());

        // With a language stored, a later launch finishes at once and goes straight to devam.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(later.isFinishing());
        next(later, "DEVAM", devam.class);
    }

    @Test
    public void englishImageStoresEnglish() {
        MainActivity chooser = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooser.findViewById(R.id.image_en).performClick();
        assertEquals("en", prefs().getString("dil", null));
        devam menu = next(chooser, "DEVAM", devam.class);
        // With "en" stored, the same button reads in English.
        assertEquals("Start", ((TextView) menu.findViewById(R.id.devamet)).getText().toString());
    }

    @Test
    public void mainMenuShowsTheOpeningDialogUntilTickedAndOpensEachScreen() {
        devam menu = Robolectric.buildActivity(devam.class).setup().get();
        Dialog opening = ShadowDialog.getLatestDialog();
        assertTrue(opening.isShowing());
        // Ticking the box before the button stores acilis_goster as false.
        menu.popupCheckBox.setChecked(true);
        menu.popupButton.performClick();
        assertFalse(opening.isShowing());
        assertFalse(prefs().getBoolean("acilis_goster", true));

        // Clearing the shown dialogs lets the null below prove that a new menu shows none.
        ShadowDialog.reset();
        menu = Robolectric.buildActivity(devam.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());

        menu.findViewById(R.id.devamet).performClick();
        next(menu, "DEVAMET", devamet.class);
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        next(menu, "YARDIM", yardim.class);
    }

    @Test
    public void helpSaysWhetherTheSensorIsThere() {
        yardim help = Robolectric.buildActivity(yardim.class).setup().get();
        help.kontrol.performClick();
        assertEquals(help.getString(R.string.sensorvar), help.kontrolyazi.getText().toString());

        // Removing the proximity sensor turns the check into the red no-sensor message.
        shadowOf(help.sensormanager).removeSensor(help.sensormanager.getDefaultSensor(android.hardware.Sensor.TYPE_PROXIMITY));
        help.kontrol.performClick();
        assertEquals(help.getString(R.string.sensoryok), help.kontrolyazi.getText().toString());
        assertEquals(Color.RED, help.kontrolyazi.getCurrentTextColor());
    }

    @Test
    public void freeCountingCountsNearReadingsIntoTheDaysTotal() {
        Calendar now = Calendar.getInstance();
        // Built the same way as the screens' day key: two-digit day, unpadded month, year, then
        // "free".
        String key = String.format("%02d", now.get(Calendar.DAY_OF_MONTH)) + (now.get(Calendar.MONTH) + 1) + now.get(Calendar.YEAR) + "free";
        // A stored 5 shows that readings add to an earlier total of the day instead of replacing
        // it.
        prefs().edit().putInt(key, 5).commit();
        ActivityController<sayac> screen = Robolectric.buildActivity(sayac.class).setup();
        sayac counter = screen.get();

        reading(0);
        reading(5);
        reading(0);
        // The middle reading of 5 counts nothing, so two near readings give 2 on screen and 5 + 2
        // = 7 stored.
        assertEquals("2", counter.sayac.getText().toString());
        assertEquals(7, prefs().getInt(key, 0));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(counter.sayacses).getState());

        // sifirla resets only the screen's count; the day's total goes on from 7 to 8.
        counter.sifirla.performClick();
        assertEquals("0", counter.sayac.getText().toString());
        reading(0);
        assertEquals("1", counter.sayac.getText().toString());
        assertEquals(8, prefs().getInt(key, 0));

        // Left by the home button: nothing is counted until the screen is back.
        screen.pause().stop();
        reading(0);
        assertEquals(8, prefs().getInt(key, 0));
        // Counting resumes from the label's 1, so the next reading shows 2.
        screen.restart().resume();
        reading(0);
        assertEquals("2", counter.sayac.getText().toString());
    }

    @Test
    public void workoutMenuWithoutARecordOpensTheLevelPicker() {
        devamet workouts = Robolectric.buildActivity(devamet.class).setup().get();
        // Without kayitvar stored, each button goes straight to its screen.
        workouts.serbest.performClick();
        next(workouts, "SAYAC", sayac.class);
        workouts.antrenman.performClick();
        next(workouts, "ANTRENMANDEVAM", antrenmandevam.class);
    }

    @Test
    public void workoutMenuPopupNamesTheRecordAndItsButtonsStoreTheirFlags() {
        // A record for level 2, week 3, day 5, with kayitac set.
        prefs().edit().putBoolean("kayitvar", true).putInt("kayitzorluk", 2).putInt("kayithafta", 3)
                .putInt("kayitgun", 5).putBoolean("kayitac", true).commit();
        devamet workouts = Robolectric.buildActivity(devamet.class).setup().get();
        workouts.antrenman.performClick();
        assertTrue(workouts.popup_kayit_ac.isShowing());
        // Level 2 is named Medium and day 5 Fifth day.
        assertEquals("Medium, Week 3, Fifth day", workouts.antrenmankayit.getText().toString());

        // yenikayit clears kayitac but keeps the record, then opens the picker.
        workouts.yenikayit.performClick();
        assertFalse(prefs().getBoolean("kayitac", true));
        assertTrue(prefs().getBoolean("kayitvar", false));
        next(workouts, "ANTRENMANDEVAM", antrenmandevam.class);

        workouts.antrenman.performClick();
        // kayitsil removes the record, so the next training click opens the picker with no popup.
        workouts.kayitsil.performClick();
        assertFalse(prefs().getBoolean("kayitvar", true));
        next(workouts, "ANTRENMANDEVAM", antrenmandevam.class);
        workouts.antrenman.performClick();
        assertFalse(workouts.popup_kayit_ac.isShowing());
        next(workouts, "ANTRENMANDEVAM", antrenmandevam.class);
    }

    @Test
    public void programPickerTakesLevelWeekAndDay() {
        antrenmandevam levels = Robolectric.buildActivity(antrenmandevam.class).setup().get();
        levels.zor.performClick();
        // The level goes into a static field that antrenmansayac later reads.
        assertEquals(3, antrenmandevam.zorluk);
        antrenmanliste weeks = next(levels, "ANTRENMANLISTE", antrenmanliste.class);
        weeks.hafta1.performClick();
        gunler days = next(weeks, "GUNLER", gunler.class);
        assertEquals("The program's 1st day", days.birincitext.getText().toString());
        assertEquals("The program's 3rd day", days.ucuncutext.getText().toString());

        weeks.hafta4.performClick();
        days = next(weeks, "GUNLER", gunler.class);
        // Day labels count the program's days as (week - 1) * 7 + day, so week 4 gives 22 for day
        // 1 and 26 for day 5.
        assertEquals("The program's 22th day", days.birincitext.getText().toString());
        assertEquals("The program's 26th day", days.besincitext.getText().toString());
    }
}
