/*
 * On a button press, checks whether the device has a default proximity sensor and shows one of two
 * messages, with the missing-sensor message in red.
 */
package com.obmeren.sinavasistaninoads;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class yardim extends Activity {
    SensorManager sensormanager;
    Button kontrol;
    TextView kontrolyazi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sorunvar);

        kontrol = findViewById(R.id.kontrolet);
        kontrolyazi = findViewById(R.id.kontrolyazi);
        sensormanager = (SensorManager) getSystemService(SENSOR_SERVICE);
        kontrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDefaultSensor returns null when no such sensor exists. The red colour is set
                // only in the missing branch and is never reset.
                if (sensormanager.getDefaultSensor(Sensor.TYPE_PROXIMITY)!= null){
                    kontrolyazi.setText(getString(R.string.sensorvar));
                } else {
                    kontrolyazi.setText(getString(R.string.sensoryok));
                    kontrolyazi.setTextColor(Color.RED);

                }
            }
        });
    }
}
