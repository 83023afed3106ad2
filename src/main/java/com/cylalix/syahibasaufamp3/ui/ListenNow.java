/*
 * Player screen for one song. onCreate reads the title, artist, cover, audio link, lyrics URL and
 * description URL from the Intent extras, shows them, sets up banner and interstitial ads, and
 * prepares a MediaPlayer synchronously in playerload. Playback then runs through playpause:
 * starting registers the completion handler and begins a once-per-second Handler chain in
 * changeSeekbar that moves the circular seek bar and the time label. Forward, backward, seek-bar
 * drags and the repeat flag all act on the same playerMusic, which onDestroy releases after
 * clearing the pending ticks.
 */
package com.cylalix.syahibasaufamp3.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.cylalix.syahibasaufamp3.R;
import com.cylalix.syahibasaufamp3.design.CircularSeekBar;
import com.cylalix.syahibasaufamp3.model.Data;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

public class ListenNow extends AppCompatActivity {
    private Button buttonplay;
    private Button forward;
    private Button backward;
    /**
     * Assigned in playerload before the data source is set, so it is non-null from onCreate onward
     * even if loading failed.
     */
    private MediaPlayer playerMusic = null;
    ImageView btnrepeat;
    private TextView timer;
    private CircularSeekBar seekBar;
    private CircleImageView thumbnail;
    private String lagu;
    private String judul;
    private String artis;
    private String gambarartis;
    private String lirikmusik;
    private String deskripsi;
    CardView backpres;
    /**
     * Read only when playback completes; true makes the completion handler restart the song.
     */
    private boolean isRepeat;

    private int musicPosition = 0;
    GridLayout gridlay;
    Animation fade;

    private Bundle extras;
    Dialog myDialog;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    private Handler handler;
    private Runnable runnable;

