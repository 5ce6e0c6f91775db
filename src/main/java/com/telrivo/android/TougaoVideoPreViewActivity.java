/*
 * Plays a video full screen, taking its path from the "videoUrl" extra. registerPushReceiver looks
 * up the video view and the content layout, gives the path to the view and attaches listeners for
 * taps, prepare, completion and error. Each listener is bound to this activity, and the whole
 * chain must run after setContentView.
 */
package com.telrivo.android;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.telrivo.android.base.BaseFragmentActivity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.view.TextureVideoView;
import com.umeng.analytics.MobclickAgent;

public class TougaoVideoPreViewActivity extends BaseFragmentActivity {

    TextureVideoView videoView;
    private String videoPath;
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tougao_video_preview);
        // Read before registerPushReceiver, which passes this value to the video view.
        videoPath = getIntent().getStringExtra("videoUrl");
        AppUtils.setSystemBarTint(this, R.color.black);
        registerPushReceiver();
    }

    private void registerPushReceiver() {
        videoView = (TextureVideoView) findViewById(R.id.videoTexture);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        contentLayout.setOnClickListener(new ContentClickListener(this));
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause paired, as here.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
