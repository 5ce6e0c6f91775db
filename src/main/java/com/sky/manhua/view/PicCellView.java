package com.sky.manhua.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * One picture of a PicCollectionLayout row: an ImageView measured to the cell size given to it
 * (width and height in pixels; 0 leaves the measuring to ImageView).
 */
public class PicCellView extends ImageView {
	public float width;
	public float height;

	public PicCellView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (width > 0 && height > 0) {
			setMeasuredDimension((int) width, (int) height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
