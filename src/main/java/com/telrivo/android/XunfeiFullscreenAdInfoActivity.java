/*
 * Shows a full-screen iFlytek native ad before moving on to MainTabHostActivity. onCreate
 * initialises the SDK with the app id, binds the views and calls loadXunfeiAD, and results arrive
 * at a XunfeiAdListener built with this activity. A skip tap, or any resume after the first, calls
 * skipToMain.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechUtility;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.sky.manhua.entity.Constant;

public class XunfeiFullscreenAdInfoActivity extends Activity implements View.OnClickListener {

    ImageView adImageView;
    View adLayout;
    TextView skipButton;
    IFLYNativeAd nativeAd;
    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .cacheOnDisc(true)
            .cacheInMemory(false)
            .build();
    private boolean resumedOnce = false;
    Handler adHandler = new XunfeiAdHandler(this);
    static final int MSG_SKIP_AD = 1001;
    /**
     * Listener handed to IFLYNativeAd in loadXunfeiAD; it is built with this activity.
     */
    IFLYNativeListener adListener = new XunfeiAdListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xunfei_fullscreen_info_ad);
        SpeechUtility.createUtility(XunfeiFullscreenAdInfoActivity.this, "appid=" + Constant.xunfei_ad_appid_01);
        adImageView = (ImageView) findViewById(R.id.xunfei_ad_image);
        skipButton = (TextView) findViewById(R.id.ad_skip_btn);
        skipButton.setOnClickListener(this);
        adLayout = findViewById(R.id.fullscreen_ad_layout);
        this.loadXunfeiAD();
    }

    public void loadXunfeiAD() {
        // The native ad object is created once with the listener and reused by later calls.
        if (null == nativeAd) {
            nativeAd = new IFLYNativeAd(XunfeiFullscreenAdInfoActivity.this, Constant.xunfei_ad_fullscreen_01, adListener);
            nativeAd.setParameter("download_alert", "true");
        }
        nativeAd.loadAd(1);
    }

    /**
     * Starts the main screen, then finishes so this page leaves the back stack.
     */
    final void skipToMain() {
        this.startActivity(new Intent(XunfeiFullscreenAdInfoActivity.this, MainTabHostActivity.class));
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only records that the page has been shown; any later resume leaves for
        // the main screen.
        if(resumedOnce) {
            this.skipToMain();
        }
        resumedOnce = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_skip_btn:
                this.skipToMain();
                break;
        }
    }
}
