/*
 * An image view that clips its drawing to a rounded rectangle with its own radius at each corner.
 * The attributes are read once at construction and the size is cached on each layout. Every draw
 * builds a clip path from these values before the image draws.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.telrivo.android.R;

public class CornerImageView extends AppCompatImageView {

    private int radius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;
    private int bottomLeftRadius;

    float viewWidth;
    float viewHeight;

    /**
     * Used when an attribute is absent, and readAttributes also treats this value as meaning a
     * corner is unset.
     */
    private int defaultOffset = 0;

    public CornerImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Corner_Image_View);

        radius = array.getDimensionPixelOffset(R.styleable.Corner_Image_View_corner_radius, defaultOffset);
        topLeftRadius = array.getDimensionPixelOffset(R.styleable.Corner_Image_View_corner_left_top_radius, defaultOffset);
        topRightRadius = array.getDimensionPixelOffset(R.styleable.Corner_Image_View_corner_right_top_radius, defaultOffset);
        bottomRightRadius = array.getDimensionPixelOffset(R.styleable.Corner_Image_View_corner_right_bottom_radius, defaultOffset);
        bottomLeftRadius = array.getDimensionPixelOffset(R.styleable.Corner_Image_View_corner_left_bottom_radius, defaultOffset);

        // Corners left unset fall back to the common radius.
        if (defaultOffset == topLeftRadius) topLeftRadius = radius;
        // A missing corner and one set to exactly 0 both read as 0. So no corner can be made
        // square while the common radius is non-zero.
        if (defaultOffset == topRightRadius) topRightRadius = radius;
        if (defaultOffset == bottomRightRadius) bottomRightRadius = radius;
        if (defaultOffset == bottomLeftRadius) bottomLeftRadius = radius;

        array.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each side takes the larger radius at its two ends. For example, top-left 10 and
        // top-right 30 give topOffset 30.
        int topOffset = Math.max(topLeftRadius, topRightRadius);
        int bottomOffset = Math.max(bottomLeftRadius, bottomRightRadius);
        int leftOffset = Math.max(topLeftRadius, bottomLeftRadius);
        int rightOffset = Math.max(topRightRadius, bottomRightRadius);

        int horizOffset = topOffset + bottomOffset;
        int vertaOffset = leftOffset + rightOffset;

        // Clips only when the radii fit: horizOffset, the top plus bottom sum, must be below the
        // height, and vertaOffset, the left plus right sum, must not exceed the width. With every
        // radius 20 on a 100 by 30 view, horizOffset is 40 and 30 > 40 fails, so the image draws
        // with square corners.
        if (viewWidth >= vertaOffset && viewHeight > horizOffset) {

            Path path = new Path();

            path.moveTo(topLeftRadius, 0);
            path.lineTo(viewWidth - topRightRadius, 0);
            // Each corner is a quadratic curve with the corner point as its control point, which
            // gives an approximate quarter circle rather than an exact arc.
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);

            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);

            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);

            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);

            // The clip is set before super.onDraw so the image pixels are cut to the path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
