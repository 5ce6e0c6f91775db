package com.sky.manhua.picview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed and moved: the base matrix fits the picture into the
 * view, the user's zoom (between mMinZoom and mMaxZoom) and pan come on top of it; center keeps
 * the picture in the view (centred where it is smaller than the view).
 */
public class ImageViewTouch extends ImageView {
    public float mMinZoom = 1f;
    public float mMaxZoom = 4f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private Bitmap bitmap;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Shows bitmap fitted into the view; resetSupp drops the user's zoom and pan. */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        if (getWidth() <= 0) {
            final boolean reset = resetSupp;
            post(new Runnable() {
                @Override
                public void run() {
                    fitBase(reset);
                }
            });
        } else {
            fitBase(resetSupp);
        }
    }

    protected void fitBase(boolean resetSupp) {
        baseMatrix.reset();
        if (bitmap != null && getWidth() > 0) {
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            scale = Math.min(scale, 3f);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        if (resetSupp) suppMatrix.reset();
        setImageMatrix(getImageViewMatrix());
    }

    Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** The user's zoom on top of the fitted size (1 = fitted). */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to scale about (centerX, centerY) in view pixels, without recentring. */
    public void zoomToNoCenter(float scale, float centerX, float centerY) {
        scale = Math.max(mMinZoom, Math.min(mMaxZoom, scale));
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
    }

    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /** Moves the picture back into the view along the axes asked for. */
    public void center(boolean horizontal, boolean vertical) {
        if (bitmap == null) return;
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float dx = 0, dy = 0;
        if (horizontal) dx = shift(rect.left, rect.right, getWidth());
        if (vertical) dy = shift(rect.top, rect.bottom, getHeight());
        panBy(dx, dy);
    }

    /** How far [start, end] must move to be centred in [0, size] when shorter, or to leave no gap when longer. */
    static float shift(float start, float end, int size) {
        float length = end - start;
        if (length < size) return (size - length) / 2f - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
