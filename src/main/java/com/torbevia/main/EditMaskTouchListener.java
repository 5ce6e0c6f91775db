package com.torbevia.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the mask editor go to the painted mask; when a stroke ends, the opaque red copy that
 * done hands back is taken again from what is painted.
 */
public class EditMaskTouchListener implements View.OnTouchListener {
	private final EditMaskActivity activity;

	public EditMaskTouchListener(EditMaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.selIndex == 3) {
			return true;
		}
		activity.maskImageView.touch(event);
		if (event.getAction() == MotionEvent.ACTION_UP && activity.maskImageView.getBitmap() != null) {
			EditMaskActivity.redMaskBitmap_ = activity.getMaskfromBitmap(activity.maskImageView.getBitmap(), 0xffff0000);
		}
		return true;
	}
}
