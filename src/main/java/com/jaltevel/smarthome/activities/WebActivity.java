/*
 * Shows one web page in a WebView under a toolbar. The URL and title come from the intent extras
 * url and title, or from the saved state after recreation. JavaScript, DOM storage, zoom and file
 * access are enabled, and the cache mode depends on connectivity. UrlWebViewClient keeps link
 * navigation inside this view, and ProgressWebChromeClient drives the loading bar. The back key
 * and the click handler step back through history first; the toolbar home button closes the screen
 * at once with a slide animation.
 */
package com.jaltevel.smarthome.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.helper.CommonUtils;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends AppCompatActivity implements View.OnClickListener {

    private String url;
    private String title;
    private WebView webView;
    /**
     * Package-visible so ProgressWebChromeClient can update it.
     */
    ProgressBar progressBar;

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Saved state takes precedence over the intent, so a recreated activity reloads the same
        // page. Either value is null if its key or extra was absent.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            title = savedInstanceState.getString("title");
        } else {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }

        Toolbar actionBar = (Toolbar) findViewById(R.id.toolbar);

        if (actionBar != null) {
            setSupportActionBar(actionBar);
        }
        ActionBar supportActionBar=getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setShowHideAnimationEnabled(true);
        }

        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // When online, pages always come from the network. When offline, cached content is used if
        // present, even if stale, and the network only otherwise.
        if (CommonUtils.isNetworkConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.setWebViewClient(new UrlWebViewClient(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        webView.loadUrl(url);

    }

    @Override
    protected void onDestroy() {
        // Stops loading and destroys the view before the superclass teardown, then clears the
        // field.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the page has history. Otherwise the default handling runs
        // and closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
                break;

            default:
                break;
        }

        // Returns true for every item, so all items count as handled.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the savedInstanceState branch in onCreate, which reads these same two keys.
        outState.putString("url", url);
        outState.putString("title", title);
    }
}
