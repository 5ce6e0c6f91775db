/*
 * Image view sized by a width-to-height ratio: the width comes from the incoming spec and the
 * height follows it.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class RatioImageView extends CornerImageView {

    private float ratio;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With ratio 1.5 and a width of 300 the height is 200; ratio must be positive before the
        // first measure, and setRatio does not request a new layout.
        int height = (int) (width / ratio);
        setMeasuredDimension(width, height);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

}
