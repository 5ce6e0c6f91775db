/*
 * A GridView that asks for a height big enough to show every row, so it can sit inside a scrolling
 * parent and show the whole grid instead of scrolling by itself.
 */
package com.sky.manhua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TougaoGridView extends GridView {

	public TougaoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TougaoGridView(Context context) {
		super(context);
	}
	
	public TougaoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two
        // bits hold the mode, so AT_MOST lets the grid grow to its full content height.
        int expandHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandHeightSpec);
    }
	
}
