/*
 * Implements pull-down-to-refresh around one scrolling list. A header inflated from
 * push_update_bar sits above the content, and both are laid out shifted down by -offset. Every
 * touch event goes first to a GestureDetector, whose onScroll grows the pull while the list is at
 * its top and picks a short-pull or past-threshold state. On release, handleRelease either scrolls
 * the header away or snaps it to full height through AutoScroller, whose frames feed move().
 * Reaching full height in the release state switches to STATE_UPDATE and calls
 * UpdateListener.onUpdate; the caller must then call endUpdate to hide the header.
 */
package com.sky.manhua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;

/**
 * The constructor adds the header before any XML children, so the header is child 0. The content
 * must be child 1 and, for pulling to work, an AdapterView.
 */
public class PullToRefresh extends FrameLayout implements
		GestureDetector.OnGestureListener {

	/**
	 * Pull distance in pixels that separates the short-pull and past-threshold states, and where
	 * the header rests while updating; it is one eighth of ApplicationContext.dHeight.
	 */
	private final int headerHeight = ApplicationContext.dHeight/8;
	private FrameLayout contentLayout;
	private ImageView arrowView;
	private TextView titleView, dateView;
	private RotateAnimation rotateUp, rotateDown;
	private ImageView loadingView;
	private String updateDate;
	private UpdateListener updateListener;
	private GestureDetector gestureDetector;
	private AutoScroller scroller;

	private boolean scrolling;

	private int state;
	/**
	 * Vertical displacement of the content: 0 when closed and negative while pulled, so -offset is
	 * the content's top in pixels.
	 */
	private int offset;
	/**
	 * Gesture states: on ACTION_UP, STATE_OPEN and STATE_OPEN_MAX turn into their _RELEASE forms,
	 * and STATE_UPDATE lasts until endUpdate.
	 */
	public static final int STATE_CLOSE = 1;
	public static final int STATE_OPEN = 2;
	public static final int STATE_OPEN_RELEASE = 3;
	public static final int STATE_OPEN_MAX = 4;
	public static final int STATE_OPEN_MAX_RELEASE = 5;
	public static final int STATE_UPDATE = 6;
	/**
	 * Scroller durations in milliseconds: snapping to full header height takes 100 and hiding
	 * takes 1000.
	 */
	public static final int UP_SPEED = 100;
	public static final int UP_HIDE_SPEED = 1000;

	public PullToRefresh(Context context) {
		super(context);
		initHeader();
		init();
	}

	public PullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
		init();
	}

	public PullToRefresh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
		init();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isScroll = scrolling;
		// The detector sees the event first, so onScroll has already changed offset before the
		// header is repositioned below.
		gestureDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (getChildAt(1).getTop() != 0) {
				updateHeader();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (state == STATE_OPEN)
				state = STATE_OPEN_RELEASE;
			if (state == STATE_OPEN_MAX)
				state = STATE_OPEN_MAX_RELEASE;
			handleRelease();
			break;
		}
		boolean result = super.dispatchTouchEvent(ev);
		// While the content is displaced, the same event is re-sent to the children as
		// ACTION_CANCEL, so the list drops its own press or scroll during the pull; the result of
		// the first dispatch is still returned.
		if (getChildAt(1).getTop() != 0) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(ev);
			updateHeader();
		}
		return result;
	}

	private void init() {
		gestureDetector = new GestureDetector(this);
		scroller = new AutoScroller();
		state = STATE_CLOSE;
		this.setDrawingCacheEnabled(true);
		this.setClipChildren(true);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public interface UpdateListener {
		public void onUpdate();
	}

	/**
	 * Moves the content so its top equals -offset and the header so its bottom does, then sets the
	 * header text and the arrow or loading image for the current state; in STATE_UPDATE only the
	 * header is moved.
	 */
	private void updateHeader() {
		final View child0, child1;
		child0 = getChildAt(0);
		child1 = getChildAt(1);
		int top = child1.getTop();
		if (updateDate == null) {
			updateDate = "";
		}
		switch (state) {
		case STATE_CLOSE:
			if (child0.getVisibility() != View.INVISIBLE)
				child0.setVisibility(View.INVISIBLE);
		case STATE_OPEN:
		case STATE_OPEN_RELEASE:
			// offsetTopAndBottom is relative, so subtracting the current top makes it an absolute
			// move; for example, top 30 and offset -50 shift by 20 to reach 50.
			child1.offsetTopAndBottom(-offset - top);
			if (child0.getVisibility() != View.VISIBLE)
				child0.setVisibility(View.VISIBLE);
			int oh = child0.getTop();
			child0.offsetTopAndBottom(-headerHeight - offset - oh);
			dateView.setText(updateDate);
			titleView.setText("下拉可以刷新");
			loadingView.setVisibility(View.INVISIBLE);
			arrowView.setVisibility(View.VISIBLE);
			break;
		case STATE_OPEN_MAX:
		case STATE_OPEN_MAX_RELEASE:
			child1.offsetTopAndBottom(-offset - top);
			if (child0.getVisibility() != View.VISIBLE)
				child0.setVisibility(View.VISIBLE);
			oh = child0.getTop();
			child0.offsetTopAndBottom(-headerHeight - offset - oh);
			dateView.setText(updateDate);
			titleView.setText("松开可以刷新");
			loadingView.setVisibility(View.INVISIBLE);
			arrowView.setVisibility(View.VISIBLE);
			break;
		case STATE_UPDATE:
			oh = child0.getTop();
			if (loadingView.getVisibility() != View.VISIBLE)
				loadingView.setVisibility(View.VISIBLE);

			if (arrowView.getVisibility() != View.INVISIBLE)
				arrowView.setVisibility(View.INVISIBLE);
			dateView.setText(updateDate);
			titleView.setText("加载中...");
			child0.offsetTopAndBottom(-headerHeight - offset - oh);
			if (child0.getVisibility() != View.VISIBLE)
				child0.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.GONE);
			arrowView.clearAnimation();
			break;
		}
		invalidate();
	}

	/**
	 * Stores the text for the date line and, if the header is still out, closes it with the 1000
	 * ms hide scroll.
	 */
	public void endUpdate(String msg) {
		updateDate = msg;
		if (offset != 0) {
			state = STATE_CLOSE;
			hideHeader();
		}
	}

	private void initHeader() {
		Context context = getContext();
		rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(200);
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(200);
		rotateDown.setFillAfter(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.push_update_bar, null);
		view.setVisibility(View.INVISIBLE);
		// Added first, so the header is child 0 and the findViewById calls below can reach its
		// views.
		addView(view);
		arrowView = new ImageView(context);
		LayoutParams ivParams = new LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		arrowView.setLayoutParams(ivParams);
		arrowView.setImageResource(R.drawable.arrow_down);
		contentLayout = (FrameLayout) getChildAt(0).findViewById(
				R.id.iv_content);
		contentLayout.addView(arrowView);
		LayoutParams bparams = new LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		bparams.gravity = Gravity.CENTER_VERTICAL;
		loadingView = new ImageView(context);
		loadingView.setPadding(0, 0, 0, 0);
		loadingView.setLayoutParams(bparams);
		loadingView.setBackgroundResource(R.anim.lol_anim);
		contentLayout.addView(loadingView);

		titleView = (TextView) findViewById(R.id.tv_title);
		dateView = (TextView) findViewById(R.id.date_title);

	}

	/**
	 * Example with headerHeight 100 and offset -40: the header spans -60 to 40 and the content
	 * starts at 40.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		getChildAt(0).layout(0, -headerHeight - offset, getMeasuredWidth(),
				-offset);
		getChildAt(1).layout(0, -offset, getMeasuredWidth(),
				getMeasuredHeight() - offset);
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

	/**
	 * Acts only when the content has items and its first row is flush with the top. A child that
	 * is not an AdapterView throws, and the exception is printed and ignored; the method always
	 * returns false.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		try {
			final AdapterView child1 = (AdapterView) getChildAt(1);
			if (child1.getCount() == 0)
				return false;
			if (child1.getFirstVisiblePosition() == 0
					&& child1.getChildAt(0).getTop() == 0) {
				// distanceY is negative when dragging down, and halving it makes the pull follow
				// half the finger's movement. For example, a 240 px drag gives offset -120, which
				// with headerHeight 100 is STATE_OPEN_MAX; upward drags are clamped at 0.
				offset += distanceY / 2;
				if (offset > 0)
					offset = 0;
				if (Math.abs(offset) <= headerHeight)
					state = STATE_OPEN;
				else
					state = STATE_OPEN_MAX;
				updateHeader();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Chooses the release action from the state; it returns true only when nothing is pulled.
	 */
	private boolean handleRelease() {
		if (offset >= 0)
			return true;
		switch (state) {
		case STATE_OPEN_RELEASE:
			// A pull shorter than headerHeight becomes STATE_CLOSE; in either case hideHeader
			// scrolls offset back to 0.
			if (Math.abs(offset) < headerHeight) {
				state = STATE_CLOSE;
			}
			hideHeader();
			break;
		case STATE_OPEN_MAX_RELEASE:
			state = STATE_OPEN_MAX_RELEASE;
			snapToRefresh();
			break;
		}
		return false;
	}

	private void hideHeader() {
		scroller.startUsingDistance(-offset, UP_HIDE_SPEED);
	}

	/**
	 * Scrolls by -offset - headerHeight so that offset ends at -headerHeight; for example, offset
	 * -150 with headerHeight 100 moves 50.
	 */
	private void snapToRefresh() {
		scroller.startUsingDistance(-offset - headerHeight, UP_SPEED);
	}

	/**
	 * Drives offset over time from a Scroller. Each posted run passes the change in currX since
	 * the last frame to move, refreshes the header, and reposts itself until the Scroller reports
	 * it is done.
	 */
	class AutoScroller implements Runnable {
		private Scroller scroller;
		private int lastX;

		public AutoScroller() {
			Context context = getContext();
			scroller = new Scroller(context);
		}

		private void cancelScheduled() {
			removeCallbacks(this);
		}

		@Override
		public void run() {
			// False only when the header sits at exactly full height; passed to move, this is what
			// turns STATE_OPEN_MAX_RELEASE into STATE_UPDATE.
			boolean canScroll = Math.abs(offset) != headerHeight;
			boolean keepOn = scroller.computeScrollOffset();
			int x = scroller.getCurrX();
			int diff = lastX - x;
			move(diff, canScroll);
			updateHeader();
			if (keepOn) {
				lastX = x;
				post(this);
			} else {
				// Leaves scrolling true unless this last frame found the header at full height.
				scrolling = canScroll ? true : false;
				removeCallbacks(this);
			}
		}

		/**
		 * The Scroller runs x from 0 to -distance, and diff is lastX - x, so the summed diffs add
		 * exactly distance to offset. A zero distance is changed to -1.
		 */
		public void startUsingDistance(int distance, int duration) {
			if (distance == 0)
				distance--;
			cancelScheduled();
			lastX = 0;
			scroller.startScroll(0, 0, -distance, 0, duration);
			scrolling = true;
			post(this);
		}
	}

	/**
	 * Applies a frame step only in the two release states, or in STATE_CLOSE while scrolling is
	 * set, so offset stays fixed in STATE_OPEN, STATE_OPEN_MAX and STATE_UPDATE.
	 */
	public void move(float diff, boolean expanded) {
		if (state != STATE_CLOSE) {
			// Fires once, because the state leaves STATE_OPEN_MAX_RELEASE at once and later frames
			// cannot call onUpdate again.
			if (!expanded && state == STATE_OPEN_MAX_RELEASE) {
				state = STATE_UPDATE;
				if (updateListener != null)
					updateListener.onUpdate();
			}
			if (state == STATE_OPEN_MAX_RELEASE || state == STATE_OPEN_RELEASE) {
				offset += diff;
			}
		} else if (scrolling) {
			offset += diff;
		}
	}

	public void setUpdateDate(String msg) {
		updateDate = msg;
	}

	public void setUpdateHandle(UpdateListener h) {
		this.updateListener = h;
	}

}
