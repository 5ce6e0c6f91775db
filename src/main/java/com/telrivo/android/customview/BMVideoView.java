package com.telrivo.android.customview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.VideoView;

/**
 * The player's VideoView. It also tells when its surface goes to the background or comes back,
 * when a seek completes, and the player's info events (buffering).
 */
public class BMVideoView extends VideoView {
    public interface OnVideoGroundChangerListener {
        void onGroundChanged(boolean foreground);
    }

    public interface ZQNOnSeekCompleteListener {
        void onSeekComplete();
    }

    private MediaPlayer.OnPreparedListener preparedListener;
    private OnVideoGroundChangerListener groundListener;
    private ZQNOnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnInfoListener infoListener;

    public BMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (seekCompleteListener != null) {
                            seekCompleteListener.onSeekComplete();
                        }
                    }
                });
                if (infoListener != null) {
                    mp.setOnInfoListener(infoListener);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (groundListener != null) {
                    groundListener.onGroundChanged(true);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (groundListener != null) {
                    groundListener.onGroundChanged(false);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnVideoGroundChangerListener(OnVideoGroundChangerListener l) {
        groundListener = l;
    }

    public void setZQNOnSeekCompleteListener(ZQNOnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    /** Stops playback and frees the player (cleared: also drops the listeners). */
    public void release(boolean cleared) {
        stopPlayback();
        if (cleared) {
            preparedListener = null;
            groundListener = null;
            seekCompleteListener = null;
            infoListener = null;
        }
    }
}
