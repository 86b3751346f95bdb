/*
 * Runs the training counter through its real screens. pick clicks level, week and day buttons to
 * reach a session, and assertSession compares the shown set labels with the static setler table.
 * One test runs a whole easy first-day session, with its rests and stored totals. The other saves
 * a session, then resumes it or skips past it from the workout menu.
 */
package com.obmeren.sinavasistaninoads;

import static com.obmeren.sinavasistaninoads.Screens.next;
import static com.obmeren.sinavasistaninoads.Screens.prefs;
import static com.obmeren.sinavasistaninoads.Screens.reading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    @Before
    public void setUp() {
        Screens.device();
    }

    /** Opens the session that the program picker gives for a level, a week and a day button. */
    private antrenmansayac pick(int level, int week, int day) {
        antrenmandevam levels = Robolectric.buildActivity(antrenmandevam.class).setup().get();
        levels.findViewById(level).performClick();
        antrenmanliste weeks = next(levels, "ANTRENMANLISTE", antrenmanliste.class);
        weeks.findViewById(week).performClick();
        gunler days = next(weeks, "GUNLER", gunler.class);
        days.findViewById(day).performClick();
        return next(days, "ANTRENMANSAYAC", antrenmansayac.class);
    }

    private static String text(antrenmansayac session, int id) {
        return ((android.widget.TextView) session.findViewById(id)).getText().toString();
    }

    private static void assertSession(antrenmansayac session, int level, int week, int day) {
        // Day buttons are odd numbers, so day / 2 maps days 1, 3 and 5 to indexes 0, 1 and 2;
        // level and week are 1-based.
        int[] targets = antrenmansayac.setler[level - 1][week - 1][day / 2];
        assertEquals(Integer.toString(targets[0]), text(session, R.id.set1sayi));
        assertEquals(Integer.toString(targets[targets.length - 1]), session.setsayi[targets.length - 1].getText().toString());
        // The ninth label must be blank when the session has fewer than nine sets.
        assertEquals(targets.length == 9 ? Integer.toString(targets[8]) : "", text(session, R.id.set9sayi));
    }

    @Test
    public void aSetEndsAtItsTargetThenRestsThenTheNextSetCountsUntilTheEnd() {
        antrenmansayac session = pick(R.id.kolay, R.id.hafta1, R.id.birincigun);
        assertSession(session, 1, 1, 1);
        int[] targets = antrenmansayac.setler[0][0][0];
        assertEquals("", text(session, R.id.set6sayi));

        // Exactly targets[0] readings finish set 1: the sound starts, the label moves to set 2 and
        // the counter goes back to 0.
        for (int i = 0; i < targets[0]; i++) {
            reading(0);
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(session.setses).getState());
        assertEquals("Set 2", text(session, R.id.set));
        assertEquals("0", text(session, R.id.sayac));
        // Ten seconds into the rest the countdown shows 50 seconds left, and a reading taken
        // during the rest is not counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Rest: 50 seconds", text(session, R.id.gerisayim));
        reading(0);
        assertEquals("0", text(session, R.id.sayac));

        // Waiting DINLENME seconds ends the rest. After that, a reading of 0 followed by a reading
        // of 1 gives one count, and the total adds it to targets[0].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(antrenmansayac.DINLENME));
        assertEquals(session.getString(R.string.dinlenmebitti), text(session, R.id.gerisayim));
        reading(0);
        reading(1);
        assertEquals("1", text(session, R.id.sayac));
        assertEquals("Total: " + (targets[0] + 1), text(session, R.id.toplamsayi_text));

        // done holds the expected stored training total. Set 2's loop starts at 1 because one of
        // its counts was already made above; for example, a target of 5 needs four more readings.
        int done = targets[0] + 1;
        for (int set = 1; set < targets.length; set++) {
            for (int i = set == 1 ? 1 : 0; i < targets[set]; i++) {
                reading(0);
                done++;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(antrenmansayac.DINLENME));
        }
        assertEquals(session.getString(R.string.antrenmanbitti), text(session, R.id.set));
        // This reading comes after the session has ended and must not raise the stored total
        // checked next.
        reading(0);
        Calendar now = Calendar.getInstance();
        // The key joins the two-digit day, the unpadded 1-based month and the year, so day 7 of
        // month 3 starts with "073".
        String day = String.format("%02d", now.get(Calendar.DAY_OF_MONTH)) + (now.get(Calendar.MONTH) + 1) + now.get(Calendar.YEAR);
        assertEquals(done, prefs().getInt(day + "training", 0));
        assertEquals(0, prefs().getInt(day + "free", 0));

        // Left by the home button: nothing is counted until the session is back.
        ActivityController<antrenmansayac> again = Robolectric.buildActivity(antrenmansayac.class, session.getIntent()).setup();
        again.pause().stop();
        reading(0);
        assertEquals("0", text(again.get(), R.id.sayac));
        again.restart().resume();
        reading(0);
        assertEquals("1", text(again.get(), R.id.sayac));
    }

    @Test
    public void aSavedSessionIsNamedAndResumedOrPassedThroughTheWorkoutMenu() {
        // Medium, week 2, day 5 is the last day button used, so skipping past it goes to week 3,
        // day 1.
        antrenmansayac session = pick(R.id.orta, R.id.hafta2, R.id.besincigun);
        assertSession(session, 2, 2, 5);
        // Declining in the popup closes it and stores nothing; accepting sets kayitvar.
        session.kaydet.performClick();
        session.kayithayir.performClick();
        assertFalse(session.popup_kayit.isShowing());
        assertFalse(prefs().getBoolean("kayitvar", false));
        session.kaydet.performClick();
        session.kayitevet.performClick();
        assertTrue(prefs().getBoolean("kayitvar", false));

        devamet workouts = Robolectric.buildActivity(devamet.class).setup().get();
        workouts.antrenman.performClick();
        assertEquals("Medium, Week 2, Fifth day", workouts.antrenmankayit.getText().toString());
        workouts.kayitdevam.performClick();
        assertSession(next(workouts, "ANTRENMANSAYAC", antrenmansayac.class), 2, 2, 5);

        // The later button opens the session after the saved one, not the saved one itself.
        workouts.antrenman.performClick();
        workouts.kayitsonra.performClick();
        assertSession(next(workouts, "ANTRENMANSAYAC", antrenmansayac.class), 2, 3, 1);

        // With the saved day set to 1, the next session is week 2, day 3. So the earlier skip left
        // the saved week at 2, and days step by two.
        prefs().edit().putInt("kayitgun", 1).commit();
        workouts.antrenman.performClick();
        workouts.kayitsonra.performClick();
        assertSession(next(workouts, "ANTRENMANSAYAC", antrenmansayac.class), 2, 2, 3);
    }
}
