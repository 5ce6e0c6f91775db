package com.lorrono.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A root layout that tells whether the soft keyboard came up or went away, from its own height
 * shrinking or growing back (the window resizes for the keyboard).
 */
public class KeyboardLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    /** Told KEYBOARD_STATE_INIT once laid out, then SHOW and HIDE. */
    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    private onKybdsChangeListener listener;
    private boolean init;
    private boolean keyboardShown;
    private int fullHeight;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!init) {
            init = true;
            fullHeight = h;
            if (listener != null) listener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
            return;
        }
        fullHeight = Math.max(fullHeight, h);
        boolean shown = h < fullHeight * 4 / 5;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) listener.onKeyBoardStateChange(shown ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
        }
    }
}
