/*
 * Shows one URL from the intent extras in a WebView, under a toolbar whose navigation icon acts as
 * back.
 */
package com.app.tgtg.activities.user;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;

/**
 * An in-app web page: the supplier's store admin (MY_STORE_URL) or the blog (BLOG_URL).
 */
public class ActivityWebview extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        onContentViewSet();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // MY_STORE_URL wins whenever that extra exists, even if its value is null; BLOG_URL is
        // read only when MY_STORE_URL is absent.
        String url = getIntent().hasExtra("MY_STORE_URL")
                ? getIntent().getStringExtra("MY_STORE_URL")
                : getIntent().getStringExtra("BLOG_URL");

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
