/*
 * Robolectric tests for the ListenNow player screen, driven by the intent extras the song list
 * sends. open() runs Start.launch only for its setup (the local server URL and the 240000 ms media
 * length), registers a listener that captures the MediaPlayer ListenNow creates, and opens
 * ListenNow for the first song. Tests act through clicks, direct seeks, touch events and looper
 * time, then check the captured player's position and state, drawable resource ids, toasts and
 * dialogs. Simulated time advances only through idle and idleFor on the main looper, so play() is
 * what moves playback forward.
 */
package com.cylalix.syahibasaufamp3;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylalix.syahibasaufamp3.design.CircularSeekBar;
import com.cylalix.syahibasaufamp3.model.Data;
import com.cylalix.syahibasaufamp3.ui.ListenNow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Activity player;
    /**
     * Set by the create listener to the most recently created MediaPlayer; a second ListenNow
     * replaces it, which closingReleasesThePlayer relies on.
     */
    private MediaPlayer music;
    private Intent song;

    /** Opens ListenNow for the stand-in's first song, with the extras that MusicAdapter sends. */
    @Before
    public void open() throws Exception {
        // The menu is only needed for Start.launch's setup, so it is finished at once.
        Start.launch().finish();
        // Must be registered before Start.open, or the player ListenNow creates would not be
        // captured.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> music = created);
        song = new Intent(RuntimeEnvironment.getApplication(), ListenNow.class)
                .putExtra(Data.judul, "Lagu Satu")
                .putExtra(Data.artis, "Artis Satu")
                .putExtra(Data.gambar, "satu.png")
                .putExtra(Data.linking, Data.URL + "lagu/satu.wav")
                .putExtra(Data.lirik, Data.URL + "lirik/satu.html")
                .putExtra(Data.des, Data.URL + "deskripsi/satu.html");
        player = Start.open(song);
    }

    private View view(int id) {
        return player.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Seeks to a position, presses a skip button and returns where the player is then. */
    private int skip(int from, int button) {
        // Seeks the MediaPlayer directly, bypassing the UI; idle runs whatever the seek posted
        // before the button is pressed.
        music.seekTo(from);
        shadowOf(getMainLooper()).idle();
        click(button);
        return music.getCurrentPosition();
    }

    private static void play(Duration time) {
        shadowOf(getMainLooper()).idleFor(time);
    }

    private static int art(Drawable drawable) {
        // Compares icons by the resource id they were loaded from, since drawables have no simpler
        // identity to check.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void playThenPause() {
        click(R.id.play);
        assertTrue(music.isPlaying());
        assertEquals(R.drawable.pause, art(view(R.id.play).getBackground()));
        // One simulated second of playback must show as "00:01", in minutes and seconds.
        play(Duration.ofSeconds(1));
        assertEquals("00:01", ((TextView) view(R.id.time)).getText().toString());

        click(R.id.play);
        assertFalse(music.isPlaying());
        assertEquals(R.drawable.play, art(view(R.id.play).getBackground()));
    }

    @Test
    public void skipsStopAtTheEndAndAtTheStart() {
        // The skips move by 5000 ms and are clamped to the track. 238000 + 5000 = 243000 is cut to
        // 240000, and 100000 moves to 105000. Going back, 3000 - 5000 = -2000 is raised to 0, and
        // 100000 moves to 95000.
        assertEquals(240000, skip(238000, R.id.forward));
        assertEquals(105000, skip(100000, R.id.forward));
        assertEquals(0, skip(3000, R.id.backward));
        assertEquals(95000, skip(100000, R.id.backward));
    }

    @Test
    public void repeatOnPlaysAgainAtTheEnd() {
        click(R.id.repeat);
        assertEquals("Repeat ON", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.repeate_on, art(((ImageView) view(R.id.repeat)).getDrawable()));
        click(R.id.play);
        // 240500 ms runs just past the 240000 ms end, so completion has fired; with repeat on,
        // playback must have started again.
        play(Duration.ofMillis(240500));
        assertTrue(music.isPlaying());
    }

    @Test
    public void repeatOffShowsPlayAtTheEnd() {
        click(R.id.repeat);
        // Two clicks turn repeat on and then off again.
        click(R.id.repeat);
        assertEquals("Repeat OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.repeat, art(((ImageView) view(R.id.repeat)).getDrawable()));
        click(R.id.play);
        play(Duration.ofMillis(240500));
        assertFalse(music.isPlaying());
        assertEquals(R.drawable.play, art(view(R.id.play).getBackground()));
    }

    @Test
    public void onlyADragOnTheSeekBarSeeks() {
        CircularSeekBar seekBar = (CircularSeekBar) view(R.id.seekbar);
        // A programmatic set reaches the listener with fromUser false, and the player must stay at
        // 0.
        seekBar.setProgress(120000);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, music.getCurrentPosition());

        // A drag from the top to the right-hand side: a quarter of the way round.
        float x = seekBar.getWidth() / 2f;
        float y = seekBar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN at the top centre, then MOVE to the right-hand middle: CircularSeekBar reads this
        // as 90 of 360 degrees, so the expected 60000 is a quarter of the 240000 ms track.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 0, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2 * x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2 * x, y, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(60000, music.getCurrentPosition());
    }

    @Test
    public void lyricsShowTheTitleAndTheLirikPageUntilX() {
        click(R.id.lyrics);
        // getLatestDialog returns the dialog the lyrics button just opened.
        Dialog lyrics = ShadowDialog.getLatestDialog();
        assertTrue(lyrics.isShowing());
        assertEquals("Lagu Satu", ((TextView) lyrics.findViewById(R.id.judul)).getText().toString());
        assertEquals(Data.URL + "lirik/satu.html", shadowOf((WebView) lyrics.findViewById(R.id.lirik_view)).getLastLoadedUrl());

        lyrics.findViewById(R.id.txtclose).performClick();
        assertFalse(lyrics.isShowing());
    }

    @Test
    public void descriptionShowsTheDeskripsiPageUntilX() {
        click(R.id.description);
        Dialog description = ShadowDialog.getLatestDialog();
        assertTrue(description.isShowing());
        // The description dialog reuses the lirik_view WebView, which must load the deskripsi page
        // instead.
        assertEquals(Data.URL + "deskripsi/satu.html", shadowOf((WebView) description.findViewById(R.id.lirik_view)).getLastLoadedUrl());

        description.findViewById(R.id.txtclose).performClick();
        assertFalse(description.isShowing());
    }

    /**
     * Shared by both ways of leaving: playback must be stopped, not just paused, and the screen
     * must be finishing.
     */
    private void leaveStopsAndCloses(Runnable leave) {
        click(R.id.play);
        leave.run();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(music).getState());
        assertTrue(player.isFinishing());
    }

    @Test
    public void backCardStopsAndCloses() {
        leaveStopsAndCloses(() -> click(R.id.backpress));
    }

    @Test
    public void backKeyStopsAndCloses() {
        leaveStopsAndCloses(player::onBackPressed);
    }

    @Test
    public void closingReleasesThePlayer() {
        // A second ListenNow on the same intent, so the create listener now points music at its
        // player. It is taken through the full pause, stop and destroy lifecycle.
        ActivityController<ListenNow> second = Robolectric.buildActivity(ListenNow.class, song).setup();
        second.get().findViewById(R.id.play).performClick();
        second.pause().stop().destroy();
        play(Duration.ofSeconds(2));
        // END is the state ShadowMediaPlayer enters after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void aSongThatCannotLoadIsToldAndCloses() throws Exception {
        String link = Data.URL + "lagu/tidak-ada.wav";
        // Makes setDataSource throw IOException for this link only.
        ShadowMediaPlayer.addException(DataSource.toDataSource(link), new IOException());
        // Reuses the shared intent with only the song link changed, so the failure comes from the
        // link alone.
        Activity broken = Start.open(song.putExtra(Data.linking, link));
        assertEquals("Can't load the song. Check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(broken.isFinishing());
    }
}
