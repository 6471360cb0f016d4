/*
 * A single-screen activity whose only view is a WebView built in code, with JavaScript turned on
 * and no layout resource.
 */
package com.teltenor.fvd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// in-app Facebook browser: loads the "url" extra and keeps its links inside
public class BrowserFb extends AppCompatActivity {
    /**
     * Package-private and assigned in onCreate; MainActivityTest reads it to check the loaded URL
     * and the JavaScript setting.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
