/*
 * Adds a pull-to-zoom header to a ListView: dragging down while the header is fully shown
 * stretches it taller, and releasing shrinks it back over 200 ms through ZoomAnimator. The touch
 * handler keeps shared drag state: ACTION_DOWN records the baseline, ACTION_MOVE resizes the
 * header from it, and ACTION_UP clears it. While the list scrolls normally, the header background
 * shifts at a slower rate. A release that pulls at least 80 dp from the top calls the
 * RefreshCallback. The view registers itself as its own scroll listener and forwards every scroll
 * callback to the external listener.
 */
package com.telrivo.android.customview;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;

public class ChannelDetailsListView extends ListView implements
		AbsListView.OnScrollListener {

	private static final String TAG = "PullToZoomListView";

	private static final int NO_POINTER = -1;
	private static final Interpolator ZOOM_INTERPOLATOR = new ZoomInterpolator();
	
	/**
	 * The header is added in init before any list items, so it is the list's first row and its
	 * getBottom() shows how much of it is on screen.
	 */
	private FrameLayout headerView;	//整个headerView
	private ImageView headerBg;	//头背景可滑动
	private RelativeLayout headerContainer;
	private ZoomAnimator animator;	//动画
	private AbsListView.OnScrollListener externalScrollListener;

	/**
	 * Base (unzoomed) header height in pixels, used as the denominator of every zoom ratio.
	 */
	private int headerHeight;
	/**
	 * NO_POINTER value; the active pointer is cleared to -1 on ACTION_UP.
	 */
	int activePointerId = -1;

	private int screenHeight;
	private float downRawY;

	private boolean zoomEnabled = true;

	/**
	 * -1 means no baseline yet; ACTION_MOVE then takes the current Y as the baseline.
	 */
	float lastTouchY = -1.0F;
	float maxZoomRatio = -1.0F;

	/**
	 * Current header height divided by headerHeight; 1.0 means unzoomed.
	 */
	float zoomRatio = -1.0F;

	TextView remindTextView;
	Runnable remindRunnable = new RemindRunnable(this);
	boolean remindShown = false;
	public RefreshCallback refreshListener;

	public ChannelDetailsListView(Context context) {
		super(context);
		init(context);
	}

	public ChannelDetailsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChannelDetailsListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Starts the shrink animation from whatever height the header has at release.
	 */
	private void springBack() {
		if (this.headerView.getBottom() >= this.headerHeight) {
			Log.d("mmm", "endScraling");
		}
		this.animator.startAnimation(200L);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		// The context must be an Activity, because the screen height is read through its window
		// manager.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		this.screenHeight = displayMetrics.heightPixels;
		this.headerView = ((FrameLayout) View.inflate(getContext(),
				R.layout.channel_details_header_view, null));
		headerBg = (ImageView) headerView.findViewById(R.id.header_bg);
		setHeaderViewSize(displayMetrics.widthPixels,
				AppUtils.dip2px(200.0F));
		headerContainer = (RelativeLayout) this.headerView
				.findViewById(R.id.header);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		headerContainer.setLayoutParams(layoutParams);
		addHeaderView(this.headerView);
		this.animator = new ZoomAnimator();
		// Registers with super directly because the overridden setOnScrollListener only stores an
		// external listener.
		super.setOnScrollListener(this);

	}

	/**
	 * Adds the remind text as an extra header row and schedules remindRunnable for 3 s later; any
	 * scroll state change removes it sooner.
	 */
	public void showRemindTv() {
		if (!remindShown) {
			addHeaderView(remindTextView);
			remindShown = true;
			postDelayed(remindRunnable, 3000L);
			Logger.v("ChannelDetailsActivity", "showRemindTv-------");
		}
	}

	public FrameLayout getHeaderView() {
		return this.headerView;
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Falls back to the laid-out header height only when no size has been set yet.
		if (this.headerHeight == 0) {
			this.headerHeight = this.headerView.getHeight();
		}
	}

	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.d("mmm", "onScroll");
		// f is how many pixels of the header have scrolled above the top. For example,
		// headerHeight 600 and bottom 400 give f = 200, so the background moves 130 px and lags
		// behind the content.
		float f = this.headerHeight - this.headerView.getBottom();
		Log.d("mmm", "f|" + f);
		if (f > 0 && f < this.headerHeight) {
			Log.d("mmm", "1");
			headerBg.scrollTo(0, -(int) (f * 0.65));
		} else if (headerBg.getScrollY() != 0) {
			Log.d("mmm", "2");
			headerBg.scrollTo(0, 0);
		}
		if (this.externalScrollListener != null)
			this.externalScrollListener.onScroll(absListView, firstVisibleItem,
					visibleItemCount, totalItemCount);
	}

	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (this.externalScrollListener != null) {
			this.externalScrollListener.onScrollStateChanged(absListView,
					scrollState);
		}
		if (remindShown) {
			removeCallbacks(remindRunnable);
			removeHeaderView(remindTextView);
			remindShown = false;
			Logger.v("ChannelDetailsActivity", "onScrollStateChanged-------");
		}
	}

	public void setRefreshCallback(RefreshCallback r) {
		refreshListener = r;
	}

	public void setIsArrowToScroll(boolean isScroller) {
		this.zoomEnabled = isScroller;
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean isScrolling = true;
		try {

			// When zoom is disabled, super.onTouchEvent is never called and the event is reported
			// as handled.
			if (this.zoomEnabled) {
				Log.d("mmm", "" + (event.getAction() & MotionEvent.ACTION_MASK));
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_OUTSIDE: {
					downRawY = event.getRawY();
					if (!this.animator.finished) {
						this.animator.abortAnimation();
					}

					this.lastTouchY = event.getY();
					this.activePointerId = event.getPointerId(0);
					// The maximum zoom stretches the header to the screen height.
					this.maxZoomRatio = (this.screenHeight / this.headerHeight);
					this.zoomRatio = (this.headerView.getBottom() /
							this.headerHeight);

					break;
				}
				case MotionEvent.ACTION_MOVE: {
					Log.d("mmm", "mActivePointerId" + this.activePointerId);
					int i = event.findPointerIndex(this.activePointerId);
					if (i == -1) {
						Log.v("mmm", "Invalid pointerId="
								+ this.activePointerId + " in onTouchEvent");
						break;
					}
					if (this.lastTouchY == -1.0F) {
						this.lastTouchY = event.getY(i);
					}
					// Zooming happens only while the header is fully on screen. Otherwise the move
					// only updates the baseline and the list scrolls.
					if (this.headerView.getBottom() >= this.headerHeight) {
						ViewGroup.LayoutParams layoutParams = this.headerView
								.getLayoutParams();
						// f1 is the ratio the raw drag asks for, and f2 moves only halfway toward
						// it to damp the stretch. For example, with headerHeight 600, zoomRatio
						// 1.0, bottom 600 and a 100 px drag, f1 is about 1.167 and f2 about 1.083,
						// so the header becomes 650 px tall.
						float f1 = (event.getY(i) - this.lastTouchY + this.headerView
								.getBottom()) / this.headerHeight;
						float f2 = this.zoomRatio
								+ (f1 - this.zoomRatio) / 2.0F;
						// Keeps zooming while the header is already stretched or the drag grows
						// it. An upward drag at base size snaps the header back and lets the list
						// scroll instead.
						if ((this.zoomRatio > 1.0D) || (f2 >= this.zoomRatio)) {
							this.zoomRatio = Math
									.min(Math.max(f2, 1.0F),
											this.maxZoomRatio);
							layoutParams.height = ((int) (this.headerHeight * this.zoomRatio));
							// Heights that reach the screen height are computed but not applied.
							if (layoutParams.height < this.screenHeight)
								this.headerView.setLayoutParams(layoutParams);
							this.lastTouchY = event.getY(i);

						} else {
							layoutParams.height = this.headerHeight;
							this.headerView.setLayoutParams(layoutParams);
							return super.onTouchEvent(event);
						}
						// A zooming move is consumed here, so the list does not scroll with it.
						return isScrolling;
					}
					this.lastTouchY = event.getY(i);
					break;
				}
				case MotionEvent.ACTION_UP:
					resetTouchState();
					springBack();
					// A refresh needs a pull longer than 80 dp with the first row visible. Setting
					// downRawY to 0 afterwards stops the same gesture from firing twice, and
					// refreshListener must be set before this point.
					if (downRawY != 0 && event.getRawY() - downRawY > AppUtils.dip2px(getContext(), 80.0F) && getFirstVisiblePosition() == 0) {
						refreshListener.refresh();
						downRawY = 0;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					int j = event.getActionIndex();
					lastTouchY = event.getY(j);
					activePointerId = event.getPointerId(j);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					updateActivePointer(event);
					lastTouchY = event.getY(event.findPointerIndex(activePointerId));
					break;
				}
				// Every other case still goes to ListView so that normal scrolling and clicks keep
				// working.
				isScrolling = super.onTouchEvent(event);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isScrolling = false;
		}

		return isScrolling;

	}

	private void resetTouchState() {
		this.activePointerId = -1;
		this.lastTouchY = -1.0F;
		this.maxZoomRatio = -1.0F;
		this.zoomRatio = -1.0F;
	}

	private void updateActivePointer(MotionEvent event) {
		// Gives the index of the pointer that changed. If that pointer is the tracked one and its
		// index is not 0, tracking moves to pointer 0 and its Y becomes the baseline.
		int i = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		if (event.getPointerId(i) == activePointerId) {
			if(i != 0) {
				lastTouchY = event.getY(0);
				activePointerId = event.getPointerId(0);
				return;
			}
		}
		return;
	}

	public void setHeaderViewSize(int width, int height) {
		ViewGroup.LayoutParams layoutParams = this.headerView
				.getLayoutParams();
		// A view that is not yet attached has no layout params, so the list-row type is created.
		if (layoutParams == null)
			layoutParams = new AbsListView.LayoutParams(width,
					height);
		layoutParams.width = width;
		layoutParams.height = height;
		this.headerView.setLayoutParams(layoutParams);
		// Updating headerHeight here keeps the zoom math and the onLayout fallback on the new base
		// size.
		this.headerHeight = height;
	}
	public int getHeaderHeight() {
		return headerHeight;
	}

	/**
	 * Stores the listener instead of registering it, because this view stays the registered
	 * listener and forwards to it.
	 */
	public void setOnScrollListener(
			AbsListView.OnScrollListener onScrollListener) {
		this.externalScrollListener = onScrollListener;
	}

	public void setShadow(int shadow) {
		this.headerContainer.setBackgroundResource(shadow);
	}

	/**
	 * Shrinks the header back to base height by posting itself once per frame until the ratio
	 * reaches 1 or abortAnimation is called.
	 */
	class ZoomAnimator implements Runnable {
		boolean finished = true;
		long duraTion;
		long startTime;
		float startRatio;

		ZoomAnimator() {
		}

		public void abortAnimation() {
			this.finished = true;
		}

		public boolean isFinished() {
			return this.finished;
		}

		public void run() {
			float f1;
			float f2;
			// Nothing runs when aborted or when the header is not taller than base.
			if ((this.finished) || (this.startRatio <= 1.0D)) {
				return;
			}
			f1 = ((float) SystemClock.currentThreadTimeMillis() - (float) this.startTime)
					/ (float) this.duraTion;
			// Interpolates from startRatio down to 1. For example, startRatio 1.5 with
			// interpolation 0.5 gives 1.25, which at headerHeight 600 is 750 px.
			f2 = this.startRatio - ChannelDetailsListView.ZOOM_INTERPOLATOR
					.getInterpolation(f1) * (this.startRatio - 1.0F);
			ViewGroup.LayoutParams layoutParams = headerView
					.getLayoutParams();
			if (f2 > 1.0D) {
				Log.d("mmm", "f2>1.0");
				layoutParams.height = headerHeight;
				layoutParams.height = ((int) (f2 * headerHeight));
				headerView.setLayoutParams(layoutParams);
				post(this);
				return;
			}
			this.finished = true;
		}

		public void startAnimation(long duration) {
			this.startTime = SystemClock.currentThreadTimeMillis();
			this.duraTion = duration;
			// For example, a header bottom of 900 with headerHeight 600 starts the shrink from
			// 1.5.
			this.startRatio = ((float) headerView.getBottom() / headerHeight);
			this.finished = false;
			post(this);
		}
	}

	public interface RefreshCallback {
		public void refresh();
	}
}
