/*
 * Lays the frame out as a square whose side is the width the parent offers: the measured height is
 * replaced by that width, and children are measured against an exact spec of it in both
 * directions.
 */
package com.ixtedex.photos.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareLayout extends FrameLayout {

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns its first argument, 0, under an UNSPECIFIED spec, so inside a
        // horizontally unbounded parent the square measures 0 by 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // Measure Width
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        // Height uses the width spec too, keeping the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
