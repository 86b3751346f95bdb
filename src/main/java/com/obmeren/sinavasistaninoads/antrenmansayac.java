/*
 * Runs one session of the chosen program. It takes the level, week and day either from a saved
 * record or from the picker screens' static fields, looks up that day's set targets, and counts
 * each near proximity reading toward the current set. A full set calls setBitti, which moves the
 * set index on and starts a rest countdown that blocks counting until it ends. Every counted
 * reading also raises the day's stored training total in pushup_xml, which istatistik reads. The
 * sensor listener is registered in onCreate and onRestart and removed in onStop, so counting stops
 * while the screen is not visible.
 */
package com.obmeren.sinavasistaninoads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Training session screen. Counts the sets of one program session with the proximity sensor, as
 * sayac does, with a rest countdown between sets, and can save the session as the record that
 * devamet offers to resume.
 */
public class antrenmansayac extends Activity implements SensorEventListener {

    /**
     * Set targets by level (kolay, orta, zor), week 1 to 6 and day 1, 3, 5, nine sets at most.
     */
    static final int[][][][] setler = {
        {   // kolay
            {{2, 3, 2, 3, 4}, {3, 4, 3, 4, 5}, {4, 5, 4, 5, 4, 6}},
            {{5, 6, 5, 6, 7}, {6, 7, 6, 7, 8}, {7, 8, 7, 8, 7, 9}},
            {{8, 9, 8, 9, 8, 12}, {9, 10, 9, 10, 9, 13}, {10, 11, 10, 11, 10, 11, 14}},
            {{11, 12, 11, 12, 11, 15}, {12, 13, 12, 13, 12, 16}, {13, 14, 13, 14, 13, 14, 17}},
            {{14, 15, 14, 15, 14, 15, 14, 18}, {15, 16, 15, 16, 15, 16, 15, 19}, {16, 17, 16, 17, 16, 17, 16, 17, 20}},
            {{17, 18, 17, 18, 17, 18, 17, 21}, {18, 19, 18, 19, 18, 19, 18, 22}, {19, 20, 19, 20, 19, 20, 19, 20, 23}},
        },
        {   // orta
            {{3, 4, 3, 4, 6}, {4, 6, 4, 6, 8}, {6, 8, 6, 8, 6, 9}},
            {{8, 9, 8, 9, 10}, {9, 10, 9, 10, 12}, {10, 12, 10, 12, 10, 14}},
            {{12, 14, 12, 14, 12, 17}, {14, 15, 14, 15, 14, 18}, {15, 16, 15, 16, 15, 16, 20}},
            {{16, 18, 16, 18, 16, 22}, {18, 20, 18, 20, 18, 23}, {20, 21, 20, 21, 20, 21, 24}},
            {{21, 22, 21, 22, 21, 22, 21, 26}, {22, 24, 22, 24, 22, 24, 22, 28}, {24, 26, 24, 26, 24, 26, 24, 26, 29}},
            {{26, 27, 26, 27, 26, 27, 26, 30}, {27, 28, 27, 28, 27, 28, 27, 32}, {28, 30, 28, 30, 28, 30, 28, 30, 34}},
        },
        {   // zor
            {{4, 6, 4, 6, 8}, {6, 8, 6, 8, 10}, {8, 10, 8, 10, 8, 12}},
            {{10, 12, 10, 12, 14}, {12, 14, 12, 14, 16}, {14, 16, 14, 16, 14, 18}},
            {{16, 18, 16, 18, 16, 22}, {18, 20, 18, 20, 18, 24}, {20, 22, 20, 22, 20, 22, 26}},
            {{22, 24, 22, 24, 22, 28}, {24, 26, 24, 26, 24, 30}, {26, 28, 26, 28, 26, 28, 32}},
            {{28, 30, 28, 30, 28, 30, 28, 34}, {30, 32, 30, 32, 30, 32, 30, 36}, {32, 34, 32, 34, 32, 34, 32, 34, 38}},
            {{34, 36, 34, 36, 34, 36, 34, 40}, {36, 38, 36, 38, 36, 38, 36, 42}, {38, 40, 38, 40, 38, 40, 38, 40, 44}},
        },
    };
    /** Rest between two sets, in seconds. */
    static final int DINLENME = 60;

