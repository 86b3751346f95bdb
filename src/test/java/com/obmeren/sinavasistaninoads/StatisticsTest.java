/*
 * Makes three free counts and one training count today, then opens the statistics screen from the
 * menu. The date picker starts on today and shows both totals. Another day shows the no-data text,
 * and going back to today brings the totals back, so the text follows the picked date.
 */
package com.obmeren.sinavasistaninoads;

import static com.obmeren.sinavasistaninoads.Screens.next;
import static com.obmeren.sinavasistaninoads.Screens.reading;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void todaysFreeAndTrainingCountsShowAndAnEmptyDaySaysSo() {
        Screens.device();
        Activity counting = Robolectric.buildActivity(sayac.class).setup().get();
        reading(0);
        reading(0);
        reading(0);
        // Each counter is left with back before the next screen is built, and the totals asserted
        // below include the readings from both screens.
        counting.onBackPressed();
        // These static fields pick level, week and day directly, without clicking through the
        // picker screens, so the training counter has a session to run.
        antrenmandevam.zorluk = 1;
        antrenmanliste.hafta = 1;
        gunler.gun = 1;
        counting = Robolectric.buildActivity(antrenmansayac.class).setup().get();
        reading(0);
        counting.onBackPressed();

        devam menu = Robolectric.buildActivity(devam.class).setup().get();
        menu.findViewById(R.id.istatistik_button).performClick();
        istatistik stats = next(menu, "ISTATISTIK", istatistik.class);
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_MONTH), stats.datePicker.getDayOfMonth());
        assertEquals("Free counting: 3\nTraining: 1", stats.datavaryok.getText().toString());

        stats.datePicker.updateDate(2025, Calendar.FEBRUARY, 14);
        assertEquals(stats.getString(R.string.datayok), stats.datavaryok.getText().toString());
        stats.datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertEquals("Free counting: 3\nTraining: 1", stats.datavaryok.getText().toString());
    }
}
