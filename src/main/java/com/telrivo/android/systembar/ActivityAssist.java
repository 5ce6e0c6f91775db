package com.telrivo.android.systembar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Under a translucent status bar the window does not resize for the soft keyboard. This shrinks
 * the content to the part of the window the keyboard leaves visible, less the given offset.
 */
public class ActivityAssist {
	private final View child;
	private final FrameLayout.LayoutParams params;
	private final int offset;
	private int lastHeight;

	public static void assistActivity(Activity activity) {
		assistActivity(activity, 0);
	}

	public static void assistActivity(Activity activity, int offset) {
		new ActivityAssist(activity, offset);
	}

	private ActivityAssist(Activity activity, int offset) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		this.offset = offset;
		child = content.getChildAt(0);
		params = (FrameLayout.LayoutParams) child.getLayoutParams();
		child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				resize();
			}
		});
	}

	private void resize() {
		Rect r = new Rect();
		child.getWindowVisibleDisplayFrame(r);
		int usable = r.bottom - offset;
		if (usable <= 0 || usable == lastHeight) {
			return;
		}
		int full = child.getRootView().getHeight();
		params.height = full - usable > full / 4 ? usable : FrameLayout.LayoutParams.MATCH_PARENT;
		child.requestLayout();
		lastHeight = usable;
	}
}
