package com.telrivo.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * The player controller: 0 shows it and hides it again after 5 s, 1 hides it at once, 2 fades it
 * out (PlayAnimationListener hides it at the end) unless the comment input is open.
 */
class HideHandler extends Handler {
    private final VideoViewActivity activity;

    HideHandler(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.mediaControllerLayout == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                activity.mediaControllerLayout.setVisibility(View.VISIBLE);
                removeMessages(2);
                sendEmptyMessageDelayed(2, 5000L);
                break;
            case 1:
                activity.mediaControllerLayout.setVisibility(View.GONE);
                break;
            case 2:
                if (activity.isSendingDanmu || activity.mediaControllerLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
                fade.setDuration(300L);
                fade.setAnimationListener(activity.playAnimationListener);
                activity.mediaControllerLayout.startAnimation(fade);
                break;
            default:
                break;
        }
    }
}