    /**
     * Skip step in milliseconds, matching MediaPlayer's position units.
     */
    private int ForwardTime = 5000;
    private int BackwardTime = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_now);

        // Each field is looked up under the same Data key MusicAdapter used when it started this
        // screen.
        extras = getIntent().getExtras();
        lagu = extras.getString(Data.linking);
        judul = extras.getString(Data.judul);
        artis = extras.getString(Data.artis);
        gambarartis = extras.getString(Data.gambar);
        lirikmusik = extras.getString(Data.lirik);
        deskripsi = extras.getString(Data.des);

        fade = AnimationUtils.loadAnimation(this,R.anim.toup);
        handler = new Handler();

        buttonplay = findViewById(R.id.play);
        TextView judulLagu = findViewById(R.id.judul_lagu);
        TextView namaArtis = findViewById(R.id.artisofsong);
        seekBar = findViewById(R.id.seekbar);
        thumbnail = findViewById(R.id.artisimg);
        backpres = findViewById(R.id.backpress);
        timer = findViewById(R.id.time);
        gridlay = findViewById(R.id.gridlay);
        forward = findViewById(R.id.forward);
        backward = findViewById(R.id.backward);
        btnrepeat = findViewById(R.id.repeat);

        gridlay.setAnimation(fade);

        MobileAds.initialize(this, getString(R.string.appid));

        AdView bannerView = new AdView(this);

        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(getString(R.string.adm_banner));

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adm_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        myDialog = new Dialog(this);


        judulLagu.setText(judul);
        // The artist label gets the same "By " prefix as the list rows in MusicAdapter.
        namaArtis.setText("By " + artis);


        Glide.with(getApplicationContext())
                .load(Data.URL+"/assets/cover/"+gambarartis)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.image)
                        .error(R.drawable.image))
                .into(thumbnail);

        // Runs before the listeners are attached, so the seek bar's maximum is the track length in
        // ms before the user can drag it.
        playerload();
        buttonplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playpause();
            }
        });

        seekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                                           @Override
                                           public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                                               mInterstitialAd.show();
                                               // Only user drags call seekTo; progress set by
                                               // changeSeekbar has fromUser false and leaves
                                               // playback where it is.
                                               if(fromUser){
                                                   playerMusic.seekTo(progress);
                                               }
                                           }

                                           @Override
                                           public void onStartTrackingTouch(CircularSeekBar seekBar) {

                                           }

                                           @Override
                                           public void onStopTrackingTouch(CircularSeekBar seekBar) {

                                           }
                                       }
        );

        backpres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playerMusic!=null){
                    playerMusic.stop();
                }
                // Audio is stopped before closing so it doesn't keep playing while the activity is
                // torn down; onDestroy then releases the player.
                finish();
                overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps to the end: at 178000 ms of a 180000 ms track, 178000 + 5000 exceeds the
                // duration, so playback seeks to 180000.
                int temp = playerMusic.getCurrentPosition();

                if ((temp + ForwardTime) <= playerMusic.getDuration()) {

                    playerMusic.seekTo(temp + ForwardTime);

                } else {
                    playerMusic.seekTo(playerMusic.getDuration());
                }
            }
        });

        backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = playerMusic.getCurrentPosition();
                // Clamps to the start: at 3000 ms, 3000 - 5000 is negative, so playback seeks to
                // 0.
                if ((temp - BackwardTime) >= 0) {
                    playerMusic.seekTo(temp - BackwardTime);
                } else {
                    playerMusic.seekTo(0);

                }

            }
        });

        btnrepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterstitialAd.show();

                // Only flips the flag and icon; the effect comes later, when the completion
                // listener set in playlagi reads isRepeat.
                if (isRepeat) {
                    isRepeat = false;
                    Toast.makeText(getApplicationContext(), "Repeat OFF", Toast.LENGTH_SHORT).show();
                    btnrepeat.setImageResource(R.drawable.repeat);
                } else {
                    isRepeat = true;
                    Toast.makeText(getApplicationContext(), "Repeat ON", Toast.LENGTH_SHORT).show();
                    btnrepeat.setImageResource(R.drawable.repeate_on);

                }

            }
        });

    }
    //BUTTON KEMBALI
    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity; the stop and transition that follow
        // still run in this call.
        mInterstitialAd.show();
        super.onBackPressed();
        if(playerMusic!=null){
            playerMusic.stop();
        }
        finish();
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
    }

    @Override
    protected void onDestroy() {
        // The seek bar ticks read the player, so they stop before it is released.
        handler.removeCallbacksAndMessages(null);
        playerMusic.release();
        super.onDestroy();
    }

    /**
     * Branches on MediaPlayer.isPlaying() rather than a separate flag. Starting sets the pause
     * icon, registers the completion handler and begins the seek-bar ticks; when called from the
     * completion handler, start() replays the track from the beginning.
     */
    private void playpause() {
        if (!playerMusic.isPlaying()) {
            buttonplay.setBackgroundResource(R.drawable.pause);
            playerMusic.start();
            playlagi();
            changeSeekbar();
        } else {
            pausemusic();
        }

    }

    /**
     * Sets progress to the current position in ms, the same unit as the max set in playerload.
     * While playing, it posts a Runnable that one second later calls this method again and updates
     * the timer, so the chain keeps itself going and ends on the first tick after playback stops.
     * Each start or repeat begins a new chain.
     */
    private void changeSeekbar() {
        mInterstitialAd.show();
        seekBar.setProgress(playerMusic.getCurrentPosition());


        if(playerMusic.isPlaying()){
            runnable = new Runnable() {
                @Override
                public void run() {
                    changeSeekbar();
                    timer.setText(getTimeString(playerMusic.getCurrentPosition()));
                }
            };
            handler.postDelayed(runnable,1000);
        }

    }

    private void playerload() {
        mInterstitialAd.show();
        // prepare() is synchronous, so onCreate waits here until the source is ready. If it throws
        // IOException, the song can't be played: the user is told and the screen closes.
        playerMusic = new MediaPlayer();
        try {
            playerMusic.setDataSource(lagu);
            playerMusic.prepare();
            seekBar.setMax(playerMusic.getDuration());

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Can't load the song. Check your internet connection.", Toast.LENGTH_LONG).show();
            // finish() only schedules the close, so onCreate goes on to attach the listeners after
            // this returns.
            finish();
        }

    }

    private void playlagi() {
        // Replaces any earlier completion listener, so calling this on every start leaves just one
        // registered.
        playerMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (isRepeat) {
                    playpause();
                } else {
                    buttonplay.setBackgroundResource(R.drawable.play);
                }

            }

        });
    }


    /**
     * Stores the paused position in musicPosition; the progress chain stops by itself at its next
     * tick since isPlaying is now false.
     */
    private void pausemusic() {
        buttonplay.setBackgroundResource(R.drawable.play);
        playerMusic.pause();
        musicPosition = playerMusic.getCurrentPosition();
    }

    /**
     * Formats only the minutes and seconds within the hour: 754000 ms gives 12 min and 34 s,
     * "12:34"; 3723000 ms (1 h 2 min 3 s) drops the hour and gives "02:03".
     */
    private String getTimeString(long millis){
        StringBuffer buf = new StringBuffer();
        long minutes = (millis % (1000*60*60))/(1000*60);
        long seconds = ((millis % (1000*60*60) % (1000*60)/1000));

        buf.append(String.format("%02d", minutes))
        .append(":")
        .append(String.format("%02d",seconds));

        return buf.toString();
    }


//    LYRICS SCREEN
    public void ShowPopup(View v) {
        // ShowPopup and ShowDes share myDialog, so each call replaces the content view and rebinds
        // the close button before showing it.
        myDialog.setContentView(R.layout.activity_lirik);
        TextView txtclose = myDialog.findViewById(R.id.txtclose);
        txtclose.setText("X");
        TextView judulLirik = myDialog.findViewById(R.id.judul);
        WebView lirikweb = myDialog.findViewById(R.id.lirik_view);
        // lirikmusik is loaded as a URL, not as text, with a transparent background so the
        // dialog's own layout shows through.
        lirikweb.loadUrl(lirikmusik);
        lirikweb.getSettings().setJavaScriptEnabled(true);
        lirikweb.setBackgroundColor(Color.TRANSPARENT);
        judulLirik.setText(judul);
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().setWindowAnimations(R.style.LeftStyle);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

//    DESCRIPTION SCREEN

    public void ShowDes(View v) {
        myDialog.setContentView(R.layout.activity_description);
        TextView txtclose = myDialog.findViewById(R.id.txtclose);
        txtclose.setText("X");
        // The description layout reuses the lirik_view id for its WebView, and deskripsi is loaded
        // as a URL.
        WebView deskripsiweb = myDialog.findViewById(R.id.lirik_view);
        deskripsiweb.loadUrl(deskripsi);
        deskripsiweb.getSettings().setJavaScriptEnabled(true);
        deskripsiweb.setBackgroundColor(Color.TRANSPARENT);
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // Slides with RightStyle while the lyrics popup uses LeftStyle; the transparent window
        // background lets the layout's own shape show.
        myDialog.getWindow().setWindowAnimations(R.style.RightStyle);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();

    }
}
