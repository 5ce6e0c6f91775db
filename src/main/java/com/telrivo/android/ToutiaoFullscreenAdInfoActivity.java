/*
 * Shows a full-screen ad page that requests one ad from the Toutiao ad service before moving on to
 * MainTabHostActivity. onCreate binds the image and skip button and calls requestToutiaoAd. That
 * method builds a JSON request describing the app, the device and one ad slot, then posts it with
 * a ToutiaoAdCallback for this activity. skipToMain runs on a skip tap, on a request failure and
 * on a second resume, and it starts the main screen at most once.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechUtility;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.log.Logger;
import com.sky.manhua.util.StatisticsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONStringer;

public class ToutiaoFullscreenAdInfoActivity extends Activity implements View.OnClickListener {

    ImageView adImageView;
    TextView skipButton;
    /**
     * Ad images are cached on disk only, not in memory.
     */
    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .cacheOnDisc(true)
            .cacheInMemory(false)
            .build();
    /**
     * False until the first onResume. After that, a resume means the page is being shown again,
     * for example after returning from another activity.
     */
    private boolean resumedOnce = false;
    Handler adHandler = new ToutiaoAdHandler(this);
    static final int MSG_SKIP_AD = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toutiao_fullscreen_info_ad);
        SpeechUtility.createUtility(ToutiaoFullscreenAdInfoActivity.this, "appid=YOUR_IFLYTEK_APP_ID");
        adImageView = (ImageView) findViewById(R.id.toutiao_ad_image);
        skipButton = (TextView) findViewById(R.id.ad_skip_btn);
        skipButton.setOnClickListener(this);
        this.requestToutiaoAd();
    }

    private void requestToutiaoAd() {
        try {
            Map<String, String> headers = new HashMap<String, String>();
            JSONStringer params = new JSONStringer();
            params.object();
            // A random UUID with its dashes removed, giving a 32-character hex id for each
            // request.
            params.key("request_id").value(UUID.randomUUID().toString().replace("-", ""));
            params.key("api_version").value("1.6");
            params.key("source_type").value("app");
            params.key("ua").value(AppUtils.getUserAgent());
            params.key("ip").value(AppUtils.getIP());
            params.key("uid").value("");

            params.key("app");
            params.object();
            params.key("appid").value(Constant.toutiao_ad_appid_01);
            params.key("name").value("暴走漫画");
            params.key("package_name").value("com.telrivo.android");
            params.key("version").value(AppUtils.getVersionName(ApplicationContext.mContext));
            params.key("is_paid_app").value(false);
            params.key("model").value(android.os.Build.MODEL);
            params.endObject();

            params.key("device");
            params.object();
            params.key("did").value("");
            params.key("imei").value(AppUtils.getAndroidIEMI(ApplicationContext.mContext));
            params.key("android_id").value(AppUtils.getAndroidID(ApplicationContext.mContext));
            params.key("type").value(1);
            params.key("os").value(1);
            params.key("conn_type").value(AppUtils.getTouTiaoConnType());
            params.key("os_version").value(Build.VERSION.RELEASE);
            params.key("screen_width").value(ApplicationContext.dWidth);
            params.key("screen_height").value(ApplicationContext.dHeight);
            params.endObject();

            // Exactly one ad slot is requested, asking for one ad and accepting a 1080 by 1920
            // size.
            params.key("adslots");
            params.array();
            params.object();
            params.key("id").value(Constant.toutiao_ad_fullscreen_id_01);
            params.key("adtype").value(3);
            params.key("pos").value(5);
            params.key("ad_count").value(1);

            params.key("accepted_size");
            params.array();
            params.object();
            params.key("width").value(1080);
            params.key("height").value(1920);
            params.endObject();

            params.endArray();
            params.endObject();

            params.endArray();

            params.endObject();
            // The finished JSON text is handed to doPost inside the headers map.
            headers.put("", params.toString());
            Logger.v("http", "请求今日头条广告 params = " + params.toString());
            StatisticsUtil.homePageEvent("今日头条广告请求量");
            // The request runs with a ToutiaoAdCallback that holds this activity, so the reply is
            // handled against this page.
            HttpUtils.doPost(MUrl.getTouTiaoAdUrl(), headers, new ToutiaoAdCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            this.skipToMain();
        }
    }

    final void skipToMain() {
        // Finishes first so this page is not kept beneath the main screen; once finishing (skipped,
        // or the answer came), a later skip, answer or resume starts nothing more.
        if (this.isFinishing()) {
            return;
        }
        this.finish();
        this.startActivity(new Intent(ToutiaoFullscreenAdInfoActivity.this, MainTabHostActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag. A later one, such as returning after leaving for
        // another screen, goes to the main screen.
        if(resumedOnce) {
            this.skipToMain();
        }
        resumedOnce = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping skip leaves at once; the isFinishing check in skipToMain makes repeat taps
            // harmless.
            case R.id.ad_skip_btn:
                this.skipToMain();
                break;
        }
    }
}
