/*
 * Mirrors WebView loading progress onto WebActivity's progress bar through the host's
 * package-visible field. Any value below 100 shows the bar and sets it; for example, 45 shows it
 * at 45. Exactly 100 hides the bar.
 */
package com.jaltevel.smarthome.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
    final WebActivity host;
    
    ProgressWebChromeClient(WebActivity webActivity) {
        host = webActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            host.progressBar.setVisibility(View.GONE);
        } else {
            host.progressBar.setVisibility(View.VISIBLE);
            host.progressBar.setProgress(newProgress);
        }
    }
}
