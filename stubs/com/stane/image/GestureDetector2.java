/* Stand-in for the unserved com.stane.image gesture library: Android's GestureDetector with an
 * extra onUp callback when the last finger lifts. */
package com.stane.image;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureDetector2 {
    public static class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onUp(MotionEvent e) {
            return false;
        }
    }

    private final GestureDetector detector;
    private final GestureListener listener;

    public GestureDetector2(Context context, GestureListener listener, Handler handler, boolean ignoreMultitouch) {
        this.listener = listener;
        detector = new GestureDetector(context, listener, handler);
        detector.setOnDoubleTapListener(listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP)
            handled |= listener.onUp(event);
        return handled;
    }
}
