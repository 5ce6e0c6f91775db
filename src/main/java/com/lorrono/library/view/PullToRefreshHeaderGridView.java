/*
 * A pull-to-refresh wrapper whose refreshable view is a HeaderGridView and which is pulled
 * vertically. createRefreshableView builds the grid. On API 9 and later, the grid's subclass
 * passes each overScrollBy to OverscrollHelper, so an over-scroll at the grid's edges drives the
 * pull indicator. Empty-view calls go through the wrapper: the grid's setEmptyView defers to the
 * wrapper, which sets the view back on the grid through setEmptyViewInternal.
 */
package com.lorrono.library.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshHeaderGridView extends PullToRefreshAdapterViewBase{
	/**
	 * Creates the HeaderGridView used as the refreshable view.
	 *
	 * @param context - Context to create view with
	 * @param attrs - AttributeSet to use for construction.
	 * @return New instance of the Refreshable View.
	 */
	
	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createGridView(context, attrs);
	}
	
	public PullToRefreshHeaderGridView(Context context) {
		super(context);
	}

	public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PullToRefreshHeaderGridView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshHeaderGridView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	protected final HeaderGridView createGridView(Context context, AttributeSet attrs) {
		final HeaderGridView gv;
		// Below API 9 the plain grid is used, without over-scroll forwarding.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			gv = new GingerbreadHeaderGridView(context, attrs);
		} else {
			gv = new CompatHeaderGridView(context, attrs);
		}
		return gv;
	}

	@TargetApi(9)
	final class GingerbreadHeaderGridView extends CompatHeaderGridView {

		public GingerbreadHeaderGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			// The grid's own over-scroll handling runs first, and its result is what is returned.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Does all of the hard work...
			OverscrollHelper.overScrollBy( PullToRefreshHeaderGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

			return returnValue;
		}
	}
	class CompatHeaderGridView extends HeaderGridView implements EmptyViewMethodAccessor{

		public CompatHeaderGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}


		@Override
		public void setEmptyView(View view) {
			// Routed to the wrapper so the wrapper manages where the empty view sits.
			PullToRefreshHeaderGridView.this.setEmptyView(view);
		}

		@Override
		public void setEmptyViewInternal(View view) {
			// Called by the wrapper to attach the empty view to the grid itself.
			super.setEmptyView(view);
		}
		
	}
}
