/*
 * Wraps a ListView in a pull-down-to-refresh frame: dragging down while the list sits at its top
 * moves the list down by half the finger travel and reveals a header band whose progress icon
 * changes frame with the pull. dispatchTouchEvent lets horizontal drags pass through and sends the
 * rest to a GestureDetector, whose onScroll updates pullOffset and state. On release,
 * handleRelease starts AutoScroller, which moves pullOffset frame by frame through move() and
 * refreshLayout(). It either returns to zero or holds at headerHeight, where it switches to
 * STATE_UPDATE and calls the UpdateCallback. update() and endUpdate() start and end that
 * refreshing state from outside.
 */
package com.sky.manhua.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.LogUtil;
import com.sky.manhua.view.mulview.ColorFrameLayout;

public class NewViewPullToRefresh extends ColorFrameLayout implements
		GestureDetector.OnGestureListener {

	private ListView listView;
	private RelativeLayout layoutBg;
	private ImageView progressView;
	private View updateBar;
	private GestureDetector gestureDetector;
	private AutoScroller scroller;
	private float touchDownX;
	private float touchDownY;
	private float horizontalDistance;
	private float verticalDistance;

	public RelativeLayout getLayoutBg() {
		return layoutBg;
	}

	private final String tag = "NewViewPullToRefresh";

	/**
	 * Vertical pull in pixels: 0 when closed and negative while pulled down, so -pullOffset is how
	 * far the list sits below its rest position.
	 */
	int pullOffset = 0;

	/**
	 * One of the STATE_ constants; OPEN and OPEN_MAX split at headerHeight, and the _RELEASE forms
	 * mark a lifted finger while the scroller runs.
	 */
	private int state = 0;

	public static final int STATE_CLOSE = 1;
	public static final int STATE_OPEN = 2;
	public static final int STATE_OPEN_RELEASE = 3;
	public static final int STATE_OPEN_MAX = 4;
	public static final int STATE_OPEN_MAX_RELEASE = 5;
	public static final int STATE_UPDATE = 6;

	public static final int UP_SPEED = 100;

	public static final int UP_HIDE_SPEED = 1000;

	private int defaultState = STATE_CLOSE;

	private static final int GESTURE_NONE = 0;

	private static final int GESTURE_VERTICAL = -1;

	private static final int GESTURE_HORIZONTAL = 1;

	private static final int REPEAT_INFINITE = -1;

	/**
	 * Chosen once per touch sequence, when the travel summed along one axis beats the other by
	 * more than 5 px; reset on DOWN, UP and CANCEL.
	 */
	private int gestureDirection = GESTURE_NONE;

	public interface UpdateCallback {
		void onUpdate();
	}

	private UpdateCallback updateHandle;

	/**
	 * Height of the header band; it is the threshold between OPEN and OPEN_MAX and the offset held
	 * during an update.
	 */
	int headerHeight = ApplicationContext.dHeight / 4;

	private ImageView headerImageView;

	private String updateDate;

	private int[] juhuaResIds = new int[9];

	private ObjectAnimator rotateAnimator;

	public NewViewPullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		initGesture();
	}

	public NewViewPullToRefresh(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
		initGesture();
	}

	public NewViewPullToRefresh(Context context) {
		super(context);
		initViews();
		initGesture();
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		boolean scrolling = this.scrolling;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			gestureDirection = GESTURE_NONE;
			horizontalDistance = verticalDistance = 0;
			touchDownX = x;
			touchDownY = y;
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			switch (gestureDirection) {
			case GESTURE_NONE: {
				// Each move adds its absolute distance from the down point, not a per-event delta,
				// so the sums grow fast and a few moves decide the direction.
				horizontalDistance += Math.abs(x - touchDownX);
				verticalDistance += Math.abs(y - touchDownY);
				if (horizontalDistance > verticalDistance + 5) {
					gestureDirection = GESTURE_HORIZONTAL;
				} else if (verticalDistance > horizontalDistance + 5) {
					gestureDirection = GESTURE_VERTICAL;
				}
			}
			}
		}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			gestureDirection = GESTURE_NONE;
		}
		// A horizontal drag goes straight to the children and skips the gesture detector and the
		// release handling.
		if (gestureDirection == GESTURE_HORIZONTAL) {
			return super.dispatchTouchEvent(ev);
		} else {
			gestureDetector.onTouchEvent(ev);

			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (listView.getTop() != 0) {
					refreshLayout();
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
			boolean flag = super.dispatchTouchEvent(ev);

			// While the list is shifted, the same event is resent to the children as CANCEL so
			// they drop their own press or scroll; the event's action stays CANCEL afterwards.
			if (listView.getTop() != 0) {
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				refreshLayout();
			}

			return flag;
		}
	}

	private void initGesture() {
		gestureDetector = new GestureDetector(this);
		scroller = new AutoScroller();
		state = STATE_CLOSE;
		gestureDetector.setIsLongpressEnabled(false);
		initIds();
	}

	/**
	 * Moves the list, header image and update bar to match pullOffset and picks the icon for the
	 * current state; runs on drag steps, scroller frames and cancelled touches.
	 */
	private void refreshLayout() {

		ImageView headerview = headerImageView;
		View layout = updateBar;
		ListView listView = this.listView;
		int height = layout.getHeight();
		int hh = height / 2;

		if (headerview == null) {
			return;
		} else if (listView == null || layout == null) {
			return;
		}
		if (updateDate == null) {
			updateDate = "";
		}

		switch (state) {
		case STATE_CLOSE:
		case STATE_OPEN:
			if (rotateAnimator != null)
				rotateAnimator.end();

			int index = pickJuhuaFrame(listView.getTop());

			progressView.setImageResource(index);
			// falls through to position the views like a release
		case STATE_OPEN_RELEASE: {
			int top;
			int offset;
			// Shifting by -top - pullOffset leaves the list's top at -pullOffset, e.g. top 40 with
			// pullOffset -100 gives offset 60 and a new top of 100.
			top = listView.getTop();
			offset = -top - pullOffset;
			listView.offsetTopAndBottom(offset);
			if (layout.getVisibility() != VISIBLE) {
				layout.setVisibility(VISIBLE);
			}
			int bt = layout.getTop();
			offset = -headerHeight - pullOffset - bt;
			headerview.offsetTopAndBottom(offset + blockOffset);
			layout.setY(computeHeaderOffset());
		}
			break;
		case STATE_OPEN_MAX:
		case STATE_OPEN_MAX_RELEASE: {
			int top;
			int offset;
			top = listView.getTop();
			offset = -top - pullOffset;
			listView.offsetTopAndBottom(offset);
			int bt = layout.getTop();
			offset = -headerHeight - pullOffset - bt;
			headerview.offsetTopAndBottom(offset + blockOffset);
			layout.setY(computeHeaderOffset());
		}
			break;
		// During an update only the header and bar move; the icon spins until refreshLayout runs
		// in CLOSE or OPEN and ends the animator.
		case STATE_UPDATE:
			int bt = layout.getTop();
			int offset = -headerHeight - pullOffset - bt;
			headerview.offsetTopAndBottom(offset + blockOffset);
			layout.setY(computeHeaderOffset());
			progressView.setImageResource(juhuaResIds[juhuaResIds.length - 1]);
			if (rotateAnimator == null) {
				rotateAnimator = ObjectAnimator.ofFloat(
						progressView, "rotation", 0, 360);
				rotateAnimator.setInterpolator(new LinearInterpolator());
				rotateAnimator.setDuration(1000);
				rotateAnimator.setRepeatMode(REPEAT_INFINITE);
				rotateAnimator.setRepeatCount(REPEAT_INFINITE);
			}
			rotateAnimator.start();
			break;
		}

		LogUtil.d("qiuqiuqiu",state+","+pullOffset);

		invalidate();
	}

	/**
	 * Places the list from -pullOffset down and the update bar in the headerHeight band above it,
	 * shifted by blockOffset to centre a 35 dp icon. Exceptions are caught, so a layout before
	 * onMeasure finds the children is skipped.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			int top = -pullOffset;
			int width = getMeasuredWidth();
			int bottom = getMeasuredHeight() - pullOffset;
			listView.layout(0, top, width, bottom);
			top = -headerHeight - pullOffset;
			width = getMeasuredWidth();
			bottom = -pullOffset;
			blockOffset = headerHeight / 2
					- AppUtils.dip2px(getContext(), 35) / 2;
			updateBar.layout(0, top + blockOffset, width, bottom + blockOffset);
			headerImageView.layout(0,
					top - AppUtils.dip2px(getContext(), 10), width, bottom);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ImageView getHeaderImageView() {
		return headerImageView;
	}

	public void setHeaderImageViewHeight(int height) {
		headerHeight = height;
		requestLayout();
	}

	/**
	 * initViews adds the header image as child 0 and the update bar as child 1, so the list must
	 * be child 2.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (listView == null) {
			listView = (ListView) getChildAt(2);
		}
		if (updateBar == null) {
			updateBar = getChildAt(1);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Acts only when the list shows its first item flush at the top. distanceY is previous minus
	 * current position, so pulling down 30 px gives -30 and pullOffset falls by 15; pushing back
	 * up stops at 0.
	 */
	public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent,
			float distanceX, float distanceY) {
		try {
			ListView listView = this.listView;
			if (listView.getCount() == 0) {
				return false;
			}
			if (listView.getFirstVisiblePosition() == 0
					&& listView.getChildAt(0).getTop() == 0) {
				float offset = distanceY / 2;
				pullOffset += offset;
				if (pullOffset > 0)
					pullOffset = 0;

				if (Math.abs(pullOffset) <= headerHeight) {
					state = STATE_OPEN;
				} else {
					state = STATE_OPEN_MAX;
				}
				refreshLayout();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * A pull past headerHeight scrolls back to -headerHeight, where move() starts the update; a
	 * shorter pull scrolls to 0.
	 */
	private boolean handleRelease() {
		if (pullOffset >= 0)
			return true;
		switch (state) {
		case STATE_OPEN_MAX_RELEASE:
			state = STATE_OPEN_MAX_RELEASE;
			animateToHold();
			break;
		case STATE_OPEN_RELEASE:
			if (Math.abs(pullOffset) < headerHeight)
				state = STATE_OPEN_MAX_RELEASE;
			animateToTop();
			break;
		}
		return false;
	}

	private void animateToTop() {
		scroller.startUsingDistance(-pullOffset, UP_HIDE_SPEED);
	}

	/**
	 * Stops at -headerHeight, e.g. pullOffset -420 with headerHeight 300 scrolls 120 px over 100
	 * ms.
	 */
	private void animateToHold() {
		scroller.startUsingDistance(-pullOffset - headerHeight, UP_SPEED);
	}

	/**
	 * Runs a Scroller along x from 0 to -distance and gives move() each frame's change, so the
	 * steps sum to distance.
	 */
	class AutoScroller implements Runnable {

		private Scroller scroller;

		private int lastScrollX;

		public AutoScroller() {
			Context context = getContext();
			scroller = new Scroller(context);
		}

		private void cancelPending() {
			removeCallbacks(this);
		}

		@Override
		public void run() {
			boolean flag;
			// Taken before this frame's move. The last run, where computeScrollOffset returns
			// false, has no movement left, so it sees the landed value. At headerHeight that lets
			// move() turn a hold release into STATE_UPDATE.
			flag = Math.abs(pullOffset) != headerHeight;
			boolean more = scroller.computeScrollOffset();
			int currentScrollX = scroller.getCurrX();
			int diff = lastScrollX - currentScrollX;
			move(diff, flag);
			refreshLayout();
			if (more) {
				lastScrollX = currentScrollX;
				post(this);
			} else {
				scrolling = flag;
				removeCallbacks(this);
			}

		}

		public void startUsingDistance(int distance, int duration) {
			// A zero distance becomes a one-pixel scroll the other way, e.g. animateToHold at
			// pullOffset -300 with headerHeight 300 scrolls by -1.
			if (distance == 0)
				distance--;
			// Drops a run queued by an earlier animation so two runs never step pullOffset
			// together.
			cancelPending();
			lastScrollX = 0;
			scroller.startScroll(0, 0, -distance, 0, duration);
			scrolling = true;
			post(this);
		}

	}

	/**
	 * In STATE_CLOSE a step counts only while scrolling is set. Otherwise a hold release landing
	 * on headerHeight becomes STATE_UPDATE and calls the callback. Steps apply only in the two
	 * release states, so the offset freezes during an update.
	 */
	public void move(float distance, boolean dspTouch) {
		if (state == STATE_CLOSE) {
			if (scrolling)
				pullOffset += distance;
		} else {
			if (!dspTouch && state == STATE_OPEN_MAX_RELEASE) {
				state = STATE_UPDATE;
				if (updateHandle != null)
					updateHandle.onUpdate();
			}
			if (state == STATE_OPEN_MAX_RELEASE || state == STATE_OPEN_RELEASE)
				pullOffset += distance;
		}
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateHandle(UpdateCallback updateHandle) {
		this.updateHandle = updateHandle;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	int blockOffset = 0;

	/**
	 * Opens the header for update(): each run moves pullOffset 40 px further down and requests
	 * layout until it passes -headerHeight, where it is clamped. With headerHeight 100: -40, -80,
	 * then -120 clamped to -100.
	 */
	private class PullBackRunnable implements Runnable {

		@Override
		public void run() {
			pullOffset -= 40;
			if (pullOffset != 0) {
				if (pullOffset < -headerHeight) {
					pullOffset = -headerHeight;
				} else {
					requestLayout();
					layoutBg.post(pullBackRunnable);
				}
			}

		}
	}

	private Handler handler = new Handler() {

	};

	private PullBackRunnable pullBackRunnable = new PullBackRunnable();

	int refreshFlag = 1;

	/**
	 * onLayout recomputes blockOffset, so this value lasts only until the next layout pass.
	 */
	public void setBlockOffset(int offset) {
		blockOffset = offset - AppUtils.dip2px(getContext(), 10);
	}

	/**
	 * 计算下拉图标距离底部距离 0-headerHeight ,Y (Y,Y+height/2)
	 */
	private int computeHeaderOffset() {
		// With icon height h, pulls past h give half the pull minus h/2, else the full pull minus
		// h. For h 60, pullOffset -200 gives 70 and -40 gives -20.
		return Math.abs(pullOffset / 2) > progressView.getHeight() / 2 ? (Math
				.abs(pullOffset / 2) - progressView.getHeight() / 2) : (Math
				.abs(pullOffset) - progressView.getHeight());
	}


	public void hideJuhua() {
		getChildAt(1).setVisibility(View.GONE);
	}

	/**
	 * Enters the refreshing state from code, without calling the UpdateCallback.
	 */
	public void update() {
		requestLayout();
		progressView.post(pullBackRunnable);

		progressView.setImageResource(juhuaResIds[juhuaResIds.length - 1]);
		if (rotateAnimator == null) {
			rotateAnimator = ObjectAnimator.ofFloat(
					progressView, "rotation", 0, 360);
			rotateAnimator.setDuration(1000);
			rotateAnimator.setInterpolator(new LinearInterpolator());
			rotateAnimator.setRepeatMode(REPEAT_INFINITE);
			rotateAnimator.setRepeatCount(REPEAT_INFINITE);
		}
		rotateAnimator.start();
		state = STATE_UPDATE;
	}

	/**
	 * If the list is still shifted, it scrolls back to 0 in STATE_CLOSE; move() applies those
	 * steps because startUsingDistance sets scrolling.
	 */
	public void endUpdate(String lastUpdateTime) {
		progressView.removeCallbacks(pullBackRunnable);
		updateDate = lastUpdateTime;
		if (pullOffset != 0) {
			state = STATE_CLOSE;
			animateToTop();
		}
		progressView.setImageResource(juhuaResIds[0]);
	}

	public boolean isUpdating() {
		return state == STATE_UPDATE;
	}

	/**
	 * The local updateBar shadows the field, which onMeasure fills from child 1.
	 */
	private void initViews() {
		headerImageView = new ImageView(getContext());
		headerImageView.setScaleType(ImageView.ScaleType.FIT_END);
		addView(headerImageView);
		headerImageView.setVisibility(View.GONE);
		View updateBar = LayoutInflater.from(getContext()).inflate(
				R.layout.push_update_bar_full, null);
		addView(updateBar);
		layoutBg = (RelativeLayout) updateBar.findViewById(R.id.layout_bg);
		progressView = (ImageView) updateBar.findViewById(R.id.iv_progress);
	}

	/**
	 * Maps a pull distance to one of the progress frames.
	 */
	private int pickJuhuaFrame(int yOffset) {
		// Splits headerHeight into eight steps, e.g. 400 gives 50 px per step, and a top of 130
		// rounds 2.6 to frame 3; out-of-range tops clamp to the first or last frame.
		float tmp = (float) headerHeight / (float) (juhuaResIds.length - 1);
		int index = Math.round(yOffset / tmp);

		if (index < 0) {
			index = 0;
		} else if (index > juhuaResIds.length - 1) {
			index = juhuaResIds.length - 1;
		}
		return juhuaResIds[index];
	}

	public void initIds() {
		juhuaResIds[0] = R.drawable.juhua_0;
		juhuaResIds[1] = R.drawable.juhua_1;
		juhuaResIds[2] = R.drawable.juhua_2;
		juhuaResIds[3] = R.drawable.juhua_3;
		juhuaResIds[4] = R.drawable.juhua_4;
		juhuaResIds[5] = R.drawable.juhua_5;
		juhuaResIds[6] = R.drawable.juhua_6;
		juhuaResIds[7] = R.drawable.juhua_7;
		juhuaResIds[8] = R.drawable.juhua_8;
	}

	double scrollFactor = 20.0;

	private boolean scrolling;
}
