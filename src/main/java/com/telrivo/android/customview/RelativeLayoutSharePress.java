/*
 * A RelativeLayout whose setPressed does nothing, so touches that would press it leave its pressed
 * and drawable state unchanged.
 */
package com.telrivo.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutSharePress extends RelativeLayout {

    public RelativeLayoutSharePress(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public RelativeLayoutSharePress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutSharePress(Context context) {
        super(context);
    }

    /**
     * Skipping the superclass call also skips passing the pressed state on to children.
     */
    @Override
    public void setPressed(boolean pressed) {
        // 忽略按下状态
    }

}
