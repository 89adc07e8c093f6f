package com.melvevo.reddit.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a YouTube video in YouTube's embedded web player. Extras: "url" (the link), "video_id"
 * and an optional "timestamp" in seconds to start at. Without an id the link opens outside.
 */
public class YoutubeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String videoId = getIntent().getStringExtra("video_id");
        if (TextUtils.isEmpty(videoId)) {
            ActivityLauncher.openExternalLink(this, getIntent().getStringExtra("url"));
            finish();
            return;
        }

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);

        int timestamp = getIntent().getIntExtra("timestamp", 0);
        webView.loadUrl("https://www.youtube.com/embed/" + videoId + (timestamp > 0 ? "?start=" + timestamp : ""));
    }
}
