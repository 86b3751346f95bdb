/*
 * Counts repetitions with the proximity sensor. Each reading of exactly 0 plays a beep, raises the
 * number on screen by one and adds one to a per-day total in the pushup_xml preferences. The
 * sensor listener and the keep-screen-on flag follow visibility through onCreate, onStop and
 * onRestart. The sound player is released in onDestroy.
 */
package com.obmeren.sinavasistaninoads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class sayac extends Activity implements SensorEventListener {
    TextView sayac;
    MediaPlayer sayacses;
    SensorManager sensormanager;
    Sensor yakinliksensoru;
    Button sifirla;
    /**
     * sayi is the count on screen and kayitli is the stored daily total just read. Both are
     * rewritten on each counted reading.
     */
    int sayi,kayitli;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    String gun,ay,yil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sayac);
        // Keeps the screen on during counting; the flag is cleared again in onStop and set again
        // in onRestart.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sayacses = MediaPlayer.create(this, R.raw.beep);
        sensormanager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        yakinliksensoru = sensormanager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        sayac = findViewById(R.id.sayac);
        sifirla = findViewById(R.id.sifirla);

        sharedPref = getSharedPreferences("pushup_xml", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.alpha);

        sensormanager.registerListener(sayac.this, yakinliksensoru, SensorManager.SENSOR_DELAY_NORMAL);

        // Date parts are captured once here, so counts made after midnight still go to the day
        // this screen opened on. Calendar.MONTH is zero-based, hence +1. The day has two digits,
        // so that the 1st of November and the 11th of January give different keys.
        gun = String.format(Locale.US, "%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        ay = Integer.toString(Calendar.getInstance().get(Calendar.MONTH) + 1);
        yil = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));

        sifirla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sifirla.startAnimation(animAlpha);
                // Resets only the displayed number, which onSensorChanged reads back as its
                // starting point. The daily total in preferences keeps growing.
                sayac.setText("0");
            }
        });
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        float degerYakinlik = event.values[0];
        // Only an exact 0 counts; larger distance readings, when nothing is close, are ignored.
        if (degerYakinlik == 0){
            sayacses.start();
            sayi = Integer.valueOf(sayac.getText().toString());
            sayi+=1;
            sayac.setText(Integer.toString(sayi));
            // The key joins the day, month and year strings with "free". For day 5 and month 3 it
            // starts with "053", followed by the year.
            kayitli = sharedPref.getInt(gun+ay+yil+"free",0);
            editor.putInt(gun+ay+yil+"free",kayitli+1);
            editor.apply();
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unregisters after super. onStop then runs as the activity leaves and unregisters again.
        sensormanager.unregisterListener(sayac.this,sensormanager.getDefaultSensor(Sensor.TYPE_PROXIMITY));
    }
    @Override
    protected void onStop() {
        super.onStop();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stops counting while the screen is not visible. onRestart registers the listener again
        // when the user returns.
        sensormanager.unregisterListener(sayac.this, yakinliksensoru);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sensormanager.registerListener(sayac.this, yakinliksensoru, SensorManager.SENSOR_DELAY_NORMAL);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player created in onCreate, so sayacses must not be used after this point.
        sayacses.release();
    }
}
