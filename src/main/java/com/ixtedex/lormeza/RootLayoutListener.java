package com.ixtedex.lormeza;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/** Keeps the text editor's bottom bar above the soft keyboard while it shows. */
public class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final LormezaTextEditActivity activity;
	private final Rect visible = new Rect();

	public RootLayoutListener(LormezaTextEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.rootView.getWindowVisibleDisplayFrame(visible);
		int hidden = activity.rootView.getRootView().getHeight() - visible.bottom;
		int bottom = hidden > activity.rootView.getRootView().getHeight() / 5 ? hidden : 0;
		if (activity.rootView.getPaddingBottom() != bottom) {
			activity.rootView.setPadding(activity.rootView.getPaddingLeft(), activity.rootView.getPaddingTop(),
					activity.rootView.getPaddingRight(), bottom);
		}
	}
}
