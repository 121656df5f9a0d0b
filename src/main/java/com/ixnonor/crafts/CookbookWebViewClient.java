/*
 * Drives a progress wheel from the WebView's page-load callbacks, showing it on each page start
 * and hiding it on each finish. The wheel, taken from the constructor, is the only state it keeps.
 */
package com.ixnonor.crafts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * The WebViewClient of CookbookWebViewFragment: the progress wheel shows while a page loads and
 * hides once it has finished.
 */
public class CookbookWebViewClient extends WebViewClient {
    private final ProgressWheel progressWheel;

    public CookbookWebViewClient(Activity activity, String url, WebView webView, ProgressWheel progressWheel,
                                 boolean skipNetworkCheck, ApiHelper apiHelper) {
        this.progressWheel = progressWheel;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Wrapped so that a null wheel only logs a stack trace and never breaks the page load.
        try {
            progressWheel.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            // GONE also gives up the wheel's layout space while the page shows.
            progressWheel.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
