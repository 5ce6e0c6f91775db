/*
 * An ImageView that clears its drawable when detached from the window, so a detached view holds no
 * image.
 */
package com.sky.manhua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {


    public RecyclingImageView(final Context context) {
        super(context);
    }


    public RecyclingImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setImageDrawable(null);

        super.onDetachedFromWindow();
    }

}
