/*
 * Lets the user pick one of three training days for the week read from antrenmanliste.hafta. The
 * labels show the program day numbers for that week. Each button stores 1, 3 or 5 in the static
 * gun field and then starts the ANTRENMANSAYAC screen. The week is fixed for each instance, while
 * gun is shared through the class.
 */
package com.obmeren.sinavasistaninoads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

public class gunler extends Activity {
    TextView birincitext,ucuncutext,besincitext;
    Button birincigun,ucuncugun,besincigun;
    /**
     * Field initializers run when the object is constructed, before onCreate, so the week is read
     * only once. A later change to antrenmanliste.hafta does not reach this instance.
     */
    final int hafta = antrenmanliste.hafta;
    /**
     * Static, so the chosen day outlives this activity and can be read without a reference to it.
     * It keeps the last choice until another day button is pressed.
     */
    public static int gun;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gunler);

        birincitext = findViewById(R.id.birincitext);
        ucuncutext = findViewById(R.id.ucuncutext);
        besincitext = findViewById(R.id.besincitext);

        birincigun = findViewById(R.id.birincigun);
        ucuncugun = findViewById(R.id.ucuncugun);
        besincigun = findViewById(R.id.besincigun);
        final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.alpha);

        // Program days are 7*(hafta-1) plus 1, 3 and 5; for week 4 that gives 22, 24 and 26. Week
        // 1 uses the gunu1 and gunu3 suffixes where the other weeks use gunu. A week outside 1 to
        // 6 leaves the labels as the layout defines them.
        switch (hafta) {
            case 1:
                birincitext.setText(getString(R.string.programın) + " 1" + getString(R.string.gunu1));
                ucuncutext.setText(getString(R.string.programın) + " 3" + getString(R.string.gunu3));
                besincitext.setText(getString(R.string.programın) + " 5" + getString(R.string.gunu));
                break;
            case 2:
                birincitext.setText(getString(R.string.programın) + " 8" + getString(R.string.gunu));
                ucuncutext.setText(getString(R.string.programın) + " 10" + getString(R.string.gunu));
                besincitext.setText(getString(R.string.programın) + " 12" + getString(R.string.gunu));
                break;
            case 3:
                birincitext.setText(getString(R.string.programın) + " 15" + getString(R.string.gunu));
                ucuncutext.setText(getString(R.string.programın) + " 17" + getString(R.string.gunu));
                besincitext.setText(getString(R.string.programın) + " 19" + getString(R.string.gunu));
                break;
            case 4:
                birincitext.setText(getString(R.string.programın) + " 22" + getString(R.string.gunu));
                ucuncutext.setText(getString(R.string.programın) + " 24" + getString(R.string.gunu));
                besincitext.setText(getString(R.string.programın) + " 26" + getString(R.string.gunu));
                break;
            case 5:
                birincitext.setText(getString(R.string.programın) + " 29" + getString(R.string.gunu));
                ucuncutext.setText(getString(R.string.programın) + " 31" + getString(R.string.gunu));
                besincitext.setText(getString(R.string.programın) + " 33" + getString(R.string.gunu));
                break;
            case 6:
                birincitext.setText(getString(R.string.programın) + " 36" + getString(R.string.gunu));
                ucuncutext.setText(getString(R.string.programın) + " 38" + getString(R.string.gunu));
                besincitext.setText(getString(R.string.programın) + " 40" + getString(R.string.gunu));
                break;
        }

        birincigun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned before startActivity is called, so gun already holds the choice when
                // the next screen starts.
                gun = 1;
                birincigun.startAnimation(animAlpha);
                startActivity(new Intent("com.obmeren.sinavasistaninoads.ANTRENMANSAYAC"));
            }
        });

        ucuncugun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gun = 3;
                ucuncugun.startAnimation(animAlpha);
                startActivity(new Intent("com.obmeren.sinavasistaninoads.ANTRENMANSAYAC"));
            }
        });

        besincigun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gun = 5;
                besincigun.startAnimation(animAlpha);
                startActivity(new Intent("com.obmeren.sinavasistaninoads.ANTRENMANSAYAC"));
            }
        });
    }
}
