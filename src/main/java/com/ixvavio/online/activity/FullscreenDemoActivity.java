/*
 * Plays the video whose id comes in extra "video" by loading the embed page plus that id in a
 * full-screen WebView with JavaScript enabled.
 */
package com.ixvavio.online.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvavio.online.R;

/**
 * Plays the YouTube video of extra "video" full screen, on YouTube's embed page in a WebView.
 */
public class FullscreenDemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen window flag is set before setContentView so the layout is sized without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen_demo);
        WebView webView = (WebView) findViewById(R.id.video_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The chrome client handles page UI events such as progress and JavaScript dialogs; the
        // WebViewClient keeps navigation inside the view.
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("video"));
    }

}
