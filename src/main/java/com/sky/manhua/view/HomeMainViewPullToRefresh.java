/*
 * Pull-to-refresh container for a list. Child 0 is the inflated update bar, child 1 must be a
 * ListView, and both are laid out shifted by offsetY, which is zero at rest and negative while
 * pulled down. dispatchTouchEvent locks each gesture to horizontal or vertical; vertical drags go
 * to a GestureDetector, whose onScroll grows the pull while the list sits at its top, and
 * adjustChildren moves the views and picks a progress frame. On release, handleRelease starts
 * FlingRunnable, which animates offsetY through move either back to zero or to exactly -barHeight;
 * at -barHeight pullState becomes STATE_UPDATE and the UpdateHandle runs. update and endUpdate
 * open and close the bar from code.
 */
package com.sky.manhua.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.sky.manhua.view.mulview.ColorFrameLayout;

/**
 * 首页的下拉刷新布局
 */
public class HomeMainViewPullToRefresh extends ColorFrameLayout implements
		OnGestureListener {
	/**
	 * Scroller durations in milliseconds: a quick snap to the refresh position and a slower return
	 * to the top.
	 */
	public static final int UP_SPEED = 100;
	public static final int UP_HIDE_SPEED = 1000;
	private GestureDetector gestureDetector;
	private FlingRunnable flingRunnable;
	/**
	 * True while FlingRunnable runs; when a run ends it stays true unless the bar stopped at
	 * exactly full height. move checks it to let offsetY change in STATE_CLOSE.
	 */
	private boolean isAnimating;
	/**
	 * Moves from CLOSE to OPEN or OPEN_MAX while dragging, to the matching _RELEASE on lift, to
	 * UPDATE when the bar settles at full height, and back to CLOSE in endUpdate.
	 */
	private int pullState;
	private UpdateHandle updateHandle;
	private ObjectAnimator rotateAnimator;
	private ImageView progressView;
	/**
	 * Height of the bar and the pull that counts as full: one seventh of
	 * ApplicationContext.dHeight with integer division, so 1400 gives 200.
	 */
	final int barHeight = ApplicationContext.dHeight / 7;
	public static final int STATE_CLOSE = 0x01;
	public static final int STATE_OPEN = 0x02;
	public static final int STATE_OPEN_RELEASE = 0x03;
	public static final int STATE_OPEN_MAX = 0x04;
	public static final int STATE_OPEN_MAX_RELEASE = 0x05;
	public static final int STATE_UPDATE = 0x06;
	private int initState = 1;
	private float downX;
	private float downY;
	private float dxSum;
	private float dySum;
	private int dragDirection = DIRECTION_NONE;
	private static final int DIRECTION_NONE = 0;
	private static final int DIRECTION_HORIZONTAL = 1;
	private static final int DIRECTION_VERTICAL = -1;
	/**
	 * Nine frames that grow with the pull; getFrameIndex picks one.
	 */
	private int [] progressFrames = new int[9];
	private String updateDate;
	private Handler handler = new PullRefreshHandler(this);

	public HomeMainViewPullToRefresh(final Context context) {
		super(context);
		inflateUpdateBar();
		setupView();
	}

	public HomeMainViewPullToRefresh(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		inflateUpdateBar();
		setupView();
	}

	public HomeMainViewPullToRefresh(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		inflateUpdateBar();
		setupView();
	}

	double dragFactor = 20;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();
		int action = ev.getAction();
		// Every other action goes straight to super.
		if ((action != MotionEvent.ACTION_DOWN)
				&& (action != MotionEvent.ACTION_MOVE)
				&& (action != MotionEvent.ACTION_UP)
				&& (action != MotionEvent.ACTION_CANCEL)) {
			return super.dispatchTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scrolled = false;
			dragDirection = DIRECTION_NONE;
			dxSum = 0;
			dySum = 0;
			downX = x;
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// The direction is decided once per gesture. Each move adds its distance from the down
			// point, and the first axis to lead by more than 5 px wins: sums of 12 for x and 3 for
			// y lock the gesture horizontal.
			if (dragDirection == DIRECTION_NONE) {
				dxSum += Math.abs(x - downX);
				dySum += Math.abs(y - downY);
				if (dxSum > dySum + 5) {
					dragDirection = DIRECTION_HORIZONTAL;
				} else if (dySum > dxSum + 5) {
					dragDirection = DIRECTION_VERTICAL;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragDirection = DIRECTION_NONE;
			break;
		default:
			break;
		}

		// Horizontal drags skip all pull handling, so sideways gestures inside the content still
		// work.
		if (dragDirection == DIRECTION_HORIZONTAL) {
			return super.dispatchTouchEvent(ev);
		}
		
		boolean wasAnimating = isAnimating;

		// The detector's onScroll updates offsetY and pullState for vertical drags.
		gestureDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Repositions only while the content is moved down; at rest the list scrolls on its
			// own.
			if (getChildAt(1).getTop() != 0) {
				adjustChildren();
			}

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Lifting the finger turns each drag state into its release state before handleRelease
			// picks the target.
			if (pullState == STATE_OPEN)
				pullState = STATE_OPEN_RELEASE;
			if (pullState == STATE_OPEN_MAX)
				pullState = STATE_OPEN_MAX_RELEASE;
			handleRelease();
			break;
		}
		boolean result = super.dispatchTouchEvent(ev);

		int topMargin = getChildAt(1).getTop();

		if (topMargin < 0)
			topMargin = 0;

		// 内容被下拉时取消子控件的触摸事件
		if (topMargin != 0) {
			// Turns the same event into a cancel and sends it again, so children stop pressing or
			// scrolling while the content is pulled down.
			ev.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(ev);
		}

		return result;
	}

	private void setupView() {
		this.gestureDetector = new GestureDetector(this);
		this.flingRunnable = new FlingRunnable();
		this.pullState = STATE_CLOSE;
		// With long press off, holding still during a pull does not cut the scroll sequence short.
		gestureDetector.setIsLongpressEnabled(false);

		// 刷新进度的帧图片
		progressFrames[0] = R.drawable.juhua_0;
		progressFrames[1] = R.drawable.juhua_1;
		progressFrames[2] = R.drawable.juhua_2;
		progressFrames[3] = R.drawable.juhua_3;
		progressFrames[4] = R.drawable.juhua_4;
		progressFrames[5] = R.drawable.juhua_5;
		progressFrames[6] = R.drawable.juhua_6;
		progressFrames[7] = R.drawable.juhua_7;
		progressFrames[8] = R.drawable.juhua_8;
	}

	private MoveTopListener moveTopListener;

	/**
	 * Moves child 1 so its top is -offsetY, and child 0 so its top is -barHeight - offsetY, by
	 * offsetting each by its difference from where it is now. With offsetY -50 and the content top
	 * at 0, the content moves down 50.
	 */
	private void adjustChildren() {
		View head = getChildAt(0);
		View content = getChildAt(1);
		if (updateDate == null) {
			updateDate = "";
		}
		switch (pullState) {
		case STATE_CLOSE:
		case STATE_OPEN:
			if (rotateAnimator != null)
				rotateAnimator.end();
			// Below full height the frame follows how far the content has come down; these cases
			// fall through so the views are moved too.
			int frameId = getFrameIndex(content.getTop());
			progressView.setBackgroundResource(frameId);
			if (moveTopListener != null)
				moveTopListener.onMoveTop(true);

		case STATE_OPEN_RELEASE: {
			int childTop = content.getTop();
			content.offsetTopAndBottom(-offsetY - childTop);
			if (head.getVisibility() != View.VISIBLE)
				head.setVisibility(View.VISIBLE);
			childTop = head.getTop();
			head.offsetTopAndBottom(-barHeight - offsetY - childTop);
			if (moveTopListener != null)
				moveTopListener.onMoveTop(true);

			break;
		}
		case STATE_OPEN_MAX:
		case STATE_OPEN_MAX_RELEASE: {
			int childTop = content.getTop();
			content.offsetTopAndBottom(-offsetY - childTop);
			childTop = head.getTop();
			head.offsetTopAndBottom(-barHeight - offsetY - childTop);
			if (moveTopListener != null)
				moveTopListener.onMoveTop(true);

			break;
		}
		// During an update only the header is placed, and the last frame spins once a second at a
		// steady speed; the animator is made once and reused.
		case STATE_UPDATE: {
			int childTop = head.getTop();
			head.offsetTopAndBottom(-barHeight - offsetY - childTop);
			progressView.setBackgroundResource(R.drawable.juhua_8);
			if (rotateAnimator == null) {
				rotateAnimator = ObjectAnimator.ofFloat(progressView,
						"rotation", 0f, 360f);
				rotateAnimator.setInterpolator(new LinearInterpolator());
				rotateAnimator.setDuration(1000);
				rotateAnimator.setRepeatMode(ValueAnimator.INFINITE);
				rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
			}
			rotateAnimator.start();
			break;
		}
		}
		invalidate();
	}

	/**
	 * Pull offset in pixels: zero at rest, negative when pulled down, never positive after
	 * onScroll clamps it. onLayout and adjustChildren read it; onScroll, move and ReboundRunnable
	 * change it.
	 */
	int offsetY;

	/**
	 * Splits barHeight into eight steps, rounds, and clamps to 0..8. With barHeight 200 each step
	 * is 25, so a top of 60 gives 2.4, which rounds to frame 2; anything past 200 stays on frame
	 * 8.
	 */
	private int getFrameIndex(int topMargin) {
		float step = barHeight / 8.0f;
		float index = Math.round(topMargin / step);
		if (index < 0)
			index = 0;
		else if (index > 8)
			index = 8;
		return progressFrames[(int) index];
	}

	ReboundRunnable reboundTask = new ReboundRunnable();

	/**
	 * Opens the bar from code: the rebound task steps offsetY toward -barHeight while the spinner
	 * starts and the state becomes STATE_UPDATE.
	 */
	public void update() {
		requestLayout();
		progressView.post(reboundTask);
		progressView.setBackgroundResource(R.drawable.juhua_8);
		if (rotateAnimator == null) {
			rotateAnimator = ObjectAnimator.ofFloat(progressView, "rotation",
					0f, 360f);
			rotateAnimator.setInterpolator(new LinearInterpolator());
			rotateAnimator.setDuration(1000);
			rotateAnimator.setRepeatMode(ValueAnimator.INFINITE);
			rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		}
		rotateAnimator.start();

		pullState = STATE_UPDATE;
	}

	/**
	 * If the bar is showing, sets STATE_CLOSE and scrolls offsetY back to zero; move applies that
	 * scroll in STATE_CLOSE only because startUsingDistance sets isAnimating. Removing the rebound
	 * task keeps it from opening the bar again.
	 */
	public void endUpdate(String updateDate) {
		this.updateDate = updateDate;
		if (offsetY != 0) {
			pullState = STATE_CLOSE;
			scrollBackToTop();
		}
		progressView.setBackgroundResource(progressFrames[0]);
		progressView.removeCallbacks(reboundTask);
	}

	private void inflateUpdateBar() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View updateBar = inflater.inflate(R.layout.home_new_push_update_bar, null);
		// Added in the constructor, so the bar is child 0 and a child declared in XML becomes
		// child 1.
		addView(updateBar);
		progressView = (ImageView) updateBar.findViewById(R.id.iv_progress);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// Ignores the given bounds. The header, barHeight tall, ends at -offsetY and the content
		// starts there: offsetY -50 with barHeight 200 puts the header at -150..50 and the content
		// top at 50.
		getChildAt(0).layout(0, -barHeight - offsetY, getMeasuredWidth(),
				-offsetY);
		getChildAt(1).layout(0, -offsetY, getMeasuredWidth(),
				getMeasuredHeight() - offsetY);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private boolean scrolled = false;

	int listChildIndex = 1;

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		try {
			// A child that is not a ListView throws here; the catch below ignores that scroll.
			ListView list = ((ListView) getChildAt(1));
			if (list.getCount() == 0)
				return false;

			// Pulls only while the first item is shown flush with the top, so ordinary list
			// scrolling is left alone.
			if (list.getFirstVisiblePosition() == 0) {
				if (list.getChildAt(0).getTop() == 0)
				// 首个item 为第0个
				{
					scrolled = true;
					// distanceY is the previous position minus the current one, so a downward drag
					// is negative. Halving it adds resistance, and the int field truncates: a 100
					// px drag moves offsetY by -50.
					offsetY += distanceY / 2;
					if (offsetY >= 0)
						offsetY = 0;
					// Up to barHeight counts as OPEN; beyond it counts as OPEN_MAX, the state that
					// leads to a refresh.
					if (Math.abs(offsetY) <= barHeight) {
						pullState = STATE_OPEN;
					} else {
						pullState = STATE_OPEN_MAX;
					}
					adjustChildren();
				}
			} else if (scrolled) {
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returning false leaves the event unclaimed; dispatchTouchEvent still passes it to the
		// children.
		return false;
	}

	int[] location = new int[2];

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Nothing happens at rest. In OPEN_RELEASE the state is set to OPEN_MAX_RELEASE when the pull
	 * is short, and the bar scrolls back to zero. In OPEN_MAX_RELEASE it scrolls to -barHeight,
	 * where move switches to STATE_UPDATE.
	 */
	private boolean handleRelease() {
		boolean didSomething;
		if (offsetY >= 0) {
			didSomething = true;
		} else {
			switch (pullState) {
			case STATE_OPEN_RELEASE:
				if (Math.abs(offsetY) < barHeight)
					pullState = STATE_OPEN_MAX_RELEASE;
				scrollBackToTop();
				break;
			case STATE_OPEN_MAX_RELEASE:
				pullState = STATE_OPEN_MAX_RELEASE;
				scrollToRefresh();
				break;
			}
			didSomething = false;
		}
		return didSomething;
	}

	private void scrollBackToTop() {
		// Moves by -offsetY over 1000 ms so offsetY ends at zero; from -150 it travels 150 px.
		flingRunnable.startUsingDistance(-offsetY, UP_HIDE_SPEED);
	}

	private void scrollToRefresh() {
		// Moves just far enough to leave offsetY at -barHeight over 100 ms; from -300 with
		// barHeight 200 it travels 100 px.
		flingRunnable
				.startUsingDistance(-offsetY - barHeight, HomeMainViewPullToRefresh.UP_SPEED);
	}

	/**
	 * Applies one animation step. In OPEN_MAX_RELEASE with the bar exactly at full height (isMax
	 * false), it enters STATE_UPDATE and calls the UpdateHandle, and that step is not applied. The
	 * release states take the step, and STATE_CLOSE takes it only while animating.
	 */
	public void move(float distance, boolean isMax) {
		if (pullState != STATE_CLOSE) {
			if (!isMax && pullState == STATE_OPEN_MAX_RELEASE) {
				pullState = STATE_UPDATE;
				if (updateHandle != null) {
					updateHandle.onUpdate();
				}
			}
			if (pullState == STATE_OPEN_MAX_RELEASE
					|| pullState == STATE_OPEN_RELEASE) {
				offsetY += distance;
			}
		} else if (isAnimating) {
			offsetY += distance;
		}
	}

	/**
	 * Uses a Scroller on x only as a timed distance, turning each frame's change in currX into a
	 * step added to offsetY.
	 */
	class FlingRunnable implements Runnable {

		private Scroller scroller;
		private int lastCurrX;

		public FlingRunnable() {
			scroller = new Scroller(getContext());
		}

		private void stopScroll() {
			removeCallbacks(this);
		}

		@Override
		public void run() {
			boolean isMax = false;
			// isMax is false only when offsetY is exactly barHeight in size, measured before this
			// step.
			if (Math.abs(offsetY) != barHeight) {
				isMax = true;
			}
			boolean more = this.scroller.computeScrollOffset();
			int currX = this.scroller.getCurrX();
			// The scroller runs from 0 toward -aDistance, so lastCurrX - currX is positive and the
			// steps add up to aDistance.
			int diff = this.lastCurrX - currX;
			move(diff, isMax);

			adjustChildren();
			if (more) {
				this.lastCurrX = currX;
				post(this);
			} else {
				isAnimating = isMax;
				removeCallbacks(this);
			}
		}

		public void startUsingDistance(int aDistance, int duration) {
			if (aDistance == 0) {
				// A zero distance becomes -1, so startScroll still gets a travel of 1 px.
				aDistance -= 1;
			}
			// Cancels any earlier run so two flings never move offsetY at once.
			stopScroll();
			this.lastCurrX = 0;
			this.scroller.startScroll(0, 0, -aDistance, 0, duration);
			isAnimating = true;
			post(this);
		}
	}

	private class ReboundRunnable implements Runnable {

		@Override
		public void run() {
			// Lowers offsetY by 40 on each run and posts again until it passes -barHeight, then
			// clamps it. With barHeight 200 it goes -40, -80 … -200, -240, which clamps to -200
			// and stops after six runs. If offsetY reaches 0 it stops without a layout.
			offsetY -= 40;
			if (offsetY != 0) {
				if (offsetY < -barHeight) {
					offsetY = -barHeight;
					requestLayout();
				} else {
					requestLayout();
					progressView.post(reboundTask);
				}
			}
		}
	}

	public boolean isUpdating() {
		return pullState == STATE_UPDATE;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateHandle(UpdateHandle updateHandle) {
		this.updateHandle = updateHandle;
	}

	public static interface UpdateHandle {
		public void onUpdate();
	}

	public static interface MoveTopListener {
		public void onMoveTop(boolean move);
	}

	public void setMoveTopListener(MoveTopListener listener) {
		moveTopListener = listener;
	}

	/**
	 * True once the list has scrolled past its first item; child 1 must be a ListView or the cast
	 * throws.
	 */
	public boolean isScaleBar(){
		return ((ListView) getChildAt(1)).getFirstVisiblePosition() != 0;
	}
}