    TextView gerisayim, sayac, set, toplamsayi;
    TextView[] setsayi;
    Button kaydet, kayitevet, kayithayir;
    Dialog popup_kayit;
    MediaPlayer sayacses, setses;
    SensorManager sensormanager;
    Sensor yakinliksensoru;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * sayi is the current set's count, toplam the session's total, and kayitli the day's stored
     * total, read just before it is raised.
     */
    int zorluk, hafta, gun, sayi, toplam, kayitli;
    /** Index of the set being counted; equal to the number of sets once the session is over. */
    int siradakiset;
    /**
     * Targets of the session's sets in order; its length, from five to nine, is the number of
     * sets.
     */
    int[] hedefler;
    /** True while the rest countdown runs; readings then do not count. */
    boolean dinlenme;
    /**
     * Day part of the preference key for the day's training total, built once in onCreate and
     * reused for every reading.
     */
    String tarih;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antrenmansayac);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sharedPref = getSharedPreferences("pushup_xml", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        // A record opened from devamet's popup wins over the picker's choices; "kayitsonraki"
        // moves on to the session after it: day 1, 3, 5, then day 1 of the next week.
        if (sharedPref.getBoolean("kayitac", false)) {
            zorluk = sharedPref.getInt("kayitzorluk", 1);
            hafta = sharedPref.getInt("kayithafta", 1);
            gun = sharedPref.getInt("kayitgun", 1);
            // At day 5 of week 6 neither branch applies, so the same session opens again.
            if (sharedPref.getBoolean("kayitsonraki", false)) {
                if (gun < 5) {
                    gun += 2;
                } else if (hafta < 6) {
                    gun = 1;
                    hafta += 1;
                }
            }
        } else {
            // Without a record the choice comes from static fields that the picker screens set
            // before this one opens.
            zorluk = antrenmandevam.zorluk;
            hafta = antrenmanliste.hafta;
            gun = gunler.gun;
        }
        // Days 1, 3 and 5 map to indexes 0, 1 and 2 by integer division. For example zorluk 2,
        // week 3, day 5 gives setler[1][2][2], the seven targets 15, 16, 15, 16, 15, 16, 20.
        hedefler = setler[zorluk - 1][hafta - 1][gun / 2];

        gerisayim = findViewById(R.id.gerisayim);
        sayac = findViewById(R.id.sayac);
        set = findViewById(R.id.set);
        toplamsayi = findViewById(R.id.toplamsayi_text);
        kaydet = findViewById(R.id.kaydetbutton);
        setsayi = new TextView[] {findViewById(R.id.set1sayi), findViewById(R.id.set2sayi),
                findViewById(R.id.set3sayi), findViewById(R.id.set4sayi),
                findViewById(R.id.set5sayi), findViewById(R.id.set6sayi),
                findViewById(R.id.set7sayi), findViewById(R.id.set8sayi),
                findViewById(R.id.set9sayi)};
        // Only the first hedefler.length labels get a target; the rest of the nine are left as
        // they are.
        for (int i = 0; i < hedefler.length; i++) {
            setsayi[i].setText(Integer.toString(hedefler[i]));
        }
        set.setText(getString(R.string.yenisettext) + " 1");
        toplamsayi.setText(getString(R.string.toplamtext) + " 0");

        sayacses = MediaPlayer.create(this, R.raw.beep);
        setses = MediaPlayer.create(this, R.raw.uzunbeep);
        sensormanager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        yakinliksensoru = sensormanager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // This registration stays paired with the unregisterListener in onStop; onRestart
        // registers again after the screen comes back.
        sensormanager.registerListener(antrenmansayac.this, yakinliksensoru, SensorManager.SENSOR_DELAY_NORMAL);

        // The day's key is taken as sayac takes it, with "training" in place of "free".
        tarih = String.format(Locale.US, "%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                + Integer.toString(Calendar.getInstance().get(Calendar.MONTH) + 1)
                + Integer.toString(Calendar.getInstance().get(Calendar.YEAR));

        final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.alpha);

        popup_kayit = new Dialog(this);
        popup_kayit.setContentView(R.layout.kayitpopup);
        popup_kayit.setTitle(getString(R.string.kaydet));
        kayitevet = popup_kayit.findViewById(R.id.kayitpopupevet);
        kayithayir = popup_kayit.findViewById(R.id.kayitpopuphayir);

        // The save button only asks; the record is written by the popup's yes button.
        kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kaydet.startAnimation(animAlpha);
                popup_kayit.show();
            }
        });

        kayitevet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record holds the level, week and day of this session, after any kayitsonraki
                // step, so devamet later names this session; kayitac is left as it is.
                editor.putBoolean("kayitvar", true);
                editor.putInt("kayitzorluk", zorluk);
                editor.putInt("kayithafta", hafta);
                editor.putInt("kayitgun", gun);
                editor.apply();
                popup_kayit.dismiss();
            }
        });

        kayithayir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_kayit.dismiss();
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only a reading of exactly 0 is taken as near, and it counts only outside a rest and
        // before the last set is done.
        if (event.values[0] == 0 && !dinlenme && siradakiset < hedefler.length) {
            sayacses.start();
            // The count is taken from the label rather than a field, so setBitti's reset of the
            // label to "0" is what starts a set over.
            sayi = Integer.valueOf(sayac.getText().toString()) + 1;
            sayac.setText(Integer.toString(sayi));
            toplam += 1;
            toplamsayi.setText(getString(R.string.toplamtext) + " " + toplam);
            // The key is the two-digit day, the unpadded month and the year, then "training": day
            // 5 of the third month gives "05", "3", the four-digit year, then "training". The
            // stored value is read and written on every reading, so it keeps adding to counts from
            // earlier sessions of the same day.
            kayitli = sharedPref.getInt(tarih + "training", 0);
            editor.putInt(tarih + "training", kayitli + 1);
            editor.apply();
            // With a target of 3, the third near reading makes sayi 3 and ends the set; >= also
            // ends it if the label already stood higher.
            if (sayi >= hedefler[siradakiset]) {
                setBitti();
            }
        }
    }

    /** Ends the current set: the long beep, then either the end of the session or a rest. */
    void setBitti() {
        // The index moves on before the end check, so after the last of, say, five sets it is 5
        // and onSensorChanged counts no more.
        setses.start();
        siradakiset += 1;
        if (siradakiset == hedefler.length) {
            set.setText(getString(R.string.antrenmanbitti));
            // No rest follows the last set, and the count label keeps its final value.
            return;
        }
        set.setText(getString(R.string.yenisettext) + " " + (siradakiset + 1));
        sayac.setText("0");
        // dinlenme goes true before the timer starts and back to false only in onFinish.
        dinlenme = true;
        // DINLENME is in seconds, so it is turned into milliseconds here; ticks come every 1000
        // ms.
        new CountDownTimer(DINLENME * 1000, 1000) {
            @Override
            public void onTick(long kalan) {
                // Remaining milliseconds are rounded up to whole seconds, so 59400 ms shows 60 and
                // 400 ms shows 1.
                gerisayim.setText(getString(R.string.gerisayim) + " " + ((kalan + 999) / 1000) + " "
                        + getString(R.string.saniyetext));
            }

            @Override
            public void onFinish() {
                gerisayim.setText(getString(R.string.dinlenmebitti));
                dinlenme = false;
            }
        }.start();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The listener is removed here as well as in onStop.
        sensormanager.unregisterListener(antrenmansayac.this, yakinliksensoru);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The keep-screen-on flag is cleared while the screen is hidden and set again in
        // onRestart.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sensormanager.unregisterListener(antrenmansayac.this, yakinliksensoru);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sensormanager.registerListener(antrenmansayac.this, yakinliksensoru, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players are created once in onCreate and released only here.
        sayacses.release();
        setses.release();
    }
}
