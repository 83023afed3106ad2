/*
 * Robolectric tests for the path from the menu's playlist card, through a confirmation note, to
 * the song list and on to a player. songList() confirms the note, checks that the menu is
 * finishing, and opens the activity the menu started. Because MainActivity loads on its own
 * thread, songList() then polls with waitFor until an adapter or a toast appears. Titles, covers
 * and pages come from the local server that Start points Data.URL at.
 * apiDownShowsAMessageAndStaysUp points Data.URL at a closed port to force the failure path.
 */
package com.cylalix.syahibasaufamp3;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylalix.syahibasaufamp3.model.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    private Activity menu;

    @Before
    public void launch() throws Exception {
        menu = Start.launch();
    }

    private AlertDialog note() {
        menu.findViewById(R.id.playlist).performClick();
        // Checks the title here, so every caller also checks that the right dialog opened.
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Note", shadowOf(note).getTitle().toString());
        return note;
    }

    /** CONTINUE in the note, then the song list once it has loaded or failed. */
    private Activity songList() throws Exception {
        note().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        Activity list = Start.open(shadowOf(menu).getNextStartedActivity());
        RecyclerView songs = list.findViewById(R.id.recyclerview);
        // Waits for either outcome, an adapter on success or a toast on failure, so tests of both
        // paths can share this helper.
        waitFor(() -> songs.getAdapter() != null || ShadowToast.shownToastCount() > 0);
        // Runs work posted after the adapter was set, so the rows are laid out before the tests
        // count them.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /** Runs the main looper until the work of other threads, such as loading, is done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds. On timeout it returns without failing, so
        // callers assert the condition afterwards.
        for (int wait = 0; wait < 500 && !done.getAsBoolean(); wait++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** True once the image shows a loaded cover, not the placeholder. */
    private static boolean coverShown(View view, int id) {
        Drawable cover = ((ImageView) view.findViewById(id)).getDrawable();
        // A null drawable or the placeholder image both mean the cover has not loaded yet.
        return cover != null && shadowOf(cover).getCreatedFromResId() != R.drawable.image;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void continueShowsTheSongsOfTheApi() throws Exception {
        RecyclerView songs = songList().findViewById(R.id.recyclerview);
        // Two rows, matching the two songs the local server returns.
        assertEquals(2, songs.getChildCount());
        assertEquals("Lagu Satu", text(songs.getChildAt(0), R.id.title));
        assertEquals("By Artis Satu", text(songs.getChildAt(0), R.id.artis));
        assertEquals("Lagu Dua", text(songs.getChildAt(1), R.id.title));
        assertEquals("By Artis Dua", text(songs.getChildAt(1), R.id.artis));
        // Covers load on their own, so the test waits before asserting.
        waitFor(() -> coverShown(songs.getChildAt(1), R.id.thumbnail));
        assertTrue(coverShown(songs.getChildAt(1), R.id.thumbnail));
    }

    @Test
    public void cancelOnlyClosesTheNote() {
        AlertDialog note = note();
        note.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(note.isShowing());
        assertFalse(menu.isFinishing());
        // Cancel must not start any activity.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void tappingASongOpensItsPlayer() throws Exception {
        RecyclerView songs = songList().findViewById(R.id.recyclerview);
        songs.getChildAt(1).performClick();
        Intent song = shadowOf(menu.getApplication()).getNextStartedActivity();
        // These extras are the ones PlayerTest builds its intent from, so both tests check the
        // same keys.
        assertEquals("Lagu Dua", song.getStringExtra(Data.judul));
        assertEquals("Artis Dua", song.getStringExtra(Data.artis));
        assertEquals("dua.png", song.getStringExtra(Data.gambar));
        assertEquals(Data.URL + "lagu/dua.wav", song.getStringExtra(Data.linking));
        assertEquals(Data.URL + "lirik/dua.html", song.getStringExtra(Data.lirik));
        assertEquals(Data.URL + "deskripsi/dua.html", song.getStringExtra(Data.des));

        Activity player = Start.open(song);
        assertEquals("Lagu Dua", ((TextView) player.findViewById(R.id.judul_lagu)).getText().toString());
        assertEquals("By Artis Dua", ((TextView) player.findViewById(R.id.artisofsong)).getText().toString());
        waitFor(() -> coverShown(player.getWindow().getDecorView(), R.id.artisimg));
        assertTrue(coverShown(player.getWindow().getDecorView(), R.id.artisimg));
    }

    @Test
    public void apiDownShowsAMessageAndStaysUp() throws Exception {
        // Port 0 picks a free port; closing the socket at the end of the try leaves nothing
        // listening there, so the connection is refused and loadSongs takes its IOException path.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Data.URL is static, but Start.launch sets it again at the start of each test, so
            // this change does not reach the other tests.
            Data.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        Activity list = songList();
        assertEquals("Can't load the songs. Check your internet connection.", ShadowToast.getTextOfLatestToast());
        // A failed load must leave the list screen open rather than finish it.
        assertFalse(list.isFinishing());
    }
}
