package com.telrivo.android.my;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** AboutLorronoActivity's page client: links open inside the same WebView. */
public class AboutWebViewClient extends WebViewClient {
	private final AboutLorronoActivity activity;

	public AboutWebViewClient(AboutLorronoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
