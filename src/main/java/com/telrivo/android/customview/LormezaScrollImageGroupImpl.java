package com.telrivo.android.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sky.manhua.tool.AppUtils;

import java.util.List;
import java.util.Random;

/**
 * Rotates its child ImageViews: a randomly chosen next view is placed one page off to one side,
 * then both views slide one page so the next one lands at the origin. ScrollRunnable drives this
 * from the Handler while the view is attached.
 */
public class LormezaScrollImageGroupImpl extends ViewGroup implements
		ScrollImageGroup {

	/**
	 * in order to randomly choose images and directions for ScrollImageGroup,
	 * these values are set for probability selection
	 */
	enum Direction {
		EAST, WEST, SOUTH, NORTH
	};

	/**
	 * Cumulative thresholds on a 0-100 scale, so each direction gets 25%. For example, a draw of
	 * 60 falls past 50 and up to 75, giving SOUTH.
	 */
	private static final float EAST_LIMIT = 25;
	private static final float WEST_LIMIT = 50;
	private static final float SOUTH_LIMIT = 75;
	private static final float NORTH_LIMIT = 100;

	// setting values
	private int period;
	private int duration = 500; // duration of the slide operation
	List<String> uris; // image list for display
	private int width = 100;
	private int height = 100;
	private Direction direction;
	public boolean isPause = false;

	// views to display
	ImageView currentView; // foreground image view
	ImageView nextView; // background image view

	Random random = new Random();

	// used to control the scrolling animate
	boolean attached; // will be set true when attach to window
	Handler handler = new Handler();
	Scroller scroller;
	ScrollRunnable scrollRunnable = new ScrollRunnable();

	// to record the last scroll offset value
	private int lastScrollX;
	private int lastScrollY;

	// image display options
	DisplayImageOptions displayOptions;

	Paint paint = new Paint();

	public LormezaScrollImageGroupImpl(Context context) {
		super(context);
		initView();
	}
	public LormezaScrollImageGroupImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		scroller = new Scroller(getContext(), new DecelerateInterpolator(1.2f));
		setWillNotDraw(false);
		setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	private Direction randomDirection() {
		// nextFloat() is in [0, 1), so the value stays below 100 and always matches one of the
		// four limits.
		float directionValue = 100 * random.nextFloat();
		return directionValue <= EAST_LIMIT ? Direction.EAST
				: directionValue <= WEST_LIMIT ? Direction.WEST
						: directionValue <= SOUTH_LIMIT ? Direction.SOUTH
								: directionValue <= NORTH_LIMIT ? Direction.NORTH
										: Direction.EAST;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measureHeight holds the width spec and measureWidth the height spec. Passed in this
		// order, they size each child and this group exactly width by height, whatever the parent
		// asks.
		int measureWidth = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		int measureHeight = MeasureSpec
				.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(measureHeight, measureWidth);
		}
		super.onMeasure(measureHeight, measureWidth);
	}

	/**
	 * Children are positioned by hand through layout() and offsets in layoutNextView and
	 * computeScroll. A layout pass therefore must leave them where they are.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	/**
	 * Needs at least two children; with one, the loop below cannot find a view other than
	 * currentView.
	 */
	private void layoutNextView() {
		try {
			direction = randomDirection();
			// random choose a next view to display
			nextView = (ImageView) getChildAt(random
					.nextInt(getChildCount()));
			while (nextView.equals(currentView)) {
				nextView = (ImageView) getChildAt(random
						.nextInt(getChildCount()));
			}
			// The current view is snapped back to the origin, and the next view is placed exactly
			// one page away on the side it will slide in from.
			currentView.layout(0, 0, width, height);
			// layout the position of the next view
			switch (direction) {
			case EAST: // move to east
				nextView.layout(width, 0, width * 2, height);
				break;

			case WEST: // move to west
				nextView.layout(-width, 0, 0,
						height);
				break;

			case SOUTH: // move to south
				nextView.layout(0, height, width,
						height * 2);
				break;

			case NORTH: // move to north
				nextView.layout(0, -height, width, 0);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDuration(int milliseconds) {
		duration = milliseconds;
		// For example, a duration of 500 gives a period of 3500.
		period = duration + 3000;
	}

	/**
	 * The delta's sign carries nextView from its offset to (0, 0). For EAST, next starts at x =
	 * width and moves by -width.
	 */
	private void startSlide() {
		switch (direction) {
		case EAST: // slide horizontal to left one page
			scroller.startScroll(0, 0, -width, 0, duration);
			break;

		case WEST: // slide horizontal to right one page
			scroller.startScroll(0, 0, width, 0, duration);
			break;

		case SOUTH: // slide vertical to top one page
			scroller.startScroll(0, 0, 0, -height, duration);
			break;

		case NORTH: // slide vertical to bottom one page
			scroller.startScroll(0, 0, 0, height, duration);
			break;
		}
		// need invalidate to trigger computeScroll()
		invalidate();
	}

	/**
	 * subclass of Runnable, for post when running
	 */
	private class ScrollRunnable implements Runnable {
		public void run() {

			// Reschedules itself only while attached, so detaching ends the loop at the next tick.
			if (attached) {
				slideOnce();
				// Each wait is between duration and duration + 9999 ms.
				handler.postDelayed(scrollRunnable, randomDelay());
			}
		}
	};

	private void slideOnce() {
		if (getChildCount() > 0) {
			layoutNextView();
			startSlide();
		}
	}

	/**
	 * The scroller reports absolute positions, but offsetLeftAndRight/TopAndBottom are relative.
	 * So only the change since the last frame is applied. For example, currX -30 then -70 gives
	 * offsets of -30 and then -40.
	 */
	@Override
	public void computeScroll() {
		if (nextView == null)
			return;

		if (scroller.computeScrollOffset()) {
			int dx = scroller.getCurrX() - lastScrollX;
			int dy = scroller.getCurrY() - lastScrollY;
			// slide the nextview to current position
			nextView.offsetLeftAndRight(dx);
			nextView.offsetTopAndBottom(dy);
			// slide the current view to the next position
			currentView.offsetLeftAndRight(dx);
			currentView.offsetTopAndBottom(dy);
			// record the last slide offset
			lastScrollX = scroller.getCurrX();
			lastScrollY = scroller.getCurrY();
			// Keeps frames coming until the scroller reports it has finished.
			postInvalidate();
			// the slide operation is finished, exchange the two views, and reset the position
			if (scroller.isFinished() && nextView != null) {
				currentView = nextView;
				currentView.layout(0, 0, width, height);
				lastScrollX = 0;
				lastScrollY = 0;
			}
		}
	}

	@Override
	public ScrollImageGroup setUri(List<String> uris) {
		clearViews();
		this.uris = uris;
		// add image view to current view group
		for (String url: uris) {
			final ImageView bmanImageView = new ImageView(getContext());
			if (currentView == null) {
				currentView = bmanImageView;
				currentView.layout(0, 0, width, height);
			}
			currentView.post(new LoadImageRunnable(this, bmanImageView,url));
			}
		return this;
	}

	/**
	 * Stops the running slide and any pending tick before removing the children, so no callback
	 * moves views that are gone.
	 */
	private void clearViews() {
		scroller.abortAnimation();
		handler.removeCallbacks(scrollRunnable);
		handler.removeCallbacksAndMessages(scrollRunnable);
		removeAllViews();
		removeAllViewsInLayout();
		nextView = null;
		currentView = null;
	}

	@Override
	public ScrollImageGroup startScroll() {
		// A single image has nothing to slide to.
		if (uris != null && uris.size() > 1) {
			handler.removeCallbacks(scrollRunnable);
			handler.post(scrollRunnable);
		}
		return this;
	}

	private int randomDelay() {
		return duration + random.nextInt(10000);
	}

	@Override
	public Uri getCurrentUri() {
		ImageView view = nextView != null ? nextView : currentView;
		return view == null ? null : (Uri) (view.getTag());
	}

	@Override
	public ScrollImageGroup setPeriod(int milliseconds) {
		period = milliseconds;
		return this;
	}

	@Override
	public void setWH(int width, int height) {

		this.width = width;
		this.height = height;
		this.displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.lable_view_default_image)
				.showImageOnFail(R.drawable.lable_view_default_image)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(AppUtils.dip2px(ApplicationContext.mContext, 2.0F))).build();
	}

	@Override
	public ScrollImageGroup startScrollDelay(int milliseconds) {
		if (uris != null && uris.size() > 1) {
			// Removes any pending tick first, so repeated calls do not run several loops at once.
			handler.removeCallbacks(scrollRunnable);
			handler.postDelayed(scrollRunnable, milliseconds);
		}
		return this;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		}
		return super.dispatchTouchEvent(ev);
	}

	public void pause() {
		isPause = true;
		handler.removeCallbacks(scrollRunnable);
	}

	public void resume(int delay) {
		// The wait is never shorter than one slide, and it is rescheduled only after pause().
		if (delay < duration) {
			delay = duration;
		}
		if (isPause) {
			isPause = false;
			startScrollDelay(delay);
		}
	}

	public void resume() {
		resume(0);
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	public void onDetachedFromWindow() {
		try {

			clearViews();
			// recycle the images held by the child image views
			for (int i = 0; i < getChildCount(); i++) {

				AppUtils.recyclyImageView(((ImageView) this
						.getChildAt(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDetachedFromWindow();
		// Set after clearViews, so a tick that is already queued finds attached false and stops.
		attached = false;
	}
}
