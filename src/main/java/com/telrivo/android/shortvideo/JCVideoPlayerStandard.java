package com.telrivo.android.shortvideo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player the article lists put in their rows for short videos.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
