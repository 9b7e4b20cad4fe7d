/*
 * Shows the page named by the "pUrl" extra in a WebView with zoom controls, plus a progress dialog
 * that cannot be cancelled. The chrome client shows the dialog while progress is below 100 and
 * dismisses it at 100. onDestroy dismisses the dialog and destroys the WebView before the
 * superclass call.
 */
package com.evneno.singer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import b.b.c.h;
import b.i.b.AppHelpers;

import com.dptechguides.R;

public class WebViewerActivity extends h {

    public WebView webView;
    public ProgressDialog progressBar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelpers.applyTheme(this);
        setContentView(R.layout.activity_webviewer);

        //Progress Dialog define
        progressBar = new ProgressDialog(this);
        progressBar.setMessage("Loading Data...");
        progressBar.setCancelable(false);

        Bundle extras = getIntent().getExtras();
        // The activity needs a "pUrl" extra, because the result is trimmed without a null check;
        // surrounding spaces are removed before loading.
        String url = extras.getString("pUrl").trim();

        webView = findViewById(R.id.webView);
        webView.requestFocus();
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                if (progress < 100) {
                    progressBar.show();
                }
                if (progress == 100) {
                    progressBar.dismiss();
                }
            }
        });
        // Load the url into the webview
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // A page still loading leaves the dialog showing.
        progressBar.dismiss();
        webView.destroy();
        super.onDestroy();
    }

}
