/*
 * Home menu screen: it animates the grid and welcome text in, starts OneSignal push setup and
 * preloads one interstitial ad. Its cards lead to a confirm dialog that opens MainActivity, the
 * store listing, the privacy screen, or an exit prompt. The back key needs two presses within two
 * seconds to leave, tracked by the doubleExit flag and a delayed reset.
 */
package com.cylalix.syahibasaufamp3.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.cylalix.syahibasaufamp3.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

public class ListMenu extends AppCompatActivity {
    Animation toup;
    private TextView textMenu;
    CardView playlist;
    CardView rate;
    CardView privacy;
    CardView buttonx;
    GridLayout framegrid;
    private InterstitialAd mInterstitialAd;
    /**
     * True only during the two-second window after a first back press; onBackPressed sets it and a
     * posted Runnable clears it.
     */
    Boolean doubleExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_menu);
        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // One Animation instance is attached to both the grid and the title, so they run in step.
        toup = AnimationUtils.loadAnimation(this, R.anim.toup);

        textMenu = findViewById(R.id.txtWelcome);
        playlist = findViewById(R.id.playlist);
        framegrid = findViewById(R.id.framegrid);
        rate = findViewById(R.id.Ratebutton);
        privacy = findViewById(R.id.aboutus);
        buttonx = findViewById(R.id.buttonX);

        // Loaded here so the request is already under way when the playlist's CONTINUE button
        // calls show().
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adm_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        framegrid.setAnimation(toup);
        textMenu.setAnimation(toup );

        playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListMenu.this);
                alertDialog.setTitle("Note");
                alertDialog.setMessage("Turn On Your Internet Connection to Listen Music");
                // CANCEL has an empty handler because the dialog closes on its own;
                // setCancelable(true) lets the back key close it too.
                alertDialog.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                // CONTINUE opens MainActivity, finishes the menu so back from the playlist won't
                // return here, applies the slide transition, then shows the preloaded ad.
                alertDialog.setPositiveButton("CONTINUE",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(ListMenu.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.in_right,R.anim.out_left);
                        mInterstitialAd.show();
                    }
                });
                alertDialog.setCancelable(true);
                alertDialog.show();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMarket();
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListMenu.this, Privacy.class);
                startActivity(intent);
            }
        });
        buttonx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) means only Yes or No closes the prompt; No passes a null
                // listener, which just dismisses it.
                new AlertDialog.Builder(ListMenu.this).setTitle("Application Closing !!")
                        .setMessage("Are you sure you want to exit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setNegativeButton("No", null).show();
            }
        });
    }

    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myApp = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myApp);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Developer Not Found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first press sets doubleExit and shows a hint; a second press while it is still true runs
     * the default back action. For example, presses at 0 ms and 1500 ms exit, while presses at 0
     * ms and 2500 ms only show the hint twice because the reset ran at 2000 ms.
     */
    @Override
    public void onBackPressed() {

        if(doubleExit){
            super.onBackPressed();
            return;
        }

        doubleExit = true;
        Toast.makeText(this, "Press Again to Exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleExit = false;
            }
        },2000);
    }
}
