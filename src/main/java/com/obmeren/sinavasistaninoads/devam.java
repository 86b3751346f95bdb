/*
 * Main menu screen. On creation it shows an intro dialog unless the "acilis_goster" preference in
 * "pushup_xml" is false, and the dialog's checkbox writes that preference back. Three buttons each
 * flash an alpha animation and open their screen through an implicit action: statistics, alarm
 * setup and continue. The options menu adds a help entry.
 */
package com.obmeren.sinavasistaninoads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class devam extends Activity  {
    Button devamet,istatistikler,alarmkur,popupButton;
    CheckBox popupCheckBox;
    Dialog popup_acilis_dialog;
    boolean acilisGoster;
    String dil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devam);
        // The same "pushup_xml" file that the alarm service reads; editor is final so the checkbox
        // listener can use it.
        SharedPreferences sharedPref = getSharedPreferences("pushup_xml", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPref.edit();

        dil = sharedPref.getString("dil",null);

        devamet = findViewById(R.id.devamet);
        istatistikler = findViewById(R.id.istatistik_button);
        alarmkur = findViewById(R.id.alarmkur);

        final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.alpha);

        popup_acilis_dialog = new Dialog(this);
        popup_acilis_dialog.setContentView(R.layout.popupacilis);
        popup_acilis_dialog.setTitle(getString(R.string.acilis_popup_baslik));

        // A tap outside the dialog does not close it; popupButton dismisses it.
        popup_acilis_dialog.setCanceledOnTouchOutside(false);

        popupCheckBox = popup_acilis_dialog.findViewById(R.id.popup_check_box);
        popupButton = popup_acilis_dialog.findViewById(R.id.popup_button);

        // Defaults to true, so the dialog appears on the first launch and keeps appearing until
        // the box is checked.
        acilisGoster = sharedPref.getBoolean("acilis_goster", true);

        // Horizontal padding of one eleventh of the display width on each side, using integer
        // division. A 1080-pixel-wide screen gives 1080 / 11 = 98 pixels left and right.
        istatistikler.setPadding( this.getWindowManager().getDefaultDisplay().getWidth()/11,0, this.getWindowManager().getDefaultDisplay().getWidth()/11,0);


        if(acilisGoster) {
            popup_acilis_dialog.show();
        }

        // Checked stores false, so the next onCreate skips the dialog; unchecking stores true
        // again. commit() writes synchronously, so the choice is saved even if the activity closes
        // right after.
        popupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked){
                    editor.putBoolean("acilis_goster",false);
                    editor.commit();
                }
                else{
                    editor.putBoolean("acilis_goster",true);
                    editor.commit();
                }
            }
        });

        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing does not touch the preference; only the checkbox changes whether the
                // dialog shows next time.
                popup_acilis_dialog.dismiss();
            }
        });

        istatistikler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                istatistikler.startAnimation(animAlpha);
                    startActivity(new Intent(
                            "com.obmeren.sinavasistaninoads.ISTATISTIK"));
            }
        });


        alarmkur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmkur.startAnimation(animAlpha);

                // The animation is started first, but startActivity follows at once, so the new
                // screen may open before the flash ends.
                startActivity(new Intent(
                                "com.obmeren.sinavasistaninoads.ALARMKUR"));
            }
        });


        devamet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devamet.startAnimation(animAlpha);

                startActivity(new Intent(
                        "com.obmeren.sinavasistaninoads.DEVAMET"));
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the help item; any other item goes to the default handling.
        switch (item.getItemId()) {
            case R.id.action_help:
                startActivity(new Intent("com.obmeren.sinavasistaninoads.YARDIM"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
