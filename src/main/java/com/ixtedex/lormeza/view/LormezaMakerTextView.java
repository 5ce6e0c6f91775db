/*
 * Shows editable text as a box on a canvas. The text is wrapped with StaticLayout inside a padded
 * box, and once unlocked the user can drag it, resize it from the bottom-right corner or rotate
 * it. The intended bounds live in the left/top/right/bottom fields: measure, updateH,
 * resizeBottomRight and moveView compute them and apply them through layout(), and onLayout copies
 * any nonzero bounds into the bean. A touch records the down position and picks a mode from where
 * the finger landed. Each move then applies deltas, and release either toggles the popup for a tap
 * or refreshes it after a drag. Popup buttons come back through onClick to edit the text in
 * another activity, reorder the view or remove it, so init and setScrollView must run before
 * touches reach handleTouch.
 */
package com.ixtedex.lormeza.view;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrivo.android.R;
import com.ixtedex.MakerItem;
import com.ixtedex.lormeza.LormezaMakerActivity;
import com.ixtedex.lormeza.LormezaTextEditActivity;
import com.ixtedex.lormeza.CanvasSizeUtil;
import com.sky.manhua.entity.LormezaMakerTextViewBean;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.view.MakerScrollView;

import java.util.List;

public class LormezaMakerTextView extends ImageView implements View.OnClickListener, View.OnTouchListener, MakerItem<LormezaMakerTextViewBean> {
	public static final int POP = 1;
	private Paint borderPaint = new Paint();
	/**
	 * getTouchMode returns only MODE_ROTATE, MODE_RESIZE_BOTTOM_RIGHT or MODE_MOVE; a touchMode of
	 * 0 means no gesture is applied on move.
	 */
	protected static final int MODE_LEFT_EDGE = 21;
	protected static final int MODE_TOP_EDGE = 22;
	protected static final int MODE_RIGHT_EDGE = 23;
	protected static final int MODE_BOTTOM_EDGE = 24;
	protected static final int MODE_TOP_LEFT_CORNER = 17;
	protected static final int MODE_ROTATE = 18;
	protected static final int MODE_BOTTOM_LEFT_CORNER = 19;
	protected static final int MODE_RESIZE_BOTTOM_RIGHT = 20;
	protected static final int MODE_MOVE = 25;
	private int touchMode;
	/**
	 * While locked, onTouch forces touchMode to 0 so moves change nothing, and onDraw skips the
	 * border and handles.
	 */
	private boolean locked = true;// 锁定部贴 默认锁定
	// 用于记录开始时候的坐标位置
	private int downRawX, downRawY;
	private LormezaMakerActivity activity;
	private Context context;
	private float rotateOffset;
	private float degrees;
	private boolean savedLocked;

	private String text;
	/**
	 * Stored and passed on to the edit activity; nothing here uses it for layout.
	 */
	private float increaseCount = 0;

	/**
	 * Finger travel summed over moves; once it passes 12dp hasMoved is set and release counts as a
	 * drag, not a tap.
	 */
	private float moveDistance = 0;
	private boolean hasMoved = false;
	protected int left, right, top, bottom;
	protected MakerScrollView scrollView;

	private int maxWidth;  //画布宽度
	private int maxHeight;	//画布高度

	private int lastRawX;
	private int lastRawY;

	protected int minSize = 100;  //最小宽高
 
	private int touchArea = 50;    //触发区大小

	public int AREA = 40;  //偏移量
	
	protected TextPaint textPaint = new TextPaint();	
	protected LormezaMakerTextViewBean bean = new LormezaMakerTextViewBean();
	
	
	/**
	 * Bounds saved by updateH just before it recomputes, reported by updateOldRect.
	 */
	protected int oldLeft = 0, oldRight = 0, oldBottom = 0, oldTop = 0;
	int scratchInt = 0;

	/**
	 * Target passed to the popup and removed or reordered in the parent; the single-argument
	 * constructor sets it to this, and setView can replace it.
	 */
	View view ;
	
