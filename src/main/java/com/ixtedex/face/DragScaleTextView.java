/*
 * Shows text that the user can drag and resize inside a square area, with an edit/delete popup
 * that opens on tap. onTouch records the starting frame on ACTION_DOWN and picks a drag mode from
 * where the finger landed. handleTouchAction then turns each move delta into new frame edges
 * through the resize and move helpers and applies them with layout, and onLayout re-applies the
 * stored edges and keeps the popup over the view. A locked flag, cleared by a tap and set by
 * setLockImage, delete or blank text, blocks dragging and hides the red border and corner handles
 * drawn in onDraw. init must run before the first tap, because taps and the edit button call into
 * the maker activity.
 */
package com.ixtedex.face;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrivo.android.MakerInterfaceActivity;
import com.telrivo.android.R;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;

public class DragScaleTextView extends TextView implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Distinct codes for where a drag started. getDragMode returns one and handleTouchAction
	 * switches on it, while zero means no drag.
	 */
	private static final int LEFT_EDGE_MODE = 22;
	private static final int RIGHT_EDGE_MODE = 24;
	private static final int TOP_EDGE_MODE = 21;
	private static final int BOTTOM_EDGE_MODE = 23;
	private static final int TOP_LEFT_CORNER_MODE = 17;
	private static final int TOP_RIGHT_CORNER_MODE = 18;
	private static final int BOTTOM_LEFT_CORNER_MODE = 19;
	private static final int BOTTOM_RIGHT_CORNER_MODE = 20;
	private static final int MOVE_MODE = 25;

	/**
	 * A touch closer than this many pixels to a side counts as that edge, or as a corner when it
	 * is near two sides.
	 */
	private static final int EDGE_THRESHOLD = 50;
	/**
	 * Smallest width and height in pixels that a resize may leave, also set as the view's minimum
	 * size whenever the text is not blank.
	 */
	private static final int MIN_SIZE = 200;
	/**
	 * Total inner padding: text wraps at the view width minus this, and the border and handles sit
	 * half of it in from each side.
	 */
	private static final int TEXT_PADDING = 40;

	/**
	 * Raw screen position of the previous event, so each move applies only the delta since the
	 * last event.
	 */
	protected int lastRawX;
	protected int lastRawY;
	protected int screenWidth;
	protected int screenHeight;
	protected Paint borderPaint = new Paint();
	/**
	 * Raw position at ACTION_DOWN. An ACTION_UP at exactly the same point counts as a tap.
	 */
	private int downRawX;
	private int downRawY;
	/**
	 * Target bounds in parent coordinates, written by the move and resize helpers and applied by
	 * layout and onLayout. While all four are zero, onLayout leaves the position alone.
	 */
	private int frameLeft;
	private int frameRight;
	private int frameTop;
	private int frameBottom;
	private int dragMode;
	private String imageName;
	private MakerInterfaceActivity makerActivity;
	private PopupWindow menuPopup;

	/**
	 * While true, touches neither move nor resize the view and no border is drawn. The view starts
	 * locked.
	 */
	private boolean locked = true;
	/**
	 * Holds the lock state across the bitmap capture in getDrawingBimap.
	 */
	private boolean savedLocked;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Optional scroll container that is kept from intercepting touches while a gesture is in
	 * progress.
	 */
	private ScrollView parentScrollView;

	public DragScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initScreenSize();
	}

	public DragScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initScreenSize();
	}

	public DragScaleTextView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initScreenSize();
	}

	/**
	 * The drag area is treated as a square as wide as the display, so moves and resizes clamp both
	 * axes to the display width in pixels.
	 */
	protected void initScreenSize() {
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = screenWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		TextPaint p = this.getPaint();
		// A copy is used, so the stroke style and colour changes below leave the view's own paint
		// untouched.
		TextPaint paint = new TextPaint(p);
		paint.setColor(this.getCurrentTextColor());
		canvas.save();
		StaticLayout ani = new StaticLayout(getText(), paint, getWidth()
				- TEXT_PADDING, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		// Centres the wrapped text vertically. For example, a 300 px high view with 100 px of
		// laid-out text shifts down 100 and right 20.
		canvas.translate(TEXT_PADDING / 2, (getHeight() - ani.getHeight()) / 2);
		ani.draw(canvas);

		// Second pass with the same wrap width and translation, so the white one-pixel stroke
		// lands exactly over the filled glyphs as an outline.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		int currentColor = paint.getColor();
		paint.setColor(Color.WHITE);
		StaticLayout ani2 = new StaticLayout(getText(), paint, getWidth()
				- TEXT_PADDING, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		ani2.draw(canvas);
		paint.setColor(currentColor);
		canvas.restore();
		if (!locked) {
			borderPaint.setColor(Color.RED);
			borderPaint.setStrokeWidth(3);
			borderPaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(TEXT_PADDING / 2, TEXT_PADDING / 2, getWidth()
					- TEXT_PADDING / 2, getHeight() - TEXT_PADDING / 2,
					borderPaint);
			// Outer handle rings of radius 12 at the four border corners, followed by filled dots
			// of radius 8 at the same points.
			canvas.drawCircle(TEXT_PADDING / 2, TEXT_PADDING / 2, 12,
					borderPaint);
			canvas.drawCircle(TEXT_PADDING / 2, getHeight() - TEXT_PADDING / 2,
					12, borderPaint);
			canvas.drawCircle(getWidth() - TEXT_PADDING / 2, TEXT_PADDING / 2,
					12, borderPaint);
			canvas.drawCircle(getWidth() - TEXT_PADDING / 2, getHeight()
					- TEXT_PADDING / 2, 12, borderPaint);
			borderPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(TEXT_PADDING / 2, TEXT_PADDING / 2, 8,
					borderPaint);
			canvas.drawCircle(TEXT_PADDING / 2, getHeight() - TEXT_PADDING / 2,
					8, borderPaint);
			canvas.drawCircle(getWidth() - TEXT_PADDING / 2, TEXT_PADDING / 2,
					8, borderPaint);
			canvas.drawCircle(getWidth() - TEXT_PADDING / 2, getHeight()
					- TEXT_PADDING / 2, 8, borderPaint);
		}
	}

	/**
	 * Always returns false, so the TextView's own touch handling still runs after this listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		// Every event except ACTION_UP keeps the scroll view from intercepting, so vertical drags
		// move this view instead of scrolling it.
		if (parentScrollView != null) {
			if (event.getAction() == MotionEvent.ACTION_UP)
				parentScrollView.requestDisallowInterceptTouchEvent(false);
			else
				parentScrollView.requestDisallowInterceptTouchEvent(true);
		}

		if (action == MotionEvent.ACTION_DOWN) {
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			/**
			 * get the frame location at the bitmap when the view before
			 * scale、move、trans
			 */
			frameLeft = v.getLeft();
			frameRight = v.getRight();
			frameTop = v.getTop();
			frameBottom = v.getBottom();
			lastRawY = (int) event.getRawY();
			lastRawX = (int) event.getRawX();
			// The mode is chosen once per gesture, from the touch point in view coordinates.
			dragMode = getDragMode(v, (int) event.getX(), (int) event.getY());
		}
		// The check comes after ACTION_DOWN, so a locked view still records positions for tap
		// detection, but every move falls to the default case.
		if (locked) {
			dragMode = 0;
		}
		this.handleTouchAction(v, event, action);
		invalidate();
		return false;
	}

	protected void handleTouchAction(View v, MotionEvent event,
			final int action) {
		switch (action) {
		case MotionEvent.ACTION_UP:
			int diffX = (int) event.getRawX() - downRawX;
			int diffY = (int) event.getRawY() - downRawY;
			// A tap toggles the popup, unlocks the view and reports the image name to the maker
			// activity. Any nonzero movement between down and up skips this.
			if (diffX == 0 && diffY == 0) { // click
				if (menuPopup != null && menuPopup.isShowing()) {
					menuPopup.dismiss();
				} else {
					showEditMenu(this);
				}
				locked = false;
				makerActivity.callbackLockImage(imageName);
			}
			dragMode = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			// Delta since the previous event, not since ACTION_DOWN. For example, a finger at raw
			// x 510 after 500 gives diffX 10.
			diffX = (int) event.getRawX() - lastRawX;
			diffY = (int) event.getRawY() - lastRawY;
			switch (dragMode) {
			case TOP_LEFT_CORNER_MODE:
				resizeLeft(v, diffX);
				resizeTop(v, diffY);
				break;
			case TOP_RIGHT_CORNER_MODE:
				resizeRight(v, diffX);
				resizeTop(v, diffY);
				break;
			case BOTTOM_LEFT_CORNER_MODE:
				resizeLeft(v, diffX);
				resizeBottom(v, diffY);
				break;
			case BOTTOM_RIGHT_CORNER_MODE:
				resizeRight(v, diffX);
				resizeBottom(v, diffY);
				break;
			case TOP_EDGE_MODE:
				resizeTop(v, diffY);
				break;
			case LEFT_EDGE_MODE:
				resizeLeft(v, diffX);
				break;
			case BOTTOM_EDGE_MODE:
				resizeBottom(v, diffY);
				break;
			case RIGHT_EDGE_MODE:
				resizeRight(v, diffX);
				break;
			case MOVE_MODE:
				moveFrame(v, diffX, diffY);
				break;
			default:
				break;
			}
			// Runs on every move, even with no mode, in which case it re-applies the unchanged
			// frame.
			v.layout(frameLeft, frameTop, frameRight, frameBottom);
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * A parent layout pass would otherwise put the view back at its laid-out position. Once any
	 * frame edge is nonzero, the stored frame is forced through setFrame before the super call.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (frameLeft != 0 || frameRight != 0 || frameTop != 0
				|| frameBottom != 0) {
			this.setFrame(frameLeft, frameTop, frameRight, frameBottom);
		}
		super.onLayout(changed, left, top, right, bottom);
		// Keeps the popup centred over the frame and 40 px below its top as the frame moves. The
		// -1 arguments keep the popup's current size.
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.update((frameRight + frameLeft - AppUtils.dip2px(context,
					100.0F)) / 2, frameTop + 40, -1, -1);
		}
	}

	/**
	 * Shifts all four edges by the delta while keeping the size, pinning the frame to the square
	 * area. For example, a left edge of 10 moved by -30 becomes 0, and right becomes the view
	 * width.
	 */
	private void moveFrame(View v, int diffX, int diffY) {
		int left = v.getLeft() + diffX;
		int top = v.getTop() + diffY;
		int right = v.getRight() + diffX;
		int bottom = v.getBottom() + diffY;

		if (left < 0) {
			left = 0;
			right = left + v.getWidth();
		}
		if (right > screenWidth) {
			right = screenWidth;
			left = right - v.getWidth();
		}
		if (top < 0) {
			top = 0;
			bottom = top + v.getHeight();
		}
		if (bottom > screenHeight) {
			bottom = screenHeight;
			top = bottom - v.getHeight();
		}
		frameLeft = left;
		frameRight = right;
		frameTop = top;
		frameBottom = bottom;
	}

	/**
	 * Moves the top edge by diffY and clamps it at 0. The height never drops below the wrapped
	 * text height plus padding, or below MIN_SIZE if that is larger. For example, 250 px of text
	 * gives minHeight 290, so with the bottom at 600 the top can go no lower than 310.
	 */
	private void resizeTop(View v, int diffY) {
		TextPaint p = this.getPaint();
		TextPaint paint = new TextPaint(p);
		StaticLayout ani2 = new StaticLayout(getText(), paint, getWidth()
				- TEXT_PADDING, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		int minHeight = MIN_SIZE;
		if (ani2.getHeight() + TEXT_PADDING > MIN_SIZE) {
			minHeight = ani2.getHeight() + TEXT_PADDING;
		}
		frameTop = frameTop + diffY;
		if (frameTop < 0) {
			frameTop = 0;
		}
		if ((frameBottom - frameTop) < minHeight) {
			frameTop = frameBottom - minHeight;
		}
	}

	/**
	 * Mirrors resizeTop: the bottom edge is clamped to the area height, and the minimum height
	 * check runs after the clamp, so it takes precedence.
	 */
	private void resizeBottom(View v, int diffY) {
		TextPaint p = this.getPaint();
		TextPaint paint = new TextPaint(p);
		StaticLayout ani2 = new StaticLayout(getText(), paint, getWidth()
				- TEXT_PADDING, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		int minHeight = MIN_SIZE;
		if (ani2.getHeight() + TEXT_PADDING > MIN_SIZE) {
			minHeight = ani2.getHeight() + TEXT_PADDING;
		}
		frameBottom = frameBottom + diffY;
		if (frameBottom > screenHeight) {
			frameBottom = screenHeight;
		}
		if ((frameBottom - frameTop) < minHeight) {
			frameBottom = frameTop + minHeight;
		}
	}

	private void resizeRight(View v, int diffX) {
		TextPaint p = this.getPaint();
		TextPaint paint = new TextPaint(p);
		StaticLayout ani2 = new StaticLayout(getText(), paint, getWidth()
				- TEXT_PADDING, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		int minWidth = MIN_SIZE;
		int tempTextViewHeight = (ani2.getHeight() + TEXT_PADDING)
				* (ani2.getLineCount() + 1) / ani2.getLineCount();
		int currentTextViewHeight = getHeight() + TEXT_PADDING;
		if ((tempTextViewHeight < currentTextViewHeight)
				|| (ani2.getWidth() < (getWidth() - TEXT_PADDING))) {
			minWidth = MIN_SIZE;
		} else {
			minWidth = ani2.getWidth() + TEXT_PADDING;
		}
		frameRight = frameRight + diffX;
		if (frameRight > screenWidth) {
			frameRight = screenWidth;
		}
		if ((frameRight - frameLeft) < minWidth) {
			frameRight = frameLeft + minWidth;
		}
	}

	/**
	 * Same minimum width rule as resizeRight, but this moves the left edge and clamps it at 0.
	 */
	private void resizeLeft(View v, int diffX) {
		TextPaint p = this.getPaint();
		TextPaint paint = new TextPaint(p);
		StaticLayout ani2 = new StaticLayout(getText(), paint, getWidth()
				- TEXT_PADDING, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		int minWidth = MIN_SIZE;
		int tempTextViewHeight = (ani2.getHeight() + TEXT_PADDING)
				* (ani2.getLineCount() + 1) / ani2.getLineCount();
		int currentTextViewHeight = getHeight() + TEXT_PADDING;
		if ((tempTextViewHeight < currentTextViewHeight)
				|| (ani2.getWidth() < (getWidth() - TEXT_PADDING))) {
			minWidth = MIN_SIZE;
		} else {
			minWidth = ani2.getWidth() + TEXT_PADDING;
		}
		frameLeft = frameLeft + diffX;
		if (frameLeft < 0) {
			frameLeft = 0;
		}
		if ((frameRight - frameLeft) < minWidth) {
			frameLeft = frameRight - minWidth;
		}
	}

	/**
	 * Corners are tested first, so a point near two sides counts as a corner, then the single
	 * edges, and anything inside counts as a move. In a 300×200 view, (280, 10) is the top-right
	 * corner and (150, 190) is the bottom edge.
	 */
	protected int getDragMode(View v, int eventX, int eventY) {
		int viewWidth, viewHeight;
		final int left = v.getLeft();
		final int right = v.getRight();
		final int bottom = v.getBottom();
		final int top = v.getTop();
		viewWidth = right - left;
		viewHeight = bottom - top;
		if (eventX < EDGE_THRESHOLD && eventY < EDGE_THRESHOLD) {
			return TOP_LEFT_CORNER_MODE;
		} else if (eventY < EDGE_THRESHOLD
				&& (viewWidth - eventX) < EDGE_THRESHOLD) {
			return TOP_RIGHT_CORNER_MODE;
		} else if (eventX < EDGE_THRESHOLD
				&& (viewHeight - eventY) < EDGE_THRESHOLD) {
			return BOTTOM_LEFT_CORNER_MODE;
		} else if ((viewWidth - eventX) < EDGE_THRESHOLD
				&& (viewHeight - eventY) < EDGE_THRESHOLD) {
			return BOTTOM_RIGHT_CORNER_MODE;
		} else if (eventX < EDGE_THRESHOLD) {
			return LEFT_EDGE_MODE;
		} else if (eventY < EDGE_THRESHOLD) {
			return TOP_EDGE_MODE;
		} else if ((viewWidth - eventX) < EDGE_THRESHOLD) {
			return RIGHT_EDGE_MODE;
		} else if ((viewHeight - eventY) < EDGE_THRESHOLD) {
			return BOTTOM_EDGE_MODE;
		} else {
			return MOVE_MODE;
		}
	}

	/**
	 * Inflates a 100×40 dp popup on first use and wires both buttons to onClick, while later calls
	 * toggle it. It opens centred on the frame's horizontal middle, 40 px below the frame top.
	 */
	private void showEditMenu(View parent) {
		if (menuPopup == null) {
			View popView = inflater.inflate(R.layout.face_maker_text_pop_menu,
					null);
			menuPopup = new PopupWindow(popView, AppUtils.dip2px(context, 100.0F),
					AppUtils.dip2px(context, 40.0F));
			menuPopup.setOutsideTouchable(true);
			popView.findViewById(R.id.edit_btn).setOnClickListener(this);
			popView.findViewById(R.id.delete_btn).setOnClickListener(this);
		}
		if (menuPopup.isShowing()) {
			menuPopup.dismiss();
		} else {
			menuPopup.showAtLocation(parent, Gravity.NO_GRAVITY,
					(frameRight + frameLeft - AppUtils.dip2px(context, 100.0F)) / 2,
					frameTop + 40);
		}
	}

	@Override
	public void onClick(View v) {
		// Edit sends the current text, colour and shared static size to the edit screen, started
		// through the maker activity with request code 1001. Delete closes the popup, resets the
		// text, colour and shared size, then hides the view.
		switch (v.getId()) {
		case R.id.edit_btn:
			Intent intent = new Intent(context, ValreNexTextEditActivity.class);
			intent.putExtra("text", getText().toString());
			intent.putExtra("textColor", getCurrentTextColor());
			intent.putExtra("textSize", ValreNexActivity.textSize);
			makerActivity.startActivityForResult(intent, 1001);
			break;
		case R.id.delete_btn:
			if (menuPopup != null && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			locked = true;
			// Setting empty text also runs onTextChanged, which hides and locks the view as well.
			setText("");
			setTextColor(Color.parseColor("#000000"));
			ValreNexActivity.textSize = 20.0F;
			setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Locks the view for the capture, so the border and handles are left out of the bitmap, then
	 * restores the previous lock state.
	 */
	public Bitmap getDrawingBimap() {
		savedLocked = locked;
		if (!locked) {
			locked = true;
		}
		this.buildDrawingCache();
		Bitmap result = this.getDrawingCache();
		locked = savedLocked;
		return result;
	}

	/**
	 * Must be called before the first tap or edit press, since both use makerActivity.
	 */
	public void init(MakerInterfaceActivity makerActivity, String imageName) {
		this.makerActivity = makerActivity;
		this.imageName = imageName;
	}

	/**
	 * Blank or whitespace-only text hides and locks the view and closes the popup. Any other text
	 * enforces MIN_SIZE as the minimum in both directions.
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		Logger.v("pull", "onTextChanged");
		if ("".equals(text.toString().trim())) {
			this.setVisibility(View.GONE);
			locked = true;
			if (menuPopup != null && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
		} else {
			setMinimumWidth(MIN_SIZE);
			setMinimumHeight(MIN_SIZE);
		}
	}

	/**
	 * Lets the host lock or unlock the view. Either way the popup closes and the view redraws to
	 * show or hide the border.
	 */
	public void setLockImage(boolean lockImage) {
		locked = lockImage;
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		this.invalidate();
	}

	/**
	 * Null disables the interception blocking in onTouch.
	 */
	public void setScrollView(ScrollView scrollView) {
		parentScrollView = scrollView;
	}
}
