package com.sky.manhua.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture that zooms in from the thumbnail it was opened from (transformIn, mode 1) and back to
 * it (transformOut, mode 2), telling its listener when a zoom ends.
 */
public class SmoothImageView extends ImageView {
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    public interface TransformListener {
        void onTransformComplete(int mode);
    }

    private int originalWidth;
    private int originalHeight;
    private int originalX;
    private int originalY;
    private boolean isLong;
    private TransformListener transformListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The thumbnail's size and position on screen. */
    public void setOriginalInfo(int width, int height, int x, int y) {
        originalWidth = width;
        originalHeight = height;
        originalX = x;
        originalY = y;
    }

    /** A long picture zooms from the top of the screen rather than its centre. */
    public void setIsLong(boolean isLong) {
        this.isLong = isLong;
    }

    public void setOnTransformListener(TransformListener listener) {
        transformListener = listener;
    }

    public void transformIn() {
        applyOriginal();
        animate(1f, 0f, 0f, STATE_TRANSFORM_IN);
    }

    public void transformOut() {
        float[] start = originalTransform();
        animate(start[0], start[1], start[2], STATE_TRANSFORM_OUT);
    }

    private void applyOriginal() {
        float[] start = originalTransform();
        setPivotX(0);
        setPivotY(0);
        setScaleX(start[0]);
        setScaleY(start[0]);
        setTranslationX(start[1]);
        setTranslationY(start[2]);
    }

    /** Scale and translation that lay this view over the thumbnail. */
    private float[] originalTransform() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        float scale = Math.max(0.01f, Math.min((float) originalWidth / width, isLong ? 1f : (float) originalHeight / height));
        float dx = originalX + (originalWidth - width * scale) / 2f;
        float dy = isLong ? originalY : originalY + (originalHeight - height * scale) / 2f;
        return new float[]{scale, dx, dy};
    }

    private void animate(float scale, float dx, float dy, final int mode) {
        setPivotX(0);
        setPivotY(0);
        animate().scaleX(scale).scaleY(scale).translationX(dx).translationY(dy).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (transformListener != null) {
                            transformListener.onTransformComplete(mode);
                        }
                    }
                }).start();
    }
}
