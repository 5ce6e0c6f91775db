/*
 * ImageView subclass that only passes its three constructor forms on to ImageView and changes no
 * drawing or event handling, so it behaves as a plain ImageView.
 */
package com.telrivo.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NoCastEventImageView extends ImageView {

    public NoCastEventImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoCastEventImageView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoCastEventImageView(Context context) {
        super(context);
    }


}
