/*
 * Difficulty picker: each of the three buttons stores its level (1, 2 or 3) in the static zorluk,
 * flashes the shared alpha animation and opens the ANTRENMANLISTE action through an implicit
 * intent.
 */
package com.obmeren.sinavasistaninoads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

public class antrenmandevam extends Activity{
    Button kolay,orta,zor;
    /**
     * Static, so the chosen level stays readable from other classes without travelling in the
     * intent. It is 0 until a button is pressed and keeps the last choice while the process lives.
     */
    public static int zorluk;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antrenmandevam);

        kolay = findViewById(R.id.kolay);
        orta = findViewById(R.id.orta);
        zor = findViewById(R.id.zor);

        final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.alpha);

        kolay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before startActivity, so the value is already in place when the next screen
                // is created.
                zorluk=1;
                kolay.startAnimation(animAlpha);
                    startActivity(new Intent("com.obmeren.sinavasistaninoads.ANTRENMANLISTE"));

            }
        });

        orta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zorluk=2;
                orta.startAnimation(animAlpha);
                    startActivity(new Intent("com.obmeren.sinavasistaninoads.ANTRENMANLISTE"));

            }
        });

        zor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zorluk =3;
                zor.startAnimation(animAlpha);
                    startActivity(new Intent("com.obmeren.sinavasistaninoads.ANTRENMANLISTE"));

            }
        });
    }

}
