/*
 * Offers two routes: a free counter screen started by the SAYAC action, and a training route that
 * first checks the pushup_xml preferences for a saved record. When kayitAyarla finds a record, a
 * dialog shows its difficulty, week and day and offers four buttons. Each button writes flags
 * through the shared editor, closes the dialog and starts either ANTRENMANSAYAC or ANTRENMANDEVAM.
 * The dialog, its buttons and kayitvar are fields, so onCreate must build the dialog before the
 * listeners are attached and kayitAyarla must run before kayitvar is checked.
 */
package com.obmeren.sinavasistaninoads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

public class devamet extends Activity {

    Button serbest,antrenman,kayitdevam,kayitsonra,yenikayit,kayitsil;
    Dialog popup_kayit_ac;
    /**
     * Holds the value last read by kayitAyarla. It is read again on every press of antrenman, so a
     * record cleared through kayitsil is seen on the next press.
     */
    boolean kayitvar;
    SharedPreferences sharedPref;
    int zorluk,hafta,gun;
    String zorlukstring,haftastring,gunstring;
    TextView antrenmankayit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devamet);

        serbest = findViewById(R.id.serbest);
        sharedPref = getSharedPreferences("pushup_xml", Context.MODE_PRIVATE);
        // One Editor is shared by all four dialog listeners. apply updates the in-memory
        // preferences at once and writes to disk in the background, so the next screen reads the
        // new flags.
        final SharedPreferences.Editor editor = sharedPref.edit();
        final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.alpha);

            // The dialog's content view must be set before its buttons are looked up from it, and
            // the listeners attached below depend on these lookups not returning null.
            popup_kayit_ac = new Dialog(this);
            popup_kayit_ac.setContentView(R.layout.kayitacpopup);
            popup_kayit_ac.setTitle(getString(R.string.kayitbulundu));
            popup_kayit_ac.setCanceledOnTouchOutside(false);
            kayitdevam = popup_kayit_ac.findViewById(R.id.kayitliantrenman);
            kayitsonra = popup_kayit_ac.findViewById(R.id.sonrakiantrenman);
            yenikayit = popup_kayit_ac.findViewById(R.id.yeniantrenman);
            kayitsil = popup_kayit_ac.findViewById(R.id.kaydisil);
            antrenmankayit = popup_kayit_ac.findViewById(R.id.antrenmankayitstirng);

        serbest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serbest.startAnimation(animAlpha);
                startActivity(new Intent("com.obmeren.sinavasistaninoads.SAYAC"));
            }
        });

        antrenman = findViewById(R.id.btnantrenman);
        antrenman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                antrenman.startAnimation(animAlpha);
                // Runs before the check so that kayitvar and the dialog text match the preferences
                // as they are now, not as they were when onCreate ran.
                kayitAyarla();
                if (kayitvar) {
                    popup_kayit_ac.show();
                } else {
                    startActivity(new Intent("com.obmeren.sinavasistaninoads.ANTRENMANDEVAM"));
                }
            }
        });

        kayitdevam.setOnClickListener(new View.OnClickListener() {
           @Override
           public  void onClick(View view) {
               kayitdevam.startAnimation(animAlpha);
               // kayitdevam and kayitsonra write the same keys and start the same screen. They
               // differ only in kayitsonraki, which is false here and true there.
               editor.putBoolean("kayitac",true);
               editor.putBoolean("kayitsonraki",false);
               editor.apply();
               popup_kayit_ac.dismiss();
               startActivity(new Intent("com.obmeren.sinavasistaninoads.ANTRENMANSAYAC"));
           }
        });

        kayitsonra.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View view) {
                kayitsonra.startAnimation(animAlpha);
                editor.putBoolean("kayitac",true);
                editor.putBoolean("kayitsonraki",true);
                editor.apply();
                popup_kayit_ac.dismiss();
                startActivity(new Intent("com.obmeren.sinavasistaninoads.ANTRENMANSAYAC"));
            }
        });

        yenikayit.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View view) {
                yenikayit.startAnimation(animAlpha);
                // Only kayitac is cleared here. kayitvar stays true, so the saved record is still
                // offered on the next press of antrenman.
                editor.putBoolean("kayitac",false);
                editor.apply();
                popup_kayit_ac.dismiss();
                startActivity(new Intent("com.obmeren.sinavasistaninoads.ANTRENMANDEVAM"));
            }
        });
        kayitsil.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View view) {
                kayitsil.startAnimation(animAlpha);
                // Clearing kayitvar makes the next press of antrenman skip the dialog and go
                // straight to ANTRENMANDEVAM.
                editor.putBoolean("kayitvar",false);
                editor.putBoolean("kayitac",false);
                editor.apply();
                popup_kayit_ac.dismiss();
                startActivity(new Intent("com.obmeren.sinavasistaninoads.ANTRENMANDEVAM"));
            }
        });
    }
    /**
     * Reads the saved record, with a default of 1 for each number, and fills the dialog text as
     * difficulty, week, day. A stored value with no matching case leaves the earlier string in
     * place. Before any match that string is null, and the concatenation then prints "null".
     */
    void kayitAyarla() {
        kayitvar = sharedPref.getBoolean("kayitvar", false);
        zorluk = sharedPref.getInt("kayitzorluk", 1);
        hafta = sharedPref.getInt("kayithafta", 1);
        gun = sharedPref.getInt("kayitgun", 1);
        switch (zorluk) {
            case 1:
                zorlukstring = getString(R.string.kolaybuton);
                break;
            case 2:
                zorlukstring = getString(R.string.ortabuton);
                break;
            case 3:
                zorlukstring = getString(R.string.zorbuton);
                break;
        }
        switch (hafta) {
            case 1:
                haftastring = getString(R.string.hafta1buton);
                break;
            case 2:
                haftastring = getString(R.string.hafta2buton);
                break;
            case 3:
                haftastring = getString(R.string.hafta3buton);
                break;
            case 4:
                haftastring = getString(R.string.hafta4buton);
                break;
            case 5:
                haftastring = getString(R.string.hafta5buton);
                break;
            case 6:
                haftastring = getString(R.string.hafta6buton);
                break;
        }
        // Only days 1, 3 and 5 are mapped, the same three values that gunler stores in its gun
        // field.
        switch (gun) {
            case 1:
                gunstring = getString(R.string.birincigun);
                break;
            case 3:
                gunstring = getString(R.string.ucuncugun);
                break;
            case 5:
                gunstring = getString(R.string.besincigun);
                break;
        }
        antrenmankayit.setText(zorlukstring + ", " + haftastring + ", " + gunstring);
    }
}
