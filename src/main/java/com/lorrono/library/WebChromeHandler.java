package com.lorrono.library;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The page's loading progress and title on the web screen. */
public class WebChromeHandler extends WebChromeClient {
    private final WebViewActivity activity;

    public WebChromeHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (activity.progressBar2 != null) {
            activity.progressBar2.setProgress(newProgress);
            activity.progressBar2.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (activity.titleView != null) activity.titleView.setText(title);
    }
}
