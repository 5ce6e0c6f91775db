/*
 * Relative layout whose height is its spec width divided by ratio, e.g. 400 wide at ratio 2 gives
 * 200 high.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RatioRelativeLayout extends RelativeLayout {

    private float ratio;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured by super against the incoming specs and never see the derived
        // height; only this layout's own size is replaced, and ratio must be set first since it
        // starts at 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width / ratio);
        setMeasuredDimension(width, height);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

}
