/*
 * Root layout of the chat screen. It gives the activity a look at every touch before normal
 * dispatch. When setIsFuckingMeizu(true) was called and the API level is 19 or higher, it also
 * zeroes the left, top and right system-window insets before the default fitting, so no padding is
 * applied on those sides. The listener's return value is ignored, and dispatch always continues.
 */
package com.ixtedex.chat;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ChatMakerContainer extends RelativeLayout {

    public ChatMakerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener receives a null View, so it must rely on the event alone.
        if (touchListener != null)
            touchListener.onTouch(null, ev);
        return super.dispatchTouchEvent(ev);
    }

    OnTouchListener touchListener;

    public void setdispatchTouchEventLis(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setIsFuckingMeizu(boolean b) {
        isMeizu = b;
    }

    boolean isMeizu;

    private int[] insets = new int[4];

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        if (!isMeizu) {
            return super.fitSystemWindows(insets);
        } else {
            if (Build.VERSION.SDK_INT >= 19) {

                this.insets[0] = insets.left;
                this.insets[1] = insets.top;
                this.insets[2] = insets.right;

                insets.left = 0;
                insets.top = 0;
                insets.right = 0;
            }
            return super.fitSystemWindows(insets);
        }

    }
}
