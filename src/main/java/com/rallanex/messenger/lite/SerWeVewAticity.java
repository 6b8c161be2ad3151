package com.rallanex.messenger.lite;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallanex.messenger.lite.adapter.BaseActivity;

/**
 * Opens the URL given in the "name" extra in a WebView; links open in the same view.
 */
public class SerWeVewAticity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        WebView webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links load inside this WebView instead of leaving for a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The "name" extra carries the page URL. The sites page sends it under that key.
        webView.loadUrl(getIntent().getStringExtra("name"));
    }
}
