/*
 * An ImageView that the user can drag, resize by its corners and rotate inside a bounded area,
 * with a red frame and corner markers drawn while it is unlocked. On ACTION_DOWN, onTouch records
 * the view's bounds and which corner zone was hit. On each ACTION_MOVE, handleTouchAction turns
 * the motion into changes to the startLeft/startTop/startRight/startBottom rectangle or to
 * rotation, then lays the view out with that rectangle; onLayout reapplies the same rectangle. A
 * near-still tap toggles a small popup whose button flips mirroring, and the tap also unlocks the
 * image and reports to the activity given to init. Touch handling and unlocked drawing both pass
 * that activity to helpers, so init should run first.
 */
package com.ixtedex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.telrivo.android.MakerInterfaceActivity;
import com.telrivo.android.R;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;

public class DragScaleImageView extends ImageView implements View.OnTouchListener, View.OnClickListener {
	/**
	 * Total margin of 40 px: the bitmap is drawn 20 px in from each edge, which leaves room for
	 * the markers centred on the frame corners.
	 */
	private final static int IMAGE_INSET = 20 * 2;

	private final static int HANDLE_UNUSED_21 = 21;
	private final static int HANDLE_UNUSED_22 = 22;
	private final static int HANDLE_UNUSED_23 = 23;
	private final static int HANDLE_UNUSED_24 = 24;

	/**
	 * Zone codes returned by hitTestZone and matched in handleTouchAction; touchZone 0 matches
	 * none of them, so a move then changes nothing.
	 */
	private final static int HANDLE_TOP_LEFT = 17;
	private final static int HANDLE_TOP_RIGHT = 18;
	private final static int HANDLE_BOTTOM_LEFT = 19;
	private final static int HANDLE_BOTTOM_RIGHT = 20;
	private final static int HANDLE_MOVE = 25;

	/**
	 * minSize is the smallest width and height in px that the resize methods allow; handleSize is
	 * overwritten on every hitTestZone call.
	 */
	private int minSize = 100;
	private int handleSize = 50;

	/**
	 * rotation accumulates the degrees that onDraw applies around the view centre; rotationDelta
	 * is the last per-move step and also decides whether the rotation anchor advances.
	 */
	private int rotation;
	private int rotationDelta;
	private float lastTouchX;
	private float lastTouchY;

	protected Paint paint = new Paint();

	/**
	 * Target bounds of the view in parent coordinates: seeded from the view on ACTION_DOWN,
	 * changed by moving and resizing, then applied by layout and onLayout.
	 */
	private int startLeft;
	private int startRight;
	private int startTop;
	private int startBottom;
	private int touchZone;

	private PopupWindow imagePopup;

	private boolean savedLockImage;
	private LayoutInflater inflater;
	private Context context;
	private MakerInterfaceActivity activity;
	private String imageTag;

	/**
	 * Right and bottom limits for the rectangle; the left and top limits are 0.
	 */
	protected int maxWidth;
	protected int maxHeight;

	private boolean mirrored;

	private ScrollView scrollView = null;
	private int faceId;

	public DragScaleImageView(Context context) {
		super(context);

		inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initBounds();
	}

