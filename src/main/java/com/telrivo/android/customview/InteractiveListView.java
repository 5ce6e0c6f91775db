/*
 * Makes a ListView that asks for as much height as it can use, so all of its rows get measured and
 * laid out when it sits inside a scrolling parent.
 */
package com.telrivo.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class InteractiveListView extends ListView {

	public InteractiveListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public InteractiveListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InteractiveListView(Context context) {
		super(context);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size out of the two high bits, where a MeasureSpec stores
		// its mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		int humanSpec = MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
