/*
 * An ImageView for comic rows that drops its drawable when detached from the window.
 */
package com.sky.manhua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ComicReaderImageView extends ImageView{

	public ComicReaderImageView(Context context) {
		super(context);
	}

	public ComicReaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ComicReaderImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    protected void onDetachedFromWindow() {
        // A detached view keeps no reference to its image; a reattached or reused one needs its
        // drawable set again.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }
}
