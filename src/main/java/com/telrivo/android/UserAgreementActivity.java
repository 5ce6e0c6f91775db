/*
 * Shows a web page in a WebView, picking either the coin guide or the user agreement page and the
 * matching title image from the boolean "coin" intent extra.
 */
package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class UserAgreementActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLight(getWindow());
        // The extra defaults to false, so an intent without it opens the agreement page.
        boolean showCoin = getIntent().getBooleanExtra("coin", false);
        setContentView(R.layout.user_agreement_layout);
        findViewById(R.id.back_btn).setOnClickListener(new AgreementBackClickListener(this));
        ImageView title = (ImageView) findViewById(R.id.title_tv);
        WebView webView = (WebView) findViewById(R.id.coin_webView);
        if (showCoin) {
            // The WebView is made visible on both branches before it loads, so its visibility in
            // the layout does not matter.
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("http://yun.app.example/wiki/wiki_money.html");
            title.setImageResource(R.drawable.coins_guide_title);
            return;
        }
        webView.setVisibility(View.VISIBLE);
        title.setImageResource(R.drawable.user_guide_title);
        webView.loadUrl("http://yun.app.example/wiki/Agreement.html");
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
