package com.lorrono.library;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.UriParser;

/** Web links stay in the web screen; the reader's own links open its screens. */
public class WebViewClientImpl extends WebViewClient {
    private final WebViewActivity activity;

    public WebViewClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (AppUtils.urlStartWithHttp(url)) {
            view.loadUrl(url);
        } else {
            UriParser.openUrl(activity, url);
        }
        return true;
    }
}
