/*
 * Shows the song catalogue. onCreate sets up the RecyclerView and starts a background thread. That
 * thread downloads the JSON array at Data.URL + Data.Directory, builds one Songs object per
 * element, and hands the finished list to the UI thread inside a MusicAdapter. A network error, a
 * parse error or an empty body instead shows a long Toast and leaves the list with no adapter.
 */
package com.cylalix.syahibasaufamp3.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylalix.syahibasaufamp3.R;
import com.cylalix.syahibasaufamp3.adapter.MusicAdapter;
import com.cylalix.syahibasaufamp3.model.Data;
import com.cylalix.syahibasaufamp3.model.Songs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Song list. It loads the songs from Data.URL + Data.Directory off the main thread and shows them
 * through MusicAdapter.
 */
public class MainActivity extends AppCompatActivity {
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Android does not allow network I/O on the main thread, so the download runs on its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadSongs();
            }
        }).start();
    }

    private void loadSongs() {
        // The list is filled only on the worker thread and handed to the UI after the loop ends,
        // so the adapter never sees a partly built list.
        final ArrayList<Songs> musik = new ArrayList<>();
        try (InputStream in = new URL(Data.URL + Data.Directory).openStream()) {
            // Each field is read under its Data key name.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Songs song = new Songs();
                // getInt and getString throw JSONException when a key is missing or has the wrong
                // type, so one bad element fails the whole load.
                song.setId_lagu(object.getInt(Data.id));
                song.setJudul(object.getString(Data.title));
                song.setArtis(object.getString(Data.artist));
                song.setGambar(object.getString(Data.pict));
                song.setLirik(object.getString(Data.lyric));
                song.setLink(object.getString(Data.link));
                song.setDeskripsi(object.getString(Data.description));
                musik.add(song);
            }
        } catch (IOException | JSONException | NoSuchElementException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "Can't load the songs. Check your internet connection.", Toast.LENGTH_LONG).show();
                }
            });
            // Returning here keeps the adapter unset; the activity stays open, as SongListTest
            // expects.
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // RecyclerView may only be touched on the UI thread, hence runOnUiThread.
                recyclerView.setAdapter(new MusicAdapter(MainActivity.this, musik));
            }
        });
    }
}
