package com.telrivo.android.shortvideo;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * The lists' inline video player: a cover picture with a play button over a VideoView. One
 * player plays at a time; starting another, releaseAllVideos or the end of the video brings the
 * cover back.
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    static JCVideoPlayer current;

    public final ImageView thumbImageView;
    public final TextView startButton;
    final VideoView videoView;
    String url;
    int screen;
    Object[] objects;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new TextView(context);
        startButton.setText("▶");
        startButton.setTextSize(32);
        startButton.setTextColor(Color.WHITE);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(this);
        thumbImageView.setOnClickListener(this);
        videoView.setOnCompletionListener(this);
    }

    /** The video to play, the screen kind, and what the caller shows with it (title, item). */
    public void setUp(String url, int screen, Object... objects) {
        if (this == current && url != null && url.equals(this.url)) {
            return;
        }
        reset();
        this.url = url;
        this.screen = screen;
        this.objects = objects;
    }

    public boolean isPlaying() {
        return current == this;
    }

    @Override
    public void onClick(View v) {
        if (url == null || url.length() == 0) {
            return;
        }
        releaseAllVideos();
        current = this;
        thumbImageView.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        videoView.setVideoPath(url);
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        reset();
    }

    void reset() {
        videoView.stopPlayback();
        thumbImageView.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        if (current == this) {
            current = null;
        }
    }

    /** Stops whatever player is playing. */
    public static void releaseAllVideos() {
        if (current != null) {
            current.reset();
        }
    }

    /** Back while a video plays stops it and is used up; otherwise back is the screen's. */
    public static boolean backPress() {
        if (current != null) {
            releaseAllVideos();
            return true;
        }
        return false;
    }
}
