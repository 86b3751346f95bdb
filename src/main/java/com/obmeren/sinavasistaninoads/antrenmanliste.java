/*
 * Week picker: each of the six buttons stores its number (1 to 6) in the static hafta, flashes the
 * shared alpha animation and opens the GUNLER action through an implicit intent. It works the same
 * way as the difficulty screen, which sets zorluk before this list is shown.
 */
package com.obmeren.sinavasistaninoads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

public class antrenmanliste extends Activity {
    Button hafta1,hafta2,hafta3,hafta4,hafta5,hafta6;
    /**
     * Static, like zorluk, so other classes can read the chosen week directly. It is 0 before any
     * tap and keeps the last week picked until the process ends.
     */
    public static int hafta;


    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antrenmanliste);


        hafta1 = findViewById(R.id.hafta1);
        hafta2 = findViewById(R.id.hafta2);
        hafta3 = findViewById(R.id.hafta3);
        hafta4 = findViewById(R.id.hafta4);
        hafta5 = findViewById(R.id.hafta5);
        hafta6 = findViewById(R.id.hafta6);

        // One animation instance is loaded once and started on whichever button was tapped.
        final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.alpha);

        hafta1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned before startActivity, so the next screen sees the new week. Tapping
                // hafta4 after hafta1, for example, overwrites 1 with 4.
                hafta=1;
                hafta1.startAnimation(animAlpha);
                    startActivity(new Intent(
                            "com.obmeren.sinavasistaninoads.GUNLER"));
                }
        });

        hafta2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hafta=2;
                hafta2.startAnimation(animAlpha);
                    startActivity(new Intent(
                                "com.obmeren.sinavasistaninoads.GUNLER"));

                }
        });

        hafta3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hafta=3;
                hafta3.startAnimation(animAlpha);
                    startActivity(new Intent(
                                "com.obmeren.sinavasistaninoads.GUNLER"));
            }
        });

        hafta4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hafta=4;
                hafta4.startAnimation(animAlpha);
                    startActivity(new Intent(
                                "com.obmeren.sinavasistaninoads.GUNLER"));


            }
        });

        hafta5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hafta=5;
                hafta5.startAnimation(animAlpha);
                    startActivity(new Intent(
                                "com.obmeren.sinavasistaninoads.GUNLER"));

            }
        });


        // The last of six identical handlers; adding a seventh week needs a new button id and the
        // same assign-animate-start steps.
        hafta6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hafta=6;
                hafta6.startAnimation(animAlpha);
                    startActivity(new Intent(
                            "com.obmeren.sinavasistaninoads.GUNLER"));

            }
        });
    }

}
