/*
 * Picks the app's display language once and then passes straight on. The choice is kept under
 * "dil" in the "pushup_xml" preferences and mirrored in the static field dil. With no saved value
 * the two images act as buttons. Otherwise the saved locale is applied, the images are hidden and
 * the screen forwards at once. Either way it starts the activity for the DEVAM action and finishes
 * itself, so it does not stay on the back stack.
 */
package com.obmeren.sinavasistaninoads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Locale;

public class MainActivity extends Activity {

    ImageView image_tr,image_en;
    /**
     * Public and static, holding "tr", "en" or null; it is set from preferences each time this
     * activity is created.
     */
    public static String dil =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        image_tr = findViewById(R.id.image_tr);
        image_en = findViewById(R.id.image_en);


        final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.alpha);


        SharedPreferences sharedPref = getSharedPreferences("pushup_xml", Context.MODE_PRIVATE);
        // One editor is shared by both click handlers. commit writes synchronously, so the choice
        // is stored before the next activity starts.
        final SharedPreferences.Editor editor = sharedPref.edit();

        dil  = sharedPref.getString("dil", null);

        // A fresh Configuration holding only the locale chosen below, passed to
        // updateConfiguration with null display metrics.
        final Configuration config = new Configuration();

        if(dil==null){

            image_tr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Applies Turkish to this app's resources, saves "tr", then moves on; the
                    // English handler below does the same with "en".
                    config.locale = new Locale("tr", "TR");
                    getResources().updateConfiguration(config, null);
                    image_tr.startAnimation(animAlpha);
                    editor.putString("dil", "tr");
                    editor.commit();
                    MainActivity.this.startActivity(new Intent("com.obmeren.sinavasistaninoads.DEVAM"));
                    finish();
                }
            });

            image_en.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    config.locale = Locale.ENGLISH;
                    getResources().updateConfiguration(config, null);
                    image_en.startAnimation(animAlpha);
                    editor.putString("dil", "en");
                    editor.commit();
                    MainActivity.this.startActivity(new Intent("com.obmeren.sinavasistaninoads.DEVAM"));
                    finish();
                }
            });

        }else{

            // A saved value other than "tr" or "en" leaves the locale unchanged but still
            // forwards.
            if(dil.equals("tr")){
                config.locale = new Locale("tr", "TR");
                getResources().updateConfiguration(config, null);
            }else if(dil.equals("en")){
                config.locale = Locale.ENGLISH;
                getResources().updateConfiguration(config, null);
            }

            image_tr.setVisibility(View.INVISIBLE);
            image_en.setVisibility(View.INVISIBLE);
            startActivity(new Intent("com.obmeren.sinavasistaninoads.DEVAM"));
            finish();
        }
    }
}
