/*
 * A text view that the user can drag across its parent and resize by its edges or corners. It
 * draws its text with a white outline and, while unlocked, a red frame with handle bitmaps.
 * onTouch records the frame and a drag mode on ACTION_DOWN, and handleAction turns each
 * ACTION_MOVE into new bound fields through the resize and move helpers. onLayout then re-applies
 * those bounds so a later layout pass keeps the dragged frame. A short tap toggles a popup with
 * edit and delete buttons and unlocks the view; init must run first, because the tap and click
 * paths use the activity and type it stores.
 */
package com.ixtedex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrivo.android.MakerInterfaceActivity;
import com.telrivo.android.R;
import com.ixtedex.face.ValreNexActivity;
import com.ixtedex.face.ValreNexTextEditActivity;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;

public class DragScaleTextView extends TextView implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * These limit the right and bottom bounds in moveBounds, resizeRight and resizeBottom.
	 */
	protected int maxWidth;
	protected int maxHeight;

	protected Paint borderPaint = new Paint();

	/**
	 * PADDING is the total inset around the text: half of it goes on each side in onDraw, and it
	 * is added to text heights for the minimum size. MIN_SIZE is the smallest width or height in
	 * pixels a resize may leave, unless the text needs more.
	 */
	private static final int PADDING = 40;
	private static final int MIN_SIZE = 200;

	/**
	 * Drag mode codes are returned by getDragMode and switched on in handleAction; 0 means no
	 * drag, which is used while locked and after ACTION_UP.
	 */
	private static final int DRAG_TOP = 21;// 上边缘
	private static final int DRAG_LEFT = 22;// 左边缘
	private static final int DRAG_BOTTOM = 23;// 下边缘
	private static final int DRAG_RIGHT = 24;// 右边缘
	private static final int DRAG_TOP_LEFT = 17;// 左上角
	private static final int DRAG_TOP_RIGHT = 18;// 右上角
	private static final int DRAG_BOTTOM_LEFT = 19;// 左下角
	private static final int DRAG_BOTTOM_RIGHT = 20;// 右下角
	private static final int DRAG_MOVE = 25;// 拖动（全身）
	/**
	 * Width in pixels of the band that counts as an edge or corner grab; it is static, so the
	 * value set in init is shared by every instance.
	 */
	private static int EDGE_SIZE = 50;// 边缘拖动范围
	private int dragMode;// 拖拽模式
	private int downRawX;// 手指按下的X坐标
	private int downRawY;// 手指按下的Y坐标
	/**
	 * Target frame in parent coordinates, written on ACTION_DOWN and by the move and resize
	 * helpers; while any of them is nonzero, onLayout forces the view to this frame.
	 */
	private int boundLeft, boundTop, boundRight, boundBottom;
	/**
	 * Unlike downRawX/Y, these are advanced after each move, so each ACTION_MOVE applies only the
	 * delta since the previous one.
	 */
	protected int lastRawX;// 上次处理事件时的X坐标
	protected int lastRawY;// 上次处理事件时的Y坐标

	private LayoutInflater inflater;
	private MakerInterfaceActivity activity;

	private Context context;
	private PopupWindow popupWindow;// 编辑按钮弹框

	/**
	 * While true, touches cannot drag or resize and onDraw leaves out the frame and handles; the
	 * view starts locked and a tap unlocks it.
	 */
	private boolean lockImage = true;

	private String type;
	/**
	 * Holds lockImage across getDrawingBimap so the cache can be built without the frame.
	 */
	private boolean lockedBeforeCache;
	private ScrollView scrollView;

	public DragScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initMaxSize();
	}

	public DragScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initMaxSize();
	}

	public DragScaleTextView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initMaxSize();
	}

	/**
	 * Both limits become the screen width, giving a square area; on a 1080 pixel wide screen both
	 * are 1080.
	 */
	protected void initMaxSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		maxWidth = dm.widthPixels;
		maxHeight = maxWidth;
	}

	/**
	 * Overridden without calling super, so these setters change only the drag limits and not
	 * TextView's own size limits.
	 */
	@Override
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// textPaint is copied before the color change and keeps the text color; the shared paint
		// is set to white only to build the outline paint and is restored afterwards.
		Paint fillPaint = getPaint();
		TextPaint textPaint = new TextPaint(fillPaint);
		textPaint.setColor(getCurrentTextColor());

		canvas.save();
		int orignalColor = fillPaint.getColor();
		fillPaint.setColor(Color.WHITE);
		TextPaint textPaint2 = new TextPaint(fillPaint);
		// 文字描边
		textPaint2.setStyle(Paint.Style.STROKE);
		textPaint2.setStrokeWidth(1);
		textPaint2.setTextSize(getTextSize());
		// Text wraps at the view width minus PADDING, and both layouts use this width so the
		// stroke and fill lines match.
		int textGap = getWidth() - PADDING;
		StaticLayout layout1 = new StaticLayout(getText(), textPaint2, textGap,
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

		// Shifts right by half the padding and centres the text block vertically; a height of 300
		// and a text height of 100 give a vertical offset of 100.
		canvas.translate(PADDING / 2, (getHeight() - layout1.getHeight()) / 2);
		layout1.draw(canvas);
		fillPaint.setColor(orignalColor);

		StaticLayout layout2 = new StaticLayout(getText(), textPaint, textGap,
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// The fill is drawn after the outline under the same translation, so the colored text sits
		// over the white stroke; super.onDraw is never called, so these two layouts are the only
		// text drawn.
		layout2.draw(canvas);
		canvas.restore();

		if (!lockImage) {
			Bitmap drawBM = BitmapFactory.decodeResource(getResources(),
					R.drawable.lormeza_marker_drag_point);
			Bitmap rotateBM = BitmapFactory.decodeResource(getResources(),
					R.drawable.lormeza_marker_rotate_point);
			// The scale factor maps the drag handle's height onto the pixel value from
			// AppUtils.dip2px(activity, 16), and the same matrix is used for the rotate handle.
			float scalePoint = (float) AppUtils.dip2px(activity, 16) / drawBM.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(scalePoint, scalePoint); // 长和宽放大缩小的比例

			Bitmap bitmapDrag = Bitmap.createBitmap(drawBM, 0, 0,
					drawBM.getWidth(), drawBM.getHeight(), matrix, false);
			Bitmap bitmapRotate = Bitmap.createBitmap(rotateBM, 0, 0,
					rotateBM.getWidth(), rotateBM.getHeight(), matrix, false);

			// Half the scaled handle width, used to centre each handle on a corner of the frame;
			// the top right corner gets the rotate handle and the other three get the drag handle.
			int stickerLine = bitmapDrag.getWidth() / 2;

			borderPaint.setColor(Color.RED);
			borderPaint.setStrokeWidth(3);
			borderPaint.setStyle(Paint.Style.STROKE);

			// The frame uses the same half-PADDING inset as the text.
			Rect rect = new Rect(PADDING / 2, PADDING / 2, getWidth()
					- PADDING / 2, getHeight() - PADDING / 2);
			canvas.drawRect(rect, borderPaint);

			canvas.drawBitmap(bitmapDrag, rect.left - stickerLine, rect.top
					- stickerLine, borderPaint);
			canvas.drawBitmap(bitmapRotate, rect.right - stickerLine, rect.top
					- stickerLine, borderPaint);
			canvas.drawBitmap(bitmapDrag, rect.left - stickerLine, rect.bottom
					- stickerLine, borderPaint);
			canvas.drawBitmap(bitmapDrag, rect.right - stickerLine, rect.bottom
					- stickerLine, borderPaint);
			// The decoded and scaled bitmaps are recycled after each draw, so every unlocked draw
			// decodes them again.
			drawBM.recycle();
			rotateBM.recycle();

			bitmapDrag.recycle();
			bitmapRotate.recycle();
		}

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// 获取手指触屏拖动事件
		int action = event.getAction();
		// While a scroll view is set, it is kept from intercepting the gesture until the finger
		// lifts.
		if (scrollView != null) {
			if(event.getAction() == MotionEvent.ACTION_UP){
				scrollView.requestDisallowInterceptTouchEvent(false);
			}else{
				scrollView.requestDisallowInterceptTouchEvent(true);			
			}
		}
		
		// The bounds start from the view's current frame, so a move or resize works from where the
		// view is now. getDragMode takes view-local coordinates, while the deltas use raw screen
		// coordinates.
		if (action == MotionEvent.ACTION_DOWN) {
			// 记录按下时的坐标以及拖拽模式
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			boundLeft = view.getLeft();
			boundRight = view.getRight();
			boundTop = view.getTop();
			boundBottom = view.getBottom();
			lastRawY = (int) event.getRawY();
			lastRawX = (int) event.getRawX();
			dragMode = getDragMode(view, (int) event.getX(), (int) event.getY());
		}

		// This is applied after mode detection, so every event, ACTION_DOWN included, sees mode 0
		// while the view is locked.
		if (lockImage) {
			// 锁定时不允许拖拽
			dragMode = 0;
		}

		handleAction(view, event, action);
		// 重绘显示
		invalidate();
		// Returning false lets the view's own onTouchEvent run as well.
		return false;
	}

	/**
	 * Only ACTION_UP and ACTION_MOVE act here; other actions fall through the switch.
	 */
	protected void handleAction(View view, MotionEvent event, int action) {
		switch (action) {
		case MotionEvent.ACTION_UP:

			int difRawX = (int) event.getRawX() - downRawX;
			int difRawY = (int) event.getRawY() - downRawY;
			// A release within 10 pixels of the press on both axes counts as a tap. It toggles the
			// popup, unlocks the view and reports the type to the activity. A press at (100,100)
			// and a release at (108,95) is a tap; a release at (112,100) is not.
			if (Math.abs(difRawX) <= 10 && Math.abs(difRawY) <= 10) {

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPopupWindow(this);
				}
				lockImage = false;
				activity.callbackLockImage(type);
			}
			dragMode = 0;
			break;

		case MotionEvent.ACTION_MOVE:

			// 处理拖动事件
			int difX = (int) event.getRawX() - lastRawX;
			int difY = (int) event.getRawY() - lastRawY;
			// Corner modes call one horizontal and one vertical helper, and each helper changes
			// only its own bounds. Mode 0 or any other value leaves the bounds unchanged, but the
			// view is still laid out.
			switch (dragMode) {
			case DRAG_LEFT:
				resizeLeft(view, difX);
				break;
			case DRAG_RIGHT:
				resizeRight(view, difX);
				break;
			case DRAG_TOP:
				resizeTop(view, difY);
				break;
			case DRAG_BOTTOM:
				resizeBottom(view, difY);
				break;
			case DRAG_TOP_LEFT:
				resizeLeft(view, difX);
				resizeTop(view, difY);
				break;
			case DRAG_TOP_RIGHT:
				resizeRight(view, difX);
				resizeTop(view, difY);
				break;
			case DRAG_BOTTOM_LEFT:
				resizeLeft(view, difX);
				resizeBottom(view, difY);
				break;
			case DRAG_BOTTOM_RIGHT:
				resizeRight(view, difX);
				resizeBottom(view, difY);
				break;
			case DRAG_MOVE:
				moveBounds(view, difX, difY);
				break;
			}

			// Lays the view out at the new frame at once; the lastRaw values are then advanced so
			// the next move applies only its own delta.
			view.layout(boundLeft, boundTop, boundRight, boundBottom);
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			break;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// All-zero bounds mean no touch has set them yet, so the parent's layout stands. Otherwise
		// setFrame re-imposes the dragged frame before the normal layout runs.
		if (boundLeft != 0 || boundRight != 0 || boundTop != 0
				|| boundBottom != 0) {
			setFrame(boundLeft, boundTop, boundRight, boundBottom);
		}
		super.onLayout(changed, left, top, right, bottom);
		// An open popup follows the frame, centred over it for its 100 dip width and PADDING below
		// the top; the -1 sizes keep its current size.
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.update(
					(boundRight + boundLeft
							- AppUtils.dip2px(context, 100)) / 2,
					boundTop + PADDING, -1, -1);
	}

	/**
	 * 移动监听
	 * 
	 * @param view
	 * @param difX
	 * @param difY
	 */
	private void moveBounds(View view, int difX, int difY) {
		// All four edges shift by the delta, then they are clamped to 0 and the max limits while
		// keeping the size. With left 10, width 300 and difX -30, left would be -20, so it becomes
		// 0 and right becomes 300.
		int left = view.getLeft() + difX;
		int top = view.getTop() + difY;
		int right = view.getRight() + difX;
		int bottom = view.getBottom() + difY;

		if (left < 0) {
			left = 0;
			right = left + view.getWidth();
		}
		if (right > maxWidth) {
			right = maxWidth;
			left = right - view.getWidth();
		}

		if (top < 0) {
			top = 0;
			bottom = top + view.getHeight();
		}
		if (bottom > maxHeight) {
			bottom = maxHeight;
			top = bottom - view.getHeight();
		}
		boundLeft = left;
		boundRight = right;
		boundTop = top;
		boundBottom = bottom;
	}

	/**
	 * 上边缘拖动监听
	 * 
	 * @param view
	 * @param difY
	 */
	private void resizeTop(View view, int difY) {

		// The minimum height is the wrapped text height plus PADDING, or MIN_SIZE if that is
		// smaller. Text 250 pixels tall gives a limit of 290; text 100 tall gives 200.
		Paint fillPaint = getPaint();
		TextPaint textPaint = new TextPaint(fillPaint);
		StaticLayout mLayout = new StaticLayout(getText(), textPaint,
				getWidth() - PADDING, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

		int minLimit = 0;
		int textBoxH = mLayout.getHeight() + PADDING;
		if (textBoxH > MIN_SIZE) {
			minLimit = textBoxH;
		} else {
			minLimit = MIN_SIZE;
		}

		boundTop += difY;
		if (boundTop < 0) {
			boundTop = 0;
		}
		// 最小尺寸限制
		if (boundBottom - boundTop < minLimit) {
			// The minimum-height check runs after the clamp at 0, so the minimum height wins over
			// that clamp.
			boundTop = boundBottom - minLimit;
		}
	}

	/**
	 * 下边缘拖动监听
	 * 
	 * @param view
	 * @param difY
	 */
	private void resizeBottom(View view, int difY) {
		Paint fillPaint = getPaint();
		TextPaint textPaint = new TextPaint(fillPaint);
		StaticLayout mLayout = new StaticLayout(getText(), textPaint,
				getWidth() - PADDING, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

		int minLimit = 0;
		int textBoxH = mLayout.getHeight() + PADDING;
		if (textBoxH > MIN_SIZE) {
			minLimit = textBoxH;
		} else {
			minLimit = MIN_SIZE;
		}

		// The bottom is clamped to maxHeight, but the minimum-height check runs last and wins over
		// that clamp.
		boundBottom += difY;
		if (boundBottom > maxHeight) {
			boundBottom = maxHeight;
		}
		// 最小尺寸限制
		if (boundBottom - boundTop < minLimit) {
			boundBottom = boundTop + minLimit;
		}
	}

	/**
	 * 右边缘拖动监听
	 * 
	 * @param view
	 * @param difX
	 */
	private void resizeRight(View view, int difX) {

		Paint fillPaint = getPaint();
		TextPaint textPaint = new TextPaint(fillPaint);
		StaticLayout mLayout = new StaticLayout(getText(), textPaint,
				getWidth() - PADDING, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

		int minLimit = 0;
		int textBoxW = 0;
		int textBoxH = (mLayout.getHeight() + PADDING) * (mLayout.getLineCount() + 1)
				/ mLayout.getLineCount();

		// A StaticLayout reports the width it was built with, so the width test always holds and
		// the height test decides. When it passes, the limit equals the current view width, so the
		// box cannot narrow while the text overflows; otherwise MIN_SIZE applies.
		if (textBoxH >= getHeight() + PADDING
				&& mLayout.getWidth() >= getWidth() - PADDING) { // 如果文字高度超过控件高度，同时文字宽度不小于可用宽度
			textBoxW = mLayout.getWidth() + PADDING;
			minLimit = textBoxW;
		} else {
			minLimit = MIN_SIZE;
		}

		boundRight += difX;
		if (boundRight > maxWidth) {
			boundRight = maxWidth;
		}
		// 最小尺寸限制
		if (boundRight - boundLeft < minLimit) {
			boundRight = boundLeft + minLimit;
		}
	}

	/**
	 * 左边缘拖动监听
	 * 
	 * @param view
	 * @param difX
	 */
	private void resizeLeft(View view, int difX) {
		// Works like resizeRight but on the left edge, with the same minimum-width rule; the clamp
		// is at 0, and the minimum-width check runs last and wins over it.
		Paint fillPaint = getPaint();
		TextPaint textPaint = new TextPaint(fillPaint);
		StaticLayout mLayout = new StaticLayout(getText(), textPaint,
				getWidth() - PADDING, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

		int minLimit = 0;
		int textBoxW = 0;
		int textBoxH = (mLayout.getHeight() + PADDING) * (mLayout.getLineCount() + 1)
				/ mLayout.getLineCount();

		if (textBoxH >= getHeight() + PADDING
				&& mLayout.getWidth() >= getWidth() - PADDING) { // 如果文字高度超过控件高度，同时文字宽度不小于可用宽度
			textBoxW = mLayout.getWidth() + PADDING;
			minLimit = textBoxW;
		} else {
			minLimit = MIN_SIZE;
		}

		boundLeft += difX;
		if (boundLeft < 0) {
			boundLeft = 0;
		}
		// 最小尺寸限制
		if (boundRight - boundLeft < minLimit) {
			boundLeft = boundRight - minLimit;
		}

	}

	/**
	 * 手指拖动模式
	 * 
	 * @param view
	 * @param x
	 * @param y
	 * 
	 * @return
	 */
	protected int getDragMode(View view, int x, int y) {
		// 获取控件边界
		int left = view.getLeft();
		// Corners are tested before edges, so a point within EDGE_SIZE of two edges gets the
		// corner mode. With EDGE_SIZE 50 on a 300 by 200 view, (10,10) is top left, (10,100) is
		// left, (150,180) is bottom and (150,100) is move.
		int right = view.getRight();
		int bottom = view.getBottom();
		int top = view.getTop();
		if (x < EDGE_SIZE && y < EDGE_SIZE) {
			return DRAG_TOP_LEFT;
		} else if (y < EDGE_SIZE && right - left - x < EDGE_SIZE) {
			return DRAG_TOP_RIGHT;
		} else if (x < EDGE_SIZE && bottom - top - y < EDGE_SIZE) {
			return DRAG_BOTTOM_LEFT;
		} else if (right - left - x < EDGE_SIZE && bottom - top - y < EDGE_SIZE) {
			return DRAG_BOTTOM_RIGHT;
		} else if (x < EDGE_SIZE) {
			return DRAG_LEFT;
		} else if (y < EDGE_SIZE) {
			return DRAG_TOP;
		} else if (right - left - x < EDGE_SIZE) {
			return DRAG_RIGHT;
		} else if (bottom - top - y < EDGE_SIZE) {
			return DRAG_BOTTOM;
		} else {
			return DRAG_MOVE;
		}

	}

	public void hidePopWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void showPopupWindow(final View mParentView) {

		showImagePopupWindow(mParentView, false);
	}

	/**
	 * The popup is built once and reused, and its two buttons report to onClick. With isBg false
	 * it toggles and is placed over the stored bounds. With isBg true it is shown over the given
	 * view's frame, and the view is also unlocked, reported to the activity and redrawn.
	 */
	public void showImagePopupWindow(final View mParentView, boolean isBg) {

		if (popupWindow == null) {
			View contentView = inflater.inflate(
					R.layout.face_maker_text_pop_menu, null);

			popupWindow = new PopupWindow(contentView,
					AppUtils.dip2px(this.context, 100), AppUtils.dip2px(this.context,
							40));
			popupWindow.setOutsideTouchable(true);

			contentView.findViewById(R.id.edit_btn).setOnClickListener(this);
			contentView.findViewById(R.id.delete_btn).setOnClickListener(this);
		}
		if (popupWindow.isShowing() && !isBg) {
			popupWindow.dismiss();
		} else {
			if (!isBg) {
				// The x position centres the 100 dip popup over the frame as (right + left - popup
				// width) / 2. With left 100, right 500 and a 200 pixel popup, x is 200.
				popupWindow.showAtLocation(mParentView, Gravity.NO_GRAVITY,
						(boundRight + boundLeft - AppUtils.dip2px(this.context,
								100)) / 2,
						boundTop + PADDING);
			} else {
				popupWindow
						.showAtLocation(
								mParentView,
								Gravity.NO_GRAVITY,
								(mParentView.getRight()
										+ mParentView.getLeft() - AppUtils
										.dip2px(this.context, 100)) / 2,
								mParentView.getTop() + PADDING);
				lockImage = false;
				activity.callbackLockImage(type);
				invalidate();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// type must already be set by init for the edit branch. The edit branch sends the text,
		// color, shared text size and RelativeLayout margins to the editor with request code 1001;
		// for any type other than "text", the view is then cleared and hidden.
		switch (v.getId()) {
		case R.id.delete_btn:

			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			lockImage = true;
			// Clearing the text also runs onTextChanged, which hides the view and closes the
			// popup.
			setText("");
			setTextColor(Color.parseColor("#000000"));
			// Resets the text size that is shared through ValreNexActivity.
			ValreNexActivity.textSize = 20f;
			Logger.v("pull", "delete_btn");

			setVisibility(View.GONE);
			break;
		case R.id.edit_btn:

			Intent intent = new Intent(context, ValreNexTextEditActivity.class);
			intent.putExtra("text", this.getText().toString());
			intent.putExtra("textColor", DragScaleTextView.this
					.getCurrentTextColor());
			intent.putExtra("textSize", ValreNexActivity.textSize);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();

			Logger.i("params", "params.leftMargin=" + params.leftMargin);
			Logger.i("params", "params.params.leftMargin="
					+ params.leftMargin);

			intent.putExtra("leftMargin", params.leftMargin);
			intent.putExtra("rightMargin", params.rightMargin);
			activity.startActivityForResult(
					intent,
					1001);

			if (!type.equals("text")) {
				this.setText("");
				setVisibility(View.GONE);
			}
			break;
		}
	}

	public Bitmap getDrawingBimap() {
		// Forces the locked state while the cache is built, so the bitmap has no frame or handles,
		// then restores the earlier state. The returned bitmap is the view's drawing cache.
		lockedBeforeCache = lockImage;
		if (!lockImage) {
			lockImage = true;
		}
		buildDrawingCache();
		Bitmap preview = getDrawingCache();
		lockImage = lockedBeforeCache;
		return preview;
	}

	/**
	 * 
	 * @param activity
	 * @param type
	 *            (控件类型)
	 */

	public void init(MakerInterfaceActivity activity, String type) {
		// Must be called before the first tap or popup, since those paths call into activity and
		// read type. EDGE_SIZE is static, so the last call sets it for every instance.
		this.activity = activity;

		EDGE_SIZE = AppUtils.dip2px(activity, 20);

		this.type = type;

	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		// Text that is only whitespace counts as empty: the view hides, locks and closes its
		// popup. Any other text shows the view with a 200 by 200 pixel minimum size.
		if ("".equals(text.toString().trim())) {
			setVisibility(View.GONE);
			lockImage = true;
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} else {

			setVisibility(View.VISIBLE);
			setMinimumWidth(200);
			setMinimumHeight(200);

		}

	}

	/**
	 * Also closes the popup and redraws, so the frame appears or disappears at once.
	 */
	public void setLockImage(boolean lockImage) {
		this.lockImage = lockImage;

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		invalidate();
	}
	
	/**
	 * Optional; once set, onTouch blocks it from intercepting touches during a gesture.
	 */
	public void setScrollView(ScrollView scrollView){
		this.scrollView = scrollView;
	}

}
