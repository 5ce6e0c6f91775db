package com.telrivo.android;

import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.sky.manhua.tool.AppUtils;

/**
 * Tap: shows or hides the controller (or first closes the format popup and the series panel);
 * double tap: pause or play; a horizontal drag seeks, a vertical drag sets the brightness (right
 * half) or the volume (left half).
 */
class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final VideoViewActivity activity;

    VideoGestureListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        activity.touchDownX = e.getX();
        activity.touchDownY = e.getY();
        activity.startProgress = activity.timeline.getProgress();
        activity.startVolume = activity.audioManage.getStreamVolume(AudioManager.STREAM_MUSIC);
        activity.startBrightness = ((SeekBar) activity.findViewById(R.id.touch_volume_seekbar)).getProgress();
        activity.gestureStarted = false;
        activity.gestureSeeking = false;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (activity.hideFormatPopup()) {
            return true;
        }
        if (activity.flVideoSeries.getVisibility() == View.VISIBLE) {
            activity.hideSeries();
            return true;
        }
        activity.hideHandler.removeMessages(0);
        activity.hideHandler.removeMessages(2);
        activity.hideHandler.sendEmptyMessage(activity.mediaControllerLayout.getVisibility() == View.VISIBLE ? 1 : 0);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        activity.onClick(activity.findViewById(R.id.play_btn));
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || !activity.videoStarted) {
            return false;
        }
        float dx = e2.getX() - activity.touchDownX;
        float dy = activity.touchDownY - e2.getY();
        if (!activity.gestureStarted) {
            activity.gestureStarted = true;
            activity.gestureSeeking = Math.abs(dx) > Math.abs(dy);
        }
        if (activity.gestureSeeking) {
            if (dx >= 0) {
                activity.fastForwardByTouch(dx);
            } else {
                activity.rewindByTouch(-dx);
            }
        } else {
            boolean isRight = activity.touchDownX > AppUtils.getScreenWidth(activity) / 2;
            if (dy >= 0) {
                activity.adjustBrightnessOrVolumeUp(dy, isRight);
            } else {
                activity.adjustBrightnessOrVolumeDown(-dy, isRight);
            }
        }
        return true;
    }
}