	public DragScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initBounds();
	}

	public DragScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initBounds();
	}

	protected void initBounds() {
		// By default the area is a square whose side is the display width in pixels.
		maxWidth = getResources().getDisplayMetrics().widthPixels;
		maxHeight = maxWidth;
	}

	public void setMaxWidth(int width) {
		this.maxWidth = width;
	}

	public void setMaxHeight(int height) {
		this.maxHeight = height;
	}

	public void init(MakerInterfaceActivity activity, String imageTag) {

		this.activity = activity;
		this.imageTag = imageTag;
	}

	/**
	 * super.onDraw is not called, so the drawable appears only through the bitmap built by
	 * drawableToBitmap, shifted by half the inset.
	 */
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);

		float cx = getWidth() / 2;
		float cy = getHeight() / 2;

		Bitmap imageBMP = drawableToBitmap();

		if (imageBMP != null) {
			int sc = canvas.save();

			// Only one 360 step is applied per draw, e.g. 370 becomes 10 and -365 becomes -5.
			if (rotation >= 360) {
				rotation = rotation - 360;
			} else if (rotation <= -360) {
				rotation = rotation + 360;
			}
			// 左右对称
			if (mirrored) {
				// The translate and the scale map x to width minus x, which flips the image about
				// the vertical centre before the rotation is applied.
				canvas.translate(getWidth(), 0);
				canvas.scale(-1, 1);
			}

			canvas.rotate(rotation, cx, cy);
			canvas.drawBitmap(imageBMP, IMAGE_INSET / 2, IMAGE_INSET / 2, paint);
			canvas.restoreToCount(sc);
		}

		if (!lockImage) {
			Bitmap dragImg = BitmapFactory.decodeResource(getResources(), R.drawable.lormeza_marker_drag_point);
			Bitmap rotateImg = BitmapFactory.decodeResource(getResources(), R.drawable.lormeza_marker_rotate_point);
			// Both markers use one matrix whose factor makes the drag marker keyHW tall; the
			// rotate marker is scaled by the same factor.
			int keyHW = AppUtils.dip2px(activity, 16);
			float scale = keyHW / (float) dragImg.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap dragKey = Bitmap.createBitmap(dragImg, 0, 0, dragImg.getWidth(), dragImg.getHeight(), matrix, false);
			Bitmap rotateKey = Bitmap.createBitmap(rotateImg, 0, 0, rotateImg.getWidth(), rotateImg.getHeight(), matrix, false);

			// Half the scaled marker width, so subtracting it centres each marker on a frame
			// corner.
			int keyWidth = dragKey.getWidth() / 2;
			paint.setColor(Color.RED);
			paint.setStrokeWidth(3.0f);
			paint.setStyle(Paint.Style.STROKE);
			Rect frame = new Rect(IMAGE_INSET / 2, IMAGE_INSET / 2, getWidth() - IMAGE_INSET / 2, getHeight() - IMAGE_INSET / 2);
			canvas.drawRect(frame, paint);
			canvas.drawBitmap(dragKey, frame.left - keyWidth, frame.top - keyWidth, paint);// 左上
			// The top-right marker differs because HANDLE_TOP_RIGHT rotates instead of resizing.
			canvas.drawBitmap(rotateKey, frame.right - keyWidth, frame.top - keyWidth, paint);// 右上
			canvas.drawBitmap(dragKey, frame.left - keyWidth, frame.bottom - keyWidth, paint);// 左下
			canvas.drawBitmap(dragKey, frame.right - keyWidth, frame.bottom - keyWidth, paint);// 右下
			dragImg.recycle();
			rotateImg.recycle();
		}
	}

	/**
	 * Returns false after handling every event itself.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		int id = event.getAction();
		Logger.i("onTouch", "imageview.onTouch.action=" + id + ";lockImage=" + lockImage);
		// 请求父控件不拦截滑动事件
		if (null != scrollView) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				scrollView.requestDisallowInterceptTouchEvent(false);
			} else {
				scrollView.requestDisallowInterceptTouchEvent(true);
			}
		}
		if (id == MotionEvent.ACTION_DOWN) {
			String tag = imageTag;
			// pressRaw keeps the gesture start for tap detection on ACTION_UP, while downRaw is
			// advanced on each move.
			pressRawX = (int) event.getRawX();
			pressRawY = (int) event.getRawY();

			lastTouchX = event.getX();
			lastTouchY = event.getY();

			startLeft = v.getLeft();
			startRight = v.getRight();
			startTop = v.getTop();
			startBottom = v.getBottom();
			downRawY = (int) event.getRawY();
			downRawX = (int) event.getRawX();
			touchZone = hitTestZone(v, (int) event.getX(), (int) event.getY());
		}
		// A locked image still relays out and redraws, but with zone 0 the move step changes
		// nothing.
		if (lockImage)
			touchZone = 0;

		handleTouchAction(v, event, id);
		invalidate();
		return false;
	}

	/**
	 * Raw screen point of ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
	 */
	private int pressRawX, pressRawY;

	/**
	 * Raw screen point of the previous event; move deltas are taken from it.
	 */
	protected int downRawX, downRawY;

	protected void handleTouchAction(View v, MotionEvent event, int id) {
		switch (id) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE: {
			// Raw screen coordinates are used so that the view moving under the finger does not
			// distort the delta.
			int diffX = (int) event.getRawX() - downRawX;
			int diffY = (int) event.getRawY() - downRawY;
			switch (touchZone) {
			// Corner resizes use diffX for both axes, keeping the change on the diagonal; motion
			// whose x and y signs disagree is ignored. For example, (+5,+3) calls
			// resizeTopLeft(5,5) and shrinks from the corner, while (+5,-3) does nothing.
			case HANDLE_TOP_LEFT:
				if (diffX > 0 && diffY > 0 || diffX < 0 && diffY < 0) {
					resizeTopLeft(diffX, diffX);
				}
				break;
			case HANDLE_BOTTOM_LEFT:
				// Here the outward diagonal is left and down, so y gets -diffX: (-6,+4) moves the
				// left edge out by 6 and the bottom edge down by 6.
				if (diffX > 0 && diffY < 0 || diffX < 0 && diffY > 0) {
					resizeBottomLeft(diffX, -diffX);
				}
				break;
			case HANDLE_TOP_RIGHT:
				// The angle from computeRotationAngle is never negative, so direction supplies the
				// sign: right-down adds it, left-up subtracts it, and other directions leave
				// rotationDelta 0.
				rotationDelta = 0;
				if (diffX > 0 && diffY > 0) {
					rotationDelta = computeRotationAngle(lastTouchX, lastTouchY, event.getX(), event.getY(), getWidth() / 2, getHeight() / 2);
					// The mirrored canvas reverses the visible turn, so the step is negated to
					// follow the finger.
					if (mirrored)
						rotationDelta = -rotationDelta;
					rotation += rotationDelta;
				} else if (diffX < 0 && diffY < 0) {
					rotationDelta = -computeRotationAngle(lastTouchX, lastTouchY, event.getX(), event.getY(), getWidth() / 2, getHeight() / 2);
					if (mirrored)
						rotationDelta = -rotationDelta;
					rotation += rotationDelta;
				}
				break;
			case HANDLE_BOTTOM_RIGHT:
				if (diffX > 0 && diffY > 0 || diffX < 0 && diffY < 0) {
					resizeBottomRight(diffX, diffX);
				}
				break;
			case HANDLE_MOVE:
				moveClamped(v, diffX, diffY);
				break;
			default:
				break;
			}
			v.layout(startLeft, startTop, startRight, startBottom);
			if (imagePopup != null && imagePopup.isShowing()) {
				// Keeps the popup centred over the rectangle and IMAGE_INSET below its top; the 52
				// here matches the popup width used in showImagePopupWindow.
				imagePopup.update((startRight + startLeft - AppUtils.dip2px(context, 52)) / 2, startTop + IMAGE_INSET,
						-1, -1);
			}
			// update touch for next event
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			// The rotate anchor stays put until at least a whole degree has been applied.
			if (touchZone != HANDLE_TOP_RIGHT || rotationDelta != 0) {
				lastTouchX = event.getX();
				lastTouchY = event.getY();
			}
		}
			break;
		case MotionEvent.ACTION_UP: {
			// A tap means both axes stayed within 10 px of the press point; it toggles the popup
			// and, either way, unlocks the image and notifies the activity.
			int moveX = (int) event.getRawX() - pressRawX;
			int moveY = (int) event.getRawY() - pressRawY;
			if (Math.abs(moveX) <= 10 && Math.abs(moveY) <= 10) {
				if (imagePopup != null && imagePopup.isShowing()) {
					imagePopup.dismiss();
				} else {
					togglePopupWindow(this);
				}
				lockImage = false;
				activity.callbackLockImage(imageTag);
			}
			touchZone = 0; // kill the drag
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// All-zero start coordinates mean no gesture has happened yet, so the parent's bounds are
		// kept; otherwise the stored rectangle overrides them, so a parent layout pass does not
		// snap the view back.
		if (startLeft != 0 || startRight != 0 || startTop != 0 || startBottom != 0) {
			setFrame(startLeft, startTop, startRight, startBottom);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Shifts the view by the delta while keeping its size, then clamps to [0, maxWidth] by [0,
	 * maxHeight]. Example: left 10 and diffX -30 gives left 0 and right equal to the width. The
	 * right and bottom clamps run last, so they win when the view is larger than the area.
	 */
	private void moveClamped(View v, int diffX, int diffY) {
		int newLeft = v.getLeft() + diffX;
		int newTop = v.getTop() + diffY;
		int newRight = v.getRight() + diffX;
		int newBottom = v.getBottom() + diffY;
		if (newLeft < 0) {
			newLeft = 0;
			newRight = 0 + v.getWidth();
		}
		if (newRight > maxWidth) {
			newRight = maxWidth;
			newLeft = newRight - v.getWidth();
		}
		if (newTop < 0) {
			newTop = 0;
			newBottom = 0 + v.getHeight();
		}
		if (newBottom > maxHeight) {
			newBottom = maxHeight;
			newTop = newBottom - v.getHeight();
		}

		startLeft = newLeft;
		startRight = newRight;
		startTop = newTop;
		startBottom = newBottom;

	}

	private void resizeTopLeft(float diffX, float diffY) {
		// An edge already at its limit and moving outward is skipped. The minSize check runs after
		// the 0 clamp, so it wins: with bottom 300, top 150 and diffY 120, top becomes 270, and
		// because 30 < 100 it is pushed back to 200.
		if (!(startTop == 0 && diffY < 0 || startLeft == 0 && diffX < 0)) {
			startTop += diffY;
			startLeft += diffX;
			if (startTop < 0)
				startTop = 0;
			if (startLeft < 0)
				startLeft = 0;
			if ((startBottom - startTop) < minSize)
				startTop = startBottom - minSize;
			if ((startRight - startLeft) < minSize)
				startLeft = startRight - minSize;
		}
	}

	private void resizeBottomLeft(float diffX, float diffY) {
		// Same pattern for the bottom-left corner: the left edge is clamped at 0 and the bottom at
		// maxHeight, and each edge is then pushed back to keep minSize.
		if (!(startBottom == maxHeight && diffY > 0 || startLeft == 0 && diffX < 0)) {
			startLeft += diffX;
			startBottom += diffY;
			if (startLeft < 0)
				startLeft = 0;
			if ((startRight - startLeft) < minSize)
				startLeft = startRight - minSize;
			if (startBottom > maxHeight)
				startBottom = maxHeight;
			if ((startBottom - startTop) < minSize)
				startBottom = startTop + minSize;
		}
	}

	private void resizeTopRight(float diffX, float diffY) {
		// Same pattern for the top-right corner, with right capped at maxWidth and top at 0.
		if (!(startTop == 0 && diffY < 0 || startRight == maxWidth && diffX > 0)) {
			startRight += diffX;
			startTop += diffY;
			if (startRight > maxWidth)
				startRight = maxWidth;
			if ((startRight - startLeft) < minSize)
				startRight = startLeft + minSize;
			if (startTop < 0)
				startTop = 0;
			if ((startBottom - startTop) < minSize)
				startTop = startBottom - minSize;
		}
	}

	private void resizeBottomRight(float diffX, float diffY) {
		// Same pattern for the bottom-right corner, with both far edges capped at maxWidth and
		// maxHeight.
		if (!(startBottom == maxHeight && diffY > 0 || startRight == maxWidth && diffX > 0)) {
			startRight += diffX;
			startBottom += diffY;
			if (startRight > maxWidth)
				startRight = maxWidth;
			if ((startRight - startLeft) < minSize)
				startRight = startLeft + minSize;
			if (startBottom > maxHeight)
				startBottom = maxHeight;
			if ((startBottom - startTop) < minSize)
				startBottom = startTop + minSize;
		}
	}

	private int computeRotationAngle(float x0, float y0, float x1, float y1, float px, float py) {
		// Uses the law of cosines. L0 is the distance between the two touch points, and L1 and L2
		// are the distances from the pivot to the new and old points. The result is the pivot
		// angle truncated to 0..180 degrees. Example: pivot (100,100), old (200,100), new
		// (100,200) gives L1 = L2 = 100 and L0 ≈ 141.4, so the cosine is 0 and the angle is 90. If
		// a point sits on the pivot the division is 0/0, and Java casts that NaN to 0.
		double L0 = Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
		double L1 = Math.sqrt((px - x1) * (px - x1) + (py - y1) * (py - y1));
		double L2 = Math.sqrt((x0 - px) * (x0 - px) + (y0 - py) * (y0 - py));
		double A = Math.acos((L1 * L1 + L2 * L2 - L0 * L0) / (2 * L1 * L2));
		double deg = A * 180 / Math.PI;
		return (int) deg;
	}

	protected int hitTestZone(View view, int x, int y) {
		// x and y are view-local. Each corner zone is a square of this side, tested in the order
		// TL, TR, BL, BR, so on a small view with overlapping squares the earlier zone wins;
		// everything else is a move.
		handleSize = AppUtils.dip2px(activity, 20);

		int viewLeft = view.getLeft();
		int viewRight = view.getRight();

		int viewBottom = view.getBottom();

		int viewTop = view.getTop();

		if (x < handleSize && y < handleSize)
			return HANDLE_TOP_LEFT;
		else if (y < handleSize && (viewRight - viewLeft - x < handleSize))
			return HANDLE_TOP_RIGHT;
		else if (x < handleSize && (viewBottom - viewTop - y < handleSize))
			return HANDLE_BOTTOM_LEFT;
		else if ((viewRight - viewLeft - x < handleSize) && (viewBottom - viewTop - y < handleSize))
			return HANDLE_BOTTOM_RIGHT;
		else
			return HANDLE_MOVE;
	}

	private void togglePopupWindow(View v) {
		// With flag false, showImagePopupWindow toggles the popup over the stored rectangle.
		showImagePopupWindow(v, false);
	}

	public void hidePopWindow() {
		if (imagePopup != null && imagePopup.isShowing()) {
			imagePopup.dismiss();
		}
	}

	/**
	 * 显示工具窗口
	 */
	public void showImagePopupWindow(View rootView, boolean flag) {
		// Does nothing without an activity or while it is finishing.
		if (activity != null && !activity.isFinishing()) {
			// The popup is created once and reused; only its rotate_btn is wired, to onClick.
			if (imagePopup == null) {
				View popView = inflater.inflate(R.layout.face_maker_image_pop_menu, null);
				imagePopup = new PopupWindow(popView, AppUtils.dip2px(context, 52), AppUtils.dip2px(context, 40));
				imagePopup.setOutsideTouchable(true);
				popView.findViewById(R.id.rotate_btn).setOnClickListener(this);
			}
			/** 重复点击屏幕 */
			if (imagePopup.isShowing() && !flag) {
				imagePopup.dismiss();
			} else {
				if (!flag) {
					imagePopup.showAtLocation(rootView, Gravity.NO_GRAVITY,
							(startRight + startLeft - AppUtils.dip2px(context, 52)) / 2, startTop + IMAGE_INSET);
				} else {
					imagePopup.showAtLocation(rootView, Gravity.NO_GRAVITY,
							(rootView.getRight() + rootView.getLeft() - AppUtils.dip2px(context, 52)) / 2,
							rootView.getTop() + IMAGE_INSET);
					lockImage = false;
					activity.callbackLockImage(imageTag);
					invalidate();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This button toggles mirrored; onDraw then flips the image horizontally.
		case R.id.rotate_btn: // 左右对称
			if (mirrored)
				mirrored = false;
			else
				mirrored = true;
			invalidate();
			break;
		default:
			break;
		}
	}

	/**
	 * Renders the drawable, stretched, into a new ARGB bitmap the size of the view minus the
	 * inset; this returns null without a drawable or before the view has a size. onDraw calls it,
	 * so a new bitmap is made on each draw.
	 */
	private Bitmap drawableToBitmap() {
		Drawable drawable = getDrawable();
		int width = getWidth() - IMAGE_INSET;
		int height = getHeight() - IMAGE_INSET;

		Bitmap bitmap = null;
		if (drawable != null && width != 0 && height != 0) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);

		}
		return bitmap;
	}

	// 编辑图片背景时，应该先让外框不收显示并且没有操作图标。
	private boolean lockImage = true;

	/**
	 * 获取用于画图片的缓冲
	 */
	public Bitmap getDrawingBimap() {
		// The drawing cache is built while locked, so onDraw skips the frame and markers; the
		// previous lock state is then restored.
		savedLockImage = lockImage;
		if (!lockImage) {
			lockImage = true;
		}
		buildDrawingCache();
		Bitmap rtn = getDrawingCache();
		lockImage = savedLockImage;
		return rtn;
	}

	@Override
	public void setMinimumHeight(int minHeight) {
		super.setMinimumHeight(minHeight);
	}

	@Override
	public void setMinimumWidth(int minWidth) {
		super.setMinimumWidth(minWidth);
	}

	/**
	 * 是否锁定（不允许编辑）
	 */
	public void setLockImage(boolean flag) {
		// Also closes the popup and redraws so the frame shows or hides at once.
		lockImage = flag;
		if (imagePopup != null && imagePopup.isShowing()) {
			imagePopup.dismiss();
		}
		invalidate();
	}

	public void setScrollView(ScrollView scrollView) {
		// The ScrollView that onTouch asks not to intercept during a gesture.
		this.scrollView = scrollView;
	}

	/** The view size that shows the whole picture inside the frame. */
	public int getBitmapWidth() {
		// Adds the inset to the drawable's own size, so the frame fits the whole picture at 1:1,
		// e.g. 200 px gives 240; without a drawable, the current size is returned.
		return getDrawable() == null ? getWidth() : getDrawable().getIntrinsicWidth() + IMAGE_INSET;
	}

	public int getBitmapHeight() {
		return getDrawable() == null ? getHeight() : getDrawable().getIntrinsicHeight() + IMAGE_INSET;
	}

	public int getFaceId() {
		return faceId;
	}

	public void setFaceId(int faceId) {
		this.faceId = faceId;
	}

}
