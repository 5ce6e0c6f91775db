/*
 * Places children at absolute positions instead of flowing them. MakerItem children are measured
 * at their current size, or at their original size before their first layout, and placed at their
 * original x and y. Other children carry an int[] tag of {x, y, kind}; they are measured up to the
 * board's width at the fixed popupHeight and placed at the tag's x and y with their measured size.
 * onLayout treats any child with a null tag as a MakerItem, so each untagged child must be one.
 */
package com.ixtedex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.telrivo.android.R;

public class LormezaMakerBoard extends ViewGroup{

	/**
	 * Exact height given to every tagged child, read once when the board is constructed.
	 */
	int popupHeight = getContext().getResources().getDimensionPixelSize(R.dimen.lormeza_popwindow_height);
	
	int textViewWidth = getContext().getResources().getDimensionPixelSize(R.dimen.lormeza_popwindow_width_textview);
	
	int imageViewWidth = getContext().getResources().getDimensionPixelSize(R.dimen.lormeza_popwindow_width_imageview);
	
	public LormezaMakerBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			for (int i = 0; i < getChildCount(); i++) {
				View childAt = getChildAt(i);

				if (childAt instanceof  MakerItem) {
					MakerItem makerItem = (MakerItem) childAt;
					int height = childAt.getHeight();
					int width = childAt.getWidth();
					// A child not yet laid out reports 0 for width or height, so its original size
					// is used instead.
					if (childAt.getWidth() <= 0 || childAt.getHeight() <= 0) {
						height = makerItem.getOriginalHeight();
						width = makerItem.getOriginalWidth();
					}

					childAt.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				} else {
					// tag holds {x, y, kind}
					int[] tag = (int[]) childAt.getTag();
					if (tag[2] == 1) {
						childAt.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
								MeasureSpec.makeMeasureSpec(popupHeight, MeasureSpec.EXACTLY));
					}else {
						childAt.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
								MeasureSpec.makeMeasureSpec(popupHeight, MeasureSpec.EXACTLY));
					}
				}
			}
			// The children are already measured; super.onMeasure only sizes the board itself from
			// the incoming specs.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for(int i=0;i<getChildCount();i++){
			View childAt = getChildAt(i);
			if(childAt.getTag()==null){
				MakerItem imageView=(MakerItem) childAt;

				int itemLeft=imageView.getOriginalX();
				int itemTop=imageView.getOriginalY();
				int itemright=imageView.getOriginalX()+imageView.getOriginalWidth();
				int itemBottom=imageView.getOriginalY()+imageView.getOriginalHeight();
				childAt.layout(itemLeft, itemTop, itemright, itemBottom);
			
			}else{
				int[] xy = (int[]) childAt.getTag();
				int childLeft=xy[0];
				int childTop=xy[1];
				// Measured size comes from onMeasure, so this relies on measure having run first.
				childAt.layout(childLeft, childTop, childLeft+childAt.getMeasuredWidth(), childTop+childAt.getMeasuredHeight());
			}
			
			
		}
		
	}
	
	
}
