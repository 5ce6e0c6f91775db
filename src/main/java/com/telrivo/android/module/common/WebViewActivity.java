package com.telrivo.android.module.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;

/**
 * Shows one web page: the title and url come in the extras Navigator.openWebView puts.
 */
public class WebViewActivity extends BaseActivity {

    WebView mWebView;
    LinearLayout mToolbar;
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        showStatusBar(mToolbar);
        mTvTitle.setText(getIntent().getStringExtra(IntentExtras.WEB_TITLE));
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(IntentExtras.WEB_URL));
    }

    public void onClick(View view) {
        finish();
    }
}
