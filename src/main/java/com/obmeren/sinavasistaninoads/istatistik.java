/*
 * Shows, for one picked day, how many repetitions were stored under free counting and under
 * training. The picker's listener and the first call in onCreate both go through goster, which
 * rebuilds the day's key and reads both totals.
 */
package com.obmeren.sinavasistaninoads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Statistics screen: for the date picked, opening on today, shows the day's free-counting and
 * training totals that sayac and antrenmansayac store.
 */
public class istatistik extends Activity {
    DatePicker datePicker;
    TextView datavaryok;
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.istatistik);

        datePicker = findViewById(R.id.datePicker);
        datavaryok = findViewById(R.id.datavaryok);
        sharedPref = getSharedPreferences("pushup_xml", Context.MODE_PRIVATE);

        Calendar bugun = Calendar.getInstance();
        // init sets the picker to today and installs the listener, which calls goster again on
        // each date change.
        datePicker.init(bugun.get(Calendar.YEAR), bugun.get(Calendar.MONTH), bugun.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int yil, int ay, int gun) {
                        goster(yil, ay, gun);
                    }
                });
        goster(bugun.get(Calendar.YEAR), bugun.get(Calendar.MONTH), bugun.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Reads the day's totals under the keys sayac writes: two-digit day + month + year, then "free"
     * or "training". The month comes zero-based, as Calendar gives it.
     */
    void goster(int yil, int ay, int gun) {
        // For day 7 of month index 0 the key begins "07", "1", then the four-digit year.
        String tarih = String.format(Locale.US, "%02d", gun) + Integer.toString(ay + 1) + Integer.toString(yil);
        int serbest = sharedPref.getInt(tarih + "free", 0);
        int antrenman = sharedPref.getInt(tarih + "training", 0);
        // When both totals are 0, which includes days never stored because getInt falls back to 0,
        // the no-data text is shown instead.
        if (serbest == 0 && antrenman == 0) {
            datavaryok.setText(getString(R.string.datayok));
        } else {
            datavaryok.setText(getString(R.string.datasilfree) + ": " + serbest + "\n"
                    + getString(R.string.datasiltraining) + ": " + antrenman);
        }
    }
}