	/**
	 * Lower limit for the touch area in getTouchMode, 20dp in pixels.
	 */
	private int blockMinDip = AppUtils.dip2px(getContext(), 20);
	/**
	 * Unlike the single-argument constructor, keeps the field defaults for touchArea, AREA and
	 * minSize and does not assign view.
	 */
	public LormezaMakerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setOnTouchListener(this);
		initMaxSize();
	}

	/**
	 * The canvas defaults to a square as wide as the screen until setMaxWidth/setMaxHeight
	 * override it.
	 */
	protected void initMaxSize() {
		maxWidth = getResources().getDisplayMetrics().widthPixels;
		maxHeight = maxWidth;
	}

	protected void setBean(LormezaMakerTextViewBean bean) {
		this.bean = bean;
	}

	@Override
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	@Override
	public int getItemType() {
		return POP;
	}

	@Override
	public LormezaMakerTextViewBean getBean() {
		return bean;
	}

	// 设置传入的View
	protected void setView(View view){
		this.view = view;
	}
	
	public void init(LormezaMakerActivity activity) {
		this.activity = activity;
	}

	public LormezaMakerTextView(Context context) {
		super(context);
		this.context = context;
		this.setOnTouchListener(this);
		initMaxSize();
		touchArea = CanvasSizeUtil.getTouchArea(getContext());
		AREA = CanvasSizeUtil.getBlockArea(getContext());
		minSize = CanvasSizeUtil.getMinWH(getContext());
		view = this;
	}

	public void setText(String text) {
		this.setText(text, true);
	}

	/**
	 * With store false only the drawn text changes; with true the bounds are recomputed from the
	 * text and the bean's content is updated.
	 */
	public void setText(String text, boolean store) {
		this.text = text;
		if (store) {
			remeasure();
			bean.setContent(text);
		}
	}

	/**
	 * Re-wraps at the current width unless the current size, converted back to sp, is at least the
	 * new size and the text is unchanged. For example, going from 20sp to 24sp with the same text
	 * gives 20 >= 24 false, so it re-wraps; shrinking with the same text keeps the bounds.
	 */
	public void updateTextView(String text, float size, int color,
			float increaseCount) {
		boolean isTextChanged = true;
		if(AppUtils.px2sp(getContext(), textPaint.getTextSize()) >= size){
			if(this.text.equals(text)){
				isTextChanged = false;
			}
		}
		this.text = text;
		this.increaseCount = increaseCount;
		textPaint.setTextSize(AppUtils.sp2px(getContext(), size));// 用于计算长度 区别canvas设置方式
		textPaint.setColor(color);
		bean.setColor(color);
		bean.setContent(text);
		bean.setTextSize(size);
		if (isTextChanged) {
			updateH(getWidth());
		}
		

	}
	
	// 用于记录旋转角度
	public void setDegress(float degrees) {
		this.degrees = degrees;
	}

	public String getText() {
		return text;
	}

	public void setTextColor(int textColor) {
		bean.setColor(textColor);
		textPaint.setColor(textColor);
	}

	public void setTextSize(float size) {
		this.setTextSize(size, true);
	}

	/**
	 * With store false only the paint changes; otherwise the bean is updated and the bounds
	 * recomputed.
	 */
	public void setTextSize(float size, boolean store) {
		textPaint.setTextSize(AppUtils.sp2px(getContext(), size));
		if (store) {
			bean.setTextSize(size);
			remeasure();
		}
	}

	

	private void remeasure() {
		measure(false);
	}

	/**
	 * Sets the bound fields only, without calling layout(). The width is the current width when
	 * store is true, otherwise the single-line text width plus AREA on each side. Overlong text is
	 * clamped to maxWidth and the height estimates a line count by integer division. Example:
	 * width 2500, maxWidth 1080, textHeight 50 and AREA 40 give (2500/1080 + 1) = 3 lines, so (150
	 * + 80) * 1.35 = 310.
	 */
	private void measure(boolean store) {
		int width;
		if (store) {// 存储过的
			width = getWidth();
		} else {
			width = (int) textPaint.measureText(text) + AREA * 2;
		}
		// 设置是否抗锯齿
		textPaint.setAntiAlias(true);
		// 设定是否使用图像抖动处理，会使绘制出来的图片颜色更加平滑和饱满，图像更加清晰
		textPaint.setDither(true);

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// One line's height from the font metrics, padded by AREA above and below.
		float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
		setOriginalHeight((int) (textHeight + AREA*2));
		// 确保文字长度 当数值小于固定长度的时候
		if (width > maxWidth) {// 如果文字长度 大于 固定长度
			setOriginalWidth(maxWidth);
			setOriginalHeight((int) (((width/maxWidth+1)*textHeight+AREA*2)*1.35));
		} else {
			setOriginalWidth(width);
		}
		
		// 高度处理
		if (getOriginalHeight() < minSize) {
			setOriginalHeight(minSize);
		}
		// 宽度处理
		if (getOriginalWidth() < minSize) {
			setOriginalWidth(minSize);
		}
		
	}
	
	// 当显示区域变化时 更新边界位置
	public void updateH(int width){
		// Wraps the text at the given width minus AREA, as onDraw does, and sets the height to the
		// wrapped height plus AREA
		// above and below. The previous bounds are saved first, so updateOldRect reports where the
		// view was before.
		StaticLayout layout = new StaticLayout(text, textPaint, Math.max(0, width - AREA),
				Layout.Alignment.ALIGN_NORMAL, 1, 0.f, false);
		oldLeft = left;	
		oldRight = right;
		oldBottom = bottom;
		oldTop = top;
		// Top and left come from the live view, so the new size is anchored at the current
		// top-left corner; bottom is not read because setOriginalHeight recomputes it from top.
		top = getTop();
		left = getLeft();
		right = getRight();
		
		setOriginalWidth(width);
		setOriginalHeight(layout.getHeight()+AREA*2);
		updateView();
	}
	
	/**
	 * Applies the stored bound fields to the view.
	 */
	public void updateView(){
		layout(left, top, right, bottom);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Exceptions during drawing are printed instead of propagated.
		try {
			int touchPaddingBorder = AREA/2;
			// ---START---
			canvas.save();
			
			// Wraps at the view width minus AREA, matching updateH, and shifts right by AREA/2, so
			// the text sits inside the border inset.
			StaticLayout layout = new StaticLayout(getText(), textPaint,
			getWidth()-AREA, Layout.Alignment.ALIGN_NORMAL, 1, 0.f, false);

			// Centres the block vertically; for example a height of 200 with a wrapped height of
			// 120 shifts it down 40.
			canvas.translate(touchPaddingBorder, (getHeight() - layout.getHeight()) / 2);// 位移到中

			float px = (float) (layout.getWidth() / 2);
			float py = (float) (layout.getHeight() / 2);
			// Rotates about the centre of the wrapped text; save/restore keeps the rotation off
			// the border and handles drawn after it.
			canvas.rotate(degrees, px, py);
			bean.setRotateDregress(degrees);
			layout.draw(canvas);
			canvas.restore();
			// ---END---
			
			if (!locked) {

				// Handles are decoded on every unlocked draw, scaled so their height is 16dp, then
				// recycled at the end since each frame makes new ones.
				Bitmap resizeDrawable = BitmapFactory.decodeResource(
						getResources(), R.drawable.lormeza_marker_drag_point);
				Bitmap rotateDrawable = BitmapFactory.decodeResource(
						getResources(), R.drawable.lormeza_marker_rotate_point);

				float scale = AppUtils.dip2px(activity, 16) /
						(float) resizeDrawable.getHeight();

				// create a matrix for the manipulation
				Matrix matrix = new Matrix();
				// resize the bit map
				matrix.postScale(scale, scale);

				Bitmap resizeBitmap = Bitmap.createBitmap(resizeDrawable, 0, 0,
						resizeDrawable.getWidth(), resizeDrawable.getHeight(),
						matrix, false);

				Bitmap rotateBitmap = Bitmap.createBitmap(rotateDrawable, 0, 0,
						rotateDrawable.getWidth(), rotateDrawable.getHeight(),
						matrix, false);

				// 点的偏移
				int offset = resizeBitmap.getWidth() / 2;

			// 画笔属性
				borderPaint.setColor(Color.RED);
				borderPaint.setStrokeWidth(3);
				borderPaint.setStyle(Paint.Style.STROKE); // 空心的
				// screenRectTemp边缘的框
			
				Rect screenRectTemp = new Rect(touchPaddingBorder, touchPaddingBorder,
						getWidth() - touchPaddingBorder, getHeight()
								- touchPaddingBorder);

				// 画红框
				canvas.drawRect(screenRectTemp, borderPaint);

			

				// 旋转的点
				canvas.drawBitmap(rotateBitmap, screenRectTemp.right - offset,
						screenRectTemp.top - offset, borderPaint);
				// 右下角重点
				canvas.drawBitmap(resizeBitmap, screenRectTemp.right - offset,
						screenRectTemp.bottom - offset, borderPaint);

				

				resizeDrawable.recycle();
				rotateDrawable.recycle();
				resizeBitmap.recycle();
				rotateBitmap.recycle();
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int eid = event.getAction();
		// On release the parent may intercept again; while unlocked, every other event blocks
		// parent scrolling so a drag stays with this view.
		if (scrollView != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				scrollView.requestDisallowInterceptTouchEvent(false);
			} else if (!locked) {
				scrollView.requestDisallowInterceptTouchEvent(true);
			}
		}

		switch (eid) {
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_DOWN:
			LormezaMakerActivity.isTouch = true;
			// 用于记录初始按在画布上的位置
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			// 初始化边界值
			left = v.getLeft();
			right = v.getRight();
			top = v.getTop();
			bottom = v.getBottom();

			// 用于记录当前按下的坐标
			lastRawY = (int) event.getRawY();
			lastRawX = (int) event.getRawX();

			// Picks the gesture from the touch point in view-local coordinates, once per press.
			touchMode = getTouchMode(v, (int) event.getX(), (int) event.getY());
			break;

		}
		// Applied after the mode is picked, so a locked view still reaches handleTouch for tap
		// detection but never moves.
		if (locked) {
			touchMode = 0;
		}

		handleTouch(v, event, eid);

		// Consumes every event so the following moves and the release arrive here.
		return true;
	}

	public void setIncreaseCount(float increaseCount) {
		this.increaseCount = increaseCount;
	}

	public float getIncreaseCount() {
		return increaseCount;
	}

	// 按下时的角度基准
	float rotateBase = 0;

	private void handleTouch(View v, MotionEvent event, int eid) {

		if (eid == MotionEvent.ACTION_DOWN) {
			// The base is degrees plus the press angle, and a move sets degrees = base minus the
			// current angle. getAngle counts counterclockwise with y up, while canvas.rotate turns
			// clockwise. Example: degrees 0, press straight above the centre (90), move to the
			// right (0) gives 90, a clockwise quarter turn that follows the finger.
			rotateBase = degrees - (-getAngle(event.getX(), event.getY()));
		}
		switch (eid) {
		case MotionEvent.ACTION_MOVE: {// 移动
			// Deltas use raw screen positions, so they do not shift as the view itself moves under
			// the finger.
			int dx = (int) event.getRawX() - lastRawX;
			int dy = (int) event.getRawY() - lastRawY;

			switch (touchMode) {
			case MODE_ROTATE: {
				rotateOffset = rotateBase - getAngle(event.getX(), event.getY());
				degrees = rotateOffset;
				invalidate();
				break;
			}
			case MODE_RESIZE_BOTTOM_RIGHT: {
				resizeBottomRight(dx, dy);
				break;
			}
			case MODE_MOVE:
				moveView(v, dx, dy);
				break;
			}
			// Keeps a visible popup attached to the view while it moves, resizes or turns.
			if (touchMode != 0) {
				if (scrollView.getPopWindow() != null
						&& scrollView.getPopWindow().getVisibility() == View.VISIBLE) {
					scrollView.updatePopWindow(view, this);
				}
			}

			// 记录最后移动的位置
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();

			// 计算位移距离
			moveDistance += Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
			if (moveDistance > AppUtils.dip2px(activity, 12)) {
				hasMoved = true;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			LormezaMakerActivity.isTouch = false;
			
			// A tap toggles the popup: if it is attached and already belongs to this view it is
			// hidden, otherwise it is moved here. The tap then unlocks the view and notifies the
			// activity.
			if (!hasMoved){
				if(scrollView.getPopWindow()!=null && (scrollView.getPopWindow().getParent()!=null)){
					if(scrollView.getCurrentPopTag().equals(view)){
						scrollView.hideImagePopWindow();
					}else{
						scrollView.hideImagePopWindow();
						scrollView.showImagePopWindow(view, this);
					}
				}else{
					scrollView.showImagePopWindow(view, this);
				}
				setLockImage(false);
				activity.callbackLockImage((MakerItem) view);
			} else {
					scrollView.updatePopWindow(view, this);

			}
			// 触发区重置
			touchMode = 0;
			hasMoved = false;
			moveDistance = 0;
			break;
		}

		}
	}

	public void showPopWindow() {
		scrollView.showImagePopWindow(view, this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		// All-zero layout passes are skipped, so the bean keeps the last real position.
		if (l != 0 || t != 0 || r != 0 || b != 0) {
			bean.setEditViewLeft(l);
			bean.setEditViewTop(t);
			bean.setEditViewRight(r);
			bean.setEditViewBottom(b);
		}
		
		// With no size yet, the frame is forced to the stored bounds so the view appears where
		// measure placed it.
		if (getWidth() == 0 || getHeight() == 0) {// 0的时候
			setFrame(left, top, right, bottom);
		}

		
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Registers a global-layout listener built around this view, then unlocks it so the handles
	 * draw and touches can change it.
	 */
	public void setLock() {
		getViewTreeObserver().addOnGlobalLayoutListener(new TextViewLayoutListener(this));
		locked = false;
		invalidate();
	}

	// ****************************************
	// 移动处理
	// ****************************************

	protected void moveView(View v, int dx, int dy) {
		int left = v.getLeft() + dx;
		int top = v.getTop() + dy;
		int right = v.getRight() + dx;
		int bottom = v.getBottom() + dy;
		// 四角的判断
		if (left < -getWidth() / 2) {
			left = -getWidth() / 2;
			right = left + v.getWidth();
		}
		if (right > maxWidth + getWidth() / 2) {
			right = maxWidth + v.getWidth() / 2;
			left = maxWidth - v.getWidth() / 2;
		}

		if (top < -v.getHeight() / 2) {
			top = -v.getHeight() / 2;
			bottom = top + v.getHeight();
		}
		if (bottom > maxHeight + v.getHeight() / 2) {
			bottom = maxHeight + v.getHeight() / 2;
			top = bottom - v.getHeight();
		}

		System.out.println(left + " " + top + " " + right + " " + bottom);
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		// 重新设置左上右下的位置
		v.layout(left, top, right, bottom);
	}

	/**
	 * Moves the top-left corner and updates only the bound fields, without calling layout(). The
	 * edges stop at 0, and the box keeps minWidth and minHeight by pushing the moved edge back.
	 */
	private void resizeTopLeft(float dx, float dy) {
		StaticLayout layout = new StaticLayout(getText(), textPaint, getWidth()
				- AREA, Layout.Alignment.ALIGN_NORMAL, 1, 0, true); // 这样layout 能和传值的指定size对应
		int minWidth = minSize;
		// StaticLayout reports the width it was given, so when the wrapped height plus one more
		// line would reach the height plus AREA, minWidth becomes the current width. The box then
		// cannot narrow any further.
		if ((layout.getHeight() + AREA) * (layout.getLineCount() + 1)
				/ layout.getLineCount() >= getHeight() + AREA
				&& layout.getWidth() >= getWidth() - AREA) {
			minWidth = layout.getWidth() + AREA;
		}

		left = (int) (left + dx);
		if (left < 0) {
			left = 0;
		}
		if (right - left < minWidth) {
			left = right - minWidth;
		}

		int minHeight = minSize;
		// The height may not drop below the wrapped text plus AREA, even when that exceeds
		// minSize.
		int daynamicMinHeight = (layout.getHeight() + AREA);
		if (daynamicMinHeight > minHeight) {
			minHeight = daynamicMinHeight;
		}

		top = (int) (top + dy);
		if (top < 0) {
			top = 0;
		}
		if (bottom - top < minHeight) {
			top = bottom - minHeight;
		}
	}

	/**
	 * Same rules as resizeTopLeft, but it moves the left and bottom edges, with bottom capped at
	 * maxHeight; only the fields change.
	 */
	private void resizeBottomLeft(float dx, float dy) {

		StaticLayout layout = new StaticLayout(getText(), textPaint, getWidth()
				- AREA, Layout.Alignment.ALIGN_NORMAL, 1, 0, true); // 这样layout 能和传值的指定size对应
		int minWidth = minSize;
		if ((layout.getHeight() + AREA) * (layout.getLineCount() + 1)
				/ layout.getLineCount() >= getHeight() + AREA
				&& layout.getWidth() >= getWidth() - AREA) {
			minWidth = layout.getWidth() + AREA;
		}

		left = (int) (left + dx);
		if (left < 0) {
			left = 0;
		}
		if (right - left < minWidth) {
			left = right - minWidth;
		}

		int minHeight = minSize;
		int daynamicMinHeight = layout.getHeight() + AREA;
		if (daynamicMinHeight > minHeight) {
			minHeight = daynamicMinHeight;
		}
		bottom = (int) (bottom + dy);
		if (bottom > maxHeight) {
			bottom = maxHeight;
		}
		if (bottom - top < minHeight) {
			bottom = top + minHeight;
		}
	}

	/**
	 * Caps right at maxWidth and bottom at maxHeight. The minimum checks run after the caps, so
	 * the minimum size wins over the canvas edge.
	 */
	protected void resizeBottomRight(float dx, float dy) {
		StaticLayout layout = new StaticLayout(getText(), textPaint, getWidth()
				- AREA, Layout.Alignment.ALIGN_NORMAL, 1, 0, true); // 这样layout 能和传值的指定size对应
		int minWidth = minSize;
		if ((layout.getHeight() + AREA) * (layout.getLineCount() + 1)
				/ layout.getLineCount() >= getHeight() + AREA
				&& layout.getWidth() >= getWidth() - AREA) {
			minWidth = layout.getWidth() + AREA;
		}

		right = (int) (right + dx);
		if (right > maxWidth) {
			right = maxWidth;
		}
		if (right - left < minWidth) {
			right = left + minWidth;
		}

		int minHeight = minSize;
		int daynamicMinHeight = layout.getHeight() + AREA;
		if (daynamicMinHeight > minHeight) {
			minHeight = daynamicMinHeight;
		}
		bottom = (int) (bottom + dy);
		if (bottom > maxHeight) {
			bottom = maxHeight;
		}
		if (bottom - top < minHeight) {
			bottom = top + minHeight;
		}

		// 改变位置 从新设置
		layout(left, top, right, bottom);
		invalidate();

	}

	// 获取触发区
	protected int getTouchMode(View v, int dx, int dy) {
		// The touch area is one fifth of the shorter side, but not below blockMinDip.
		touchArea = (getWidth() > getHeight() ? getHeight() / 5 :getWidth() / 5);//触发区
		touchArea = touchArea < blockMinDip ? blockMinDip : touchArea;
		int mLeft = v.getLeft();
		int mRight = v.getLeft() + v.getWidth();
		int mBottom = v.getTop() + v.getHeight();
		int mTop = v.getTop();
		// Rotate covers the top-right corner and resize the bottom-right; everything else moves
		// the view. Example: for a 300x150 view with touchArea 30, a touch at (280, 10) has 300 -
		// 280 = 20 < 30 and 10 < 30, so it rotates. Rotate is tested first, so where both corners
		// overlap in a short view, rotate wins.
		if (dy < touchArea && mRight - mLeft - dx < touchArea) {
			return MODE_ROTATE;
		} else if (mRight - mLeft - dx < touchArea &&
				mBottom - mTop - dy < touchArea) {
			return MODE_RESIZE_BOTTOM_RIGHT;
		} else {
			return MODE_MOVE;
		}

	}

	// *********************************************
	//  other
	// *********************************************

	public final int getCurrentTextColor() {
		return textPaint.getColor();
	};

	

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_btn:
			scrollView.hideImagePopWindow();//编辑文字  刷新引用
			Intent intent = null;
			// The activity is told which view is being edited; the result for request code 1008 is
			// handled there. The size is sent in sp, matching what updateTextView expects back.
			this.activity.setCurrentEditTextView(this);
			intent = new Intent(context, LormezaTextEditActivity.class);
			intent.putExtra("text", getText().toString());
			intent.putExtra("textColor", getCurrentTextColor());

			// 获取的字体大小 转成 sp
			float spSize = AppUtils.px2sp(getContext(), textPaint.getTextSize());

			intent.putExtra("textSize", Float.valueOf(spSize));
			intent.putExtra("x", getLeft());
			intent.putExtra("y", getTop());
			intent.putExtra("increaseCount", getIncreaseCount());
			intent.putExtra("update", true);
			activity.startActivityForResult(intent, 1008);
			scrollView.hideImagePopWindow();
			break;
		case R.id.move_up_btn:
			scrollView.hideImagePopWindow();
			// Removing and re-adding puts the view last in child order, so it draws on top; index
			// 0 below puts it behind all others.
			activity.mFatherLayout.removeView(view);
			activity.mFatherLayout.addView(view);
			// 再次显示pop
			scrollView.showImagePopWindow(view, this);
			break;
		case R.id.move_down_btn:
			scrollView.hideImagePopWindow();
			activity.mFatherLayout.removeView(view);
			activity.mFatherLayout.addView(view, 0);// 向背部移动
			scrollView.showImagePopWindow(view, this);
			break;
		case R.id.delete_btn:
			// Locked before removal so the removed view no longer draws handles.
			locked = true;
			scrollView.hideImagePopWindow();
			activity.mFatherLayout.removeView(view);
			
			break;
		case R.id.bubble_btn:// 气泡 / 取消气泡
			// Requires view to be a BubbleEditLayout, or the cast throws ClassCastException; it
			// toggles the item type between 1 and 2.
			BubbleEditLayout bubble = (BubbleEditLayout) view;
			bubble.setViewType(bubble.getItemType() == 2 ? 1 : 2);
			scrollView.showImagePopWindow(view, this);
			break;
		default:
			break;
		}

	}

	/**
	 * Locks temporarily so the cached bitmap leaves out the border and handles, then restores the
	 * previous lock state.
	 */
	public Bitmap getDrawingBimap() {
		savedLocked = locked;
		if (locked == false) {// 没锁定的话 不能绘制到bitmap
			locked = true;
		}
		buildDrawingCache();
		Bitmap bitmap = getDrawingCache();
		locked = savedLocked;
		return bitmap;
	}

	/**
	 * Quadrants with y pointing up; points on an axis fall into 1, 2 or 4.
	 */
	private static int getQuadrant(double x, double y) {
		if (x >= 0) {
			return y >= 0 ? 1 : 4;
		} else {
			return y >= 0 ? 2 : 3;
		}
	}

	/**
	 * Angle of the touch around the view centre, 0 to 360 counterclockwise from the right with y
	 * flipped to point up. For a 200x100 view, (200, 50) gives 0, (100, 0) gives 90 and (0, 50)
	 * gives 180.
	 */
	private float getAngle(float xTouch, float yTouch) {
		double x = xTouch - (getWidth() / 2d);
		double y = getHeight() - yTouch - (getHeight() / 2d);

		switch (getQuadrant(x, y)) {
		case 1:
			return (float) (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
		case 2:
		case 3:
			return (float) (180 - (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI));
		case 4:
			return (float) (360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
		default:
			return 0;
		}
	};

	@Override
	public void setMinimumHeight(int minHeight) {
		super.setMinimumHeight(minHeight);
	}

	@Override
	public void setMinimumWidth(int minWidth) {
		super.setMinimumWidth(minWidth);
	}

	@Override
	public void setLockImage(boolean lock) {
		locked = lock;
		invalidate();
	}

	public void setScrollView(MakerScrollView scrollView) {
		this.scrollView = scrollView;
	}

	// ****************************************************
	// 下层的封装
	// ****************************************************

	@Override
	public void setOriginalY(int y) {
		top = y;
	}

	@Override
	public void setOriginalX(int x) {
		left = x;
	}

	@Override
	public int getOriginalY() {
		return top;
	}

	@Override
	public int getOriginalX() {
		return left;
	}

	@Override
	public int getOriginalHeight() {
		return bottom - top;
	}

	@Override
	public void setOriginalHeight(int height) {
		bottom = top + height;
	}

	@Override
	public int getOriginalWidth() {
		return right - left;
	}

	@Override
	public void setOriginalWidth(int width) {
		right = left + width;
	}

	@Override
	public void updateWidth(int width) {

	}

	@Override
	public void updateHeight(int height) {

	}

	@Override
	public Bitmap getBitmap() {
		
		
		return getDrawingBimap();
	}
	@Override
	public void saveWidgetInfo(List<Object> beans, int from) {
		if (!beans.contains(bean)) {
			beans.add(bean);
		}
	}
	
	// 当前的位置
	@Override
	public int getPosition() {
		// The child index is the drawing order used by the reordering buttons; -1 if the view is
		// not among the parent's children.
		ViewGroup parent = (ViewGroup) this.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) == this) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Fills the caller's rect with the current bound fields instead of allocating a new one.
	 */
	public void updateRect(Rect re){
		re.left = left;
		re.top = top;
		re.right = right;
		re.bottom = bottom;
	}
	
	//传入old值
	public void updateOldRect(Rect re){
		re.left = oldLeft;
		re.top = oldTop;
		re.right = oldRight;
		re.bottom = oldBottom;
	}

}
