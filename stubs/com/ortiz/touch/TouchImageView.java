package com.ortiz.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/* Small working replacement for TouchImageView (com.ortiz.touch, not served): pinch zoom and pan;
 * the reader's copy also keeps the page height and hands a tap to the reader's controls. */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private float scale = 1f, lastX, lastY, downX, downY;
    private ScaleGestureDetector detector;
    private int deviceHeight;
    private com.lorrono.library.view.ReadControl readControl;

    public TouchImageView(Context context) { this(context, null); }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float f = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
                scale *= f;
                zoom().postScale(f, f, d.getFocusX(), d.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    private Matrix zoom() {
        if (getScaleType() != ScaleType.MATRIX) { matrix.set(getImageMatrix()); setScaleType(ScaleType.MATRIX); }
        return matrix;
    }

    /** The reader's page height. */
    public void setDevice_h(int h) {
        deviceHeight = h;
    }

    public void setReadControl(com.lorrono.library.view.ReadControl readControl) {
        this.readControl = readControl;
    }

    public boolean isZoomed() { return scale > 1f; }

    public boolean canScrollHorizontallyFroyo(int direction) { return isZoomed(); }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        detector.onTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && isZoomed() && e.getPointerCount() == 1) {
            zoom().postTranslate(e.getX() - lastX, e.getY() - lastY);
            setImageMatrix(matrix);
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && readControl != null) {
            int slop = android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // A tap (no drag) goes to the reader, which turns the page or shows its menu.
            if (Math.abs(e.getX() - downX) < slop && Math.abs(e.getY() - downY) < slop) readControl.dispatch(e);
        }
        lastX = e.getX();
        lastY = e.getY();
        return super.onTouchEvent(e) || true;
    }
}
