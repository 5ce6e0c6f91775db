package com.telrivo.android;

import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;

/** ChannelDetailsActivity: whether the header may be dragged. */
public class AppBarDragCallback extends AppBarLayout.Behavior.DragCallback {
	private final boolean enabled;

	public AppBarDragCallback(ChannelDetailsActivity activity, boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
		return enabled;
	}
}
