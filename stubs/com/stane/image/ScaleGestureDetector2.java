/* Stand-in for the unserved com.stane.image gesture library: Android's ScaleGestureDetector whose
 * listener gets the focus point with each scale step. */
package com.stane.image;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ScaleGestureDetector2 {
    public static abstract class ScaleGestureListener {
        public boolean onScale(ScaleGestureDetector2 detector, float focusX, float focusY) {
            return false;
        }

        public boolean onScaleBegin(ScaleGestureDetector2 detector) {
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector2 detector) {
        }
    }

    private final ScaleGestureDetector detector;

    public ScaleGestureDetector2(Context context, final ScaleGestureListener listener) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            public boolean onScale(ScaleGestureDetector d) {
                return listener.onScale(ScaleGestureDetector2.this, d.getFocusX(), d.getFocusY());
            }

            public boolean onScaleBegin(ScaleGestureDetector d) {
                return listener.onScaleBegin(ScaleGestureDetector2.this);
            }

            public void onScaleEnd(ScaleGestureDetector d) {
                listener.onScaleEnd(ScaleGestureDetector2.this);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public float getScaleFactor() {
        return detector.getScaleFactor();
    }

    public boolean isInProgress() {
        return detector.isInProgress();
    }

    public float getFocusX() {
        return detector.getFocusX();
    }

    public float getFocusY() {
        return detector.getFocusY();
    }
}
