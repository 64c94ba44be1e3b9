/*
 * Loads the page named by the MESSAGE_URL extra into a WebView. When BLOCK_APP is set, it hides
 * Continue and makes Back do nothing. Leaving through close stores the URL as the last seen one
 * and finishes the screen.
 */
package com.app.tgtg.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.tgtg.R;
import com.app.tgtg.util.LibFile;

/**
 * Shows the server's message page. A blocking message cannot be left; any other one is marked as
 * seen and returns result code 1, on which the splash screen goes on.
 */
public class ActivityServerMessage extends ActivityBase {

    private String messageUrl;
    private boolean blockApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_message);
        onContentViewSet();

        messageUrl = getIntent().getStringExtra("MESSAGE_URL");
        blockApp = getIntent().getBooleanExtra("BLOCK_APP", false);

        WebView webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps the pages that links open inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        if (messageUrl != null) {
            webView.loadUrl(messageUrl);
        }

        View btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setVisibility(blockApp ? View.GONE : View.VISIBLE);
        btnContinue.setOnClickListener(v -> close());
    }

    private void close() {
        if (messageUrl != null) {
            LibFile.getInstance(this).setLastSeenServerMessageUrl(messageUrl);
        }
        setResult(1);
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the message blocks, Back is swallowed and no result is ever set.
        if (!blockApp) {
            close();
        }
    }
}
