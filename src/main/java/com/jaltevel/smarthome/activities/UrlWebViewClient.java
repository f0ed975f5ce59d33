/*
 * Keeps every link followed in the WebActivity page inside the same WebView.
 * shouldOverrideUrlLoading loads the URL itself and returns true, so the system does not hand the
 * URL to another app.
 */
package com.jaltevel.smarthome.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlWebViewClient extends WebViewClient {
    final WebActivity host;
    
    UrlWebViewClient(WebActivity webActivity) {
            host = webActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
