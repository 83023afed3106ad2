package com.cylalix.syahibasaufamp3.ui;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylalix.syahibasaufamp3.model.Data;

/**
 * Privacy page, opened from the menu's About card. It shows Data.privacy in a WebView.
 */
public class Privacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView privacyweb = new WebView(this);
        setContentView(privacyweb);
        privacyweb.loadUrl(Data.privacy);
    }
}
