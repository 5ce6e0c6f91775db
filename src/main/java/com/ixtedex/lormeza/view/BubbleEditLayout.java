/*
 * Hosts an editable speech bubble on the maker board with three children: a text child, a
 * draggable point marking the tail tip, and a canvas behind both that draws the rounded bubble and
 * its triangular tail. init must run first to size and create the children; then layout() places
 * them fresh, or resume() restores them from a saved bean. Layout-change listeners on the text and
 * point recompute the bubble rectangle and tail tip and push new paths to the canvas through
 * refreshBubble. While the point is dragged, updatelayoutX and updateLayoutY edit the three bound
 * rects and updateView applies them, also copying the outer bounds into the bean.
 */
package com.ixtedex.lormeza.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.ixtedex.MakerItem;
import com.ixtedex.lormeza.LormezaMakerActivity;
import com.sky.manhua.entity.LormezaMakerTextViewBean;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.view.MakerScrollView;

import java.util.List;

public class BubbleEditLayout extends ViewGroup implements MakerItem<LormezaMakerTextViewBean> {

	protected MakerScrollView scrollView;
	BubbleEditText editView;
	BubbleEditPoint pointView;
	ViewCanvas canvasView;
	LormezaMakerActivity activity;
	/**
	 * layoutBoundRect is in the parent's coordinates, while the text and point rects are in this
	 * layout's own coordinates. The drag code moves the layout's edges and shifts the text against
	 * them, so the text stays still on screen.
	 */
	public Rect layoutBoundRect = new Rect();
	public Rect editViewBoundRect = new Rect();
	public Rect pointViewBoundRect = new Rect();
	/**
	 * Holds the saved geometry and text settings; onLayout here and in the point child write
	 * bounds into it, and resume replaces it with a saved one.
	 */
	public LormezaMakerTextViewBean bean = new LormezaMakerTextViewBean();

	private int editWidth = 300;
	private int editHeight = 100; 
	private int pointWidth = 50;
	private int pointHeight = 50;
	private int padding = 10;
	private int viewType = -1;
	/**
	 * Gap from the text's bottom edge to the point's bottom edge for a new or retyped bubble;
	 * initSizes sets it to 80dp.
	 */
	int pointOffsetY;
	
	RectF bubbleRect = new RectF();
	RectF innerRect = new RectF();
	PointF tailPoint = new PointF();
	Path bubblePath = new Path();
	Path clipPath = new Path();
	float tailWidth;
	/**
	 * Center of the text child, shared by the bubble rect and the tail base; only updateBubbleRect
	 * writes it.
	 */
	float[] centerPoint = new float[2];
	private float maxSlope = 1.0f;
	private float minSlope = -1.000f;
	float insetPx;
	/**
	 * Edge indices for the drag code. The last-side fields remember which edge the last drag step
	 * grew, so once the point returns inside the text the layout shrinks back on that same edge;
	 * -1 means none.
	 */
	private int sideLeft = 0;
	private int sideTop = 1;
	private int sideRight = 2;
	private int sideBottom = 3;
	private int lastHorizontalSide = -1;
	private int lastVerticalSide = -1;

	boolean resumed = false;
	public BubbleEditLayout(Context context) {
		super(context);
	}

	public BubbleEditLayout(Context context, long id) {
		super(context);
		bean.setIndex(id);
		setTag(R.string.tag_lormeza_textview_type, 1);
	}

	public BubbleEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before layout(), resume() or any measure, because those use the children created
	 * here. Both the scroll view and this group are asked not to intercept touches, so drags reach
	 * the children.
	 */
	public void init(LormezaMakerActivity activity, MakerScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
		this.scrollView.requestDisallowInterceptTouchEvent(true);
		requestDisallowInterceptTouchEvent(true);
		initPadding();
		initSizes();
		createChildViews();
	}

	/**
	 * Places a new bubble: the text sits at the layout's origin, the point is centered under it
	 * with its bottom pointOffsetY below the text, and the layout becomes as wide as the text and
	 * as tall as the point's bottom. Example: text 200×100, a 90px point and an offset of 240 give
	 * a point rect of (55,250,145,340) and a 200×340 layout.
	 */
	public void layout() {
		editView.setOriginalX(0);
		editView.setOriginalY(0);
		editView.updateRect(editViewBoundRect);
		pointViewBoundRect.bottom = editViewBoundRect.bottom + pointOffsetY;
		pointViewBoundRect.top = pointViewBoundRect.bottom - pointHeight;
		pointViewBoundRect.left = editViewBoundRect.width() / 2 - pointWidth / 2;
		pointViewBoundRect.right = pointViewBoundRect.left + pointWidth;
		layoutBoundRect.right = layoutBoundRect.left + editViewBoundRect.width();
		layoutBoundRect.bottom = layoutBoundRect.bottom + (pointViewBoundRect.bottom - layoutBoundRect.height());
		// Child order sets drawing order: the canvas goes first so the bubble is drawn behind the
		// text and point.
		addView(canvasView);
		addView(editView);
		addView(pointView);

	}

	private void initPadding() {
		padding = AppUtils.dip2px(getContext(), 5f);
	}

	private void initSizes() {
		pointWidth = AppUtils.dip2px(getContext(), 30f);
		insetPx = AppUtils.dip2px(getContext(), 1f);
		pointHeight = pointWidth;
		// onMeasure gives the text child exactly this width and the full screen height;
		// tailWidth/12 later gives half the tail base.
		editWidth = ApplicationContext.dWidth / 2;
		editHeight = ApplicationContext.dHeight;
		pointOffsetY = AppUtils.dip2px(getContext(), 80f);
		tailWidth = ApplicationContext.dWidth / 3f;
	}

	private void createChildViews() {
		this.editView = new BubbleEditText(getContext());
		editView.init(activity);
		editView.setScrollView(scrollView);
		editView.setBackgroundDrawable(null);
		editView.setMaxWidth(editWidth);
		this.canvasView = new ViewCanvas(getContext());
		canvasView.init(this);
		editView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				updateBubbleRect(left, top, right, bottom);
				refreshBubble();
			}
		});
		editView.setParant(this);
		pointView = new BubbleEditPoint(getContext());
		pointView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				setTailPoint(pointView.getLeft() + pointView.getWidth() / 2, pointView.getTop()
				        + +pointView.getHeight() / 2);
				refreshBubble();
			}
		});

		pointView.setParant(this);
		editView.setParant(this);
	}

	/**
	 * Centers the bubble on the text child's bounds and shrinks it by padding in total, half per
	 * side. Example: bounds (0,0,200,100) with padding 10 give center (100,50) and bubble
	 * (5,5)-(195,95).
	 */
	final void updateBubbleRect(int left, int top, int right, int bottom) {
		float width = right - left;
		float height = bottom - top;
		setCenterPoint(left + width / 2f, top + height / 2f);
		width = width - padding;
		height = height - padding;
		bubbleRect.left = getCenterPoint()[0] - width / 2f;
		bubbleRect.right = width / 2f + getCenterPoint()[0];
		bubbleRect.top = getCenterPoint()[1] - height / 2f;
		bubbleRect.bottom = height / 2f + getCenterPoint()[1];
		invalidate();
	}

	private void setTailPoint(int x, int y) {
		tailPoint.x = x;
		tailPoint.y = y;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		editView.measure(
		        View.MeasureSpec.makeMeasureSpec(editWidth, View.MeasureSpec.EXACTLY),
		        View.MeasureSpec.makeMeasureSpec(editHeight, View.MeasureSpec.EXACTLY));
		pointView.measure(
		        View.MeasureSpec.makeMeasureSpec(pointWidth, View.MeasureSpec.EXACTLY),
		        View.MeasureSpec.makeMeasureSpec(pointHeight, View.MeasureSpec.EXACTLY));

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (!(l == 0 && t == 0 && r == 0 && b == 0)) {
				bean.setLayoutLeft(l);
				bean.setLayoutTop(t);
				bean.setLayoutRight(r);
				bean.setLayoutBottom(b);			
		}
		layoutEditView(editViewBoundRect);
		layoutPoint(pointViewBoundRect);
		canvasView.layout(0, 0, width, height);
	}

	/**
	 * Extra length a side gains as a diagonal, length·√2 − length; for example 100 gives about
	 * 41.4, so the totals below equal the measured size times √2.
	 */
	private float getDiagonalExtra(int length) {
		return (float) (length * Math.sqrt(2) - length);
	}

	public float getAllEditViewHeight() {
		return editView.getMeasuredHeight() + getDiagonalExtra(editView.getMeasuredHeight());
	}

	public float getAllEditViewWidth() {
		return editView.getMeasuredWidth() + getDiagonalExtra(editView.getMeasuredWidth());
	}

	@Deprecated
	public int getEditViewWidth() {
		return editWidth;
	}

	@Deprecated
	public void setEditViewWidth(int editViewWidth) {
		this.editWidth = editViewWidth;
	}

	@Deprecated
	public int getEditViewHeight() {
		return editHeight;
	}

	@Deprecated
	public void setEditViewHeight(int editViewHeight) {
		this.editHeight = editViewHeight;
	}

	/**
	 * MakerItem origin and size map directly onto layoutBoundRect.
	 */
	@Override
	public void setOriginalY(int originalY) {
		layoutBoundRect.top = originalY;
	}

	@Override
	public void setOriginalX(int originalX) {
		layoutBoundRect.left = originalX;
	}

	@Override
	public int getOriginalY() {
		return layoutBoundRect.top;
	}

	@Override
	public int getOriginalX() {
		return layoutBoundRect.left;
	}

	@Override
	public int getOriginalHeight() {
		return layoutBoundRect.height();
	}

	@Override
	public void setOriginalHeight(int height) {
		this.layoutBoundRect.bottom = layoutBoundRect.top + height;

	}

	@Override
	public int getOriginalWidth() {
		return layoutBoundRect.width();
	}

	@Override
	public void setOriginalWidth(int width) {
		this.layoutBoundRect.right = layoutBoundRect.left + width;

	}

	@Override
	public void updateWidth(int width) {
	}
	private boolean locked;
	
	@Override
	public void updateHeight(int height) {

	}

	@Override
	public Bitmap getBitmap() {
		return null;
	}

	/**
	 * Locking also stops dragging of the point and hides its dot.
	 */
	@Override
	public void setLockImage(boolean lock) {
		this.locked = lock;
		editView.setLockImage(lock);
		setLockPoint(lock);
	}

	public void setLockPoint(boolean lock) {
		pointView.setImageLock(lock);
	}

	public boolean isLock() {
		return locked;
	}

	@Override
	public void setMaxWidth(int maxWidth) {
		editView.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		editView.setMaxHeight(maxHeight);
	}

	@Override
	public int getItemType() {
		return viewType;
	}

	@Override
	public LormezaMakerTextViewBean getBean() {
		return bean;
	}

	@Override
	public void saveWidgetInfo(List<Object> beans, int position) {

	}

	/**
	 * Index of this view among its parent's children, or -1 if absent; a parent must exist,
	 * because the result of getParent() is cast and used directly.
	 */
	@Override
	public int getPosition() {
		ViewGroup parent = (ViewGroup) getParent();
		int position = -1;
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) == this) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * Reuses one Path object; the canvas keeps a reference to it, so resetting it here changes
	 * what the canvas draws next.
	 */
	private Path createBubblePath() {
		bubblePath.reset();
		bubblePath.addRoundRect(bubbleRect, 18f, 18f, Path.Direction.CW);
		return bubblePath;
	}

	/**
	 * Same rounded rect as the bubble, inset by 1dp on every side; the canvas clips the tail
	 * outline against it.
	 */
	public Path getOvalClipPath() {
		clipPath.reset();
		innerRect.top = bubbleRect.top + insetPx;
		innerRect.right = bubbleRect.right - insetPx;
		innerRect.left = bubbleRect.left + insetPx;
		innerRect.bottom = bubbleRect.bottom - insetPx;
		clipPath.addRoundRect(innerRect, 18f, 18f, Path.Direction.CW);
		return clipPath;
	}

	/**
	 * Builds the tail as a triangle from a short base through the text center to the tip. The base
	 * spans tailWidth/12 on each side of the center in x, along the clamped slope from getSlope.
	 * Example: with tailWidth 360 and the tip straight below the center, k is 0, so the base runs
	 * flat from cx−30 to cx+30.
	 */
	private Path createTailPath() {
		Path path = new Path();
		float lx = getCenterPoint()[0] - tailWidth / 12f;
		float rx = getCenterPoint()[0] + tailWidth / 12f;
		float k = getSlope(tailPoint.x, tailPoint.y, getCenterPoint()[0], getCenterPoint()[1]);
		float ly = getCaculateY(k, getCenterPoint()[0], getCenterPoint()[1], lx);
		float ry = getCaculateY(k, getCenterPoint()[0], getCenterPoint()[1], rx);
		path.moveTo(lx, ly);
		path.lineTo(rx, ry);
		path.lineTo(tailPoint.x, tailPoint.y);
		path.lineTo(lx, ly);
		return path;
	}

	private float[] getCenterPoint() {
		return centerPoint;
	}

	private void setCenterPoint(float x, float y) {
		this.centerPoint[0] = x;
		this.centerPoint[1] = y;
	}

	private int getEditViewActualWidth() {
		return editView.getWidth();
	}

	private int getEditViewActualHeight() {
		return editView.getHeight();
	}

	/**
	 * Returns the slope perpendicular to the line from (sx,sy) to (ex,ey), clamped to [−1,1], so
	 * the tail base never tilts past 45°. A vertical line gives 0, and a horizontal line gives an
	 * infinity that clamps to ±1 by its sign. Example: (0,0) to (100,50) has slope 0.5, so k is
	 * −2, which clamps to −1.
	 */
	public float getSlope(float sx, float sy, float ex, float ey) {
		float k = -1.0f / ((sy - ey) / (sx - ex));
		k = Math.abs(k) > maxSlope ? k > 0 ? maxSlope : minSlope : -1.0f / ((sy - ey) / (sx - ex));
		return k;
	}

	/**
	 * Point-slope form: the y at x on the line of slope k through (sx,sy).
	 */
	public float getCaculateY(float k, float sx, float sy, float x) {
		return k * (x - sx) + sy;
	}

	/**
	 * Both layout listeners call this after updating the bubble rect or tail tip; the paths must
	 * be handed over before invalidate.
	 */
	final void refreshBubble() {
		canvasView.updateEditTextOval(createBubblePath());
		canvasView.updateTail(createTailPath());
		canvasView.updateEditTextClipPathOval(getOvalClipPath());
		canvasView.invalidate();
	}
	/**
	 * Snapshots the live positions of the group and its children into the three rects and clears
	 * the remembered edges. The point calls this on touch-down, so each drag starts from the real
	 * layout.
	 */
	public void updateAllBounds() {
		lastHorizontalSide = -1;
		lastVerticalSide = -1;
		layoutBoundRect.left = getLeft();
		layoutBoundRect.top = getTop();
		layoutBoundRect.right = getRight();
		layoutBoundRect.bottom = getBottom();
		editViewBoundRect.left = editView.getLeft();
		editViewBoundRect.top = editView.getTop();
		editViewBoundRect.right = editView.getRight();
		editViewBoundRect.bottom = editView.getBottom();
		pointViewBoundRect.left = pointView.getLeft();
		pointViewBoundRect.top = pointView.getTop();
		pointViewBoundRect.right = pointView.getRight();
		pointViewBoundRect.bottom = pointView.getBottom();
	}
	
	/**
	 * Moves the point by dx. If that puts it left of the text, the point keeps its local position,
	 * the text shifts by −dx and the layout's left edge moves by dx, so on screen only the point
	 * moves. Example: point 0..50, text 0..300, dx −10 gives text 10..310 and layout left 100 →
	 * 90. Past the text's right edge, the layout's right edge grows by dx. Once the point is back
	 * inside, the left side trims so the text returns to x 0, or the right side is cut to the
	 * text's right edge.
	 */
	public void updatelayoutX(int dx) {
		pointViewBoundRect.left = pointViewBoundRect.left + dx;
		pointViewBoundRect.right = pointViewBoundRect.right + dx;
		if (pointViewBoundRect.left < editViewBoundRect.left) {
			pointViewBoundRect.left = pointViewBoundRect.left - dx;
			pointViewBoundRect.right = pointViewBoundRect.right - dx;
			editViewBoundRect.left = editViewBoundRect.left - dx;
			editViewBoundRect.right = editViewBoundRect.right - dx;
			layoutBoundRect.left = layoutBoundRect.left + dx;
			lastHorizontalSide = sideLeft;
			Log.d("moved", "left");
		} else if (pointViewBoundRect.right > editViewBoundRect.right) {
			pointViewBoundRect.left = pointViewBoundRect.left - dx;
			pointViewBoundRect.right = pointViewBoundRect.right - dx;
			pointViewBoundRect.left = pointViewBoundRect.left + dx;
			pointViewBoundRect.right = pointViewBoundRect.right + dx;
			layoutBoundRect.right = layoutBoundRect.right + dx;
			lastHorizontalSide = sideRight;
			Log.d("moved", "right->" + dx);
		} else {
			if (lastHorizontalSide == sideLeft) {
				int width = editViewBoundRect.width();
				layoutBoundRect.left = layoutBoundRect.left + editViewBoundRect.left;
				editViewBoundRect.left = editViewBoundRect.left - editViewBoundRect.left;
				editViewBoundRect.right = width + editViewBoundRect.left;
			} else {
				layoutBoundRect.right = layoutBoundRect.right - (layoutBoundRect.width() - editViewBoundRect.right);
			}
			lastHorizontalSide = -1;
		}
	}

	/**
	 * Vertical counterpart of updatelayoutX, with top in place of left and bottom in place of
	 * right.
	 */
	public void updateLayoutY(int dy) {
		pointViewBoundRect.top = pointViewBoundRect.top + dy;
		pointViewBoundRect.bottom = pointViewBoundRect.bottom + dy;
		if (pointViewBoundRect.top < editViewBoundRect.top) {
			pointViewBoundRect.top = pointViewBoundRect.top - dy;
			pointViewBoundRect.bottom = pointViewBoundRect.bottom - dy;
			editViewBoundRect.top = editViewBoundRect.top - dy;
			editViewBoundRect.bottom = editViewBoundRect.bottom - dy;
			layoutBoundRect.top = layoutBoundRect.top + dy;
			lastVerticalSide = sideTop;
			Log.d("moved", "left");
		} else if (pointViewBoundRect.bottom > editViewBoundRect.bottom) {
			pointViewBoundRect.top = pointViewBoundRect.top - dy;
			pointViewBoundRect.bottom = pointViewBoundRect.bottom - dy;
			pointViewBoundRect.top = pointViewBoundRect.top + dy;
			pointViewBoundRect.bottom = pointViewBoundRect.bottom + dy;
			layoutBoundRect.bottom = layoutBoundRect.bottom + dy;
			lastVerticalSide = sideBottom;
		} else {
			if (lastVerticalSide == sideTop) {
				int height = editViewBoundRect.height();
				layoutBoundRect.top = layoutBoundRect.top + editViewBoundRect.top;
				editViewBoundRect.top = editViewBoundRect.top - editViewBoundRect.top;
				editViewBoundRect.bottom = height + editViewBoundRect.top;
			} else {
				layoutBoundRect.bottom = layoutBoundRect.bottom - (layoutBoundRect.height() - editViewBoundRect.bottom);
			}
			lastVerticalSide = -1;
		}
	}

	
	/**
	 * Applies the edited rects to the children first, then to this group, whose bounds also go
	 * into the bean.
	 */
	public void updateView() {
		layoutPoint(pointViewBoundRect);
		layoutEditView(editViewBoundRect);
		layoutParant(layoutBoundRect);
	}

	public BubbleEditText getTextView() {
		return editView;
	}

	public void layoutPoint(Rect rect) {
		pointView.layout(rect.left, rect.top, rect.right, rect.bottom);
	}

	public void layoutEditView(Rect rect) {
		editView.layout(rect.left, rect.top, rect.right, rect.bottom);
	}

	public void layoutParant(Rect rect) {
		bean.setLayoutLeft(rect.left);
		bean.setLayoutTop(rect.top);
		bean.setLayoutRight(rect.right);
		bean.setLayoutBottom(rect.bottom);
		layout(rect.left, rect.top, rect.right, rect.bottom);
	}

	public void setText(String text) {
		editView.setText(text);
	}

	public void setTextSize(float textSize) {
		editView.setTextSize(textSize);
	}

	public void setTextColor(int textColor) {
		editView.setTextColor(textColor);
	}

	/**
	 * Type 1 shows only the text; type 2 shows the point and bubble. With setBean false only the
	 * type is recorded and visibility is left to the caller, as resume does.
	 */
	public void setViewType(int type, boolean setBean) {
		bean.setViewType(type);
		this.viewType = type;
		if (setBean) {
			if (type == 1) {// text only, point and bubble hidden
				viewType = type;
				pointView.setVisibility(View.INVISIBLE);
				canvasView.setVisibility(View.INVISIBLE);
			} else if (type == 2) {// bubble
				viewType = type;
				pointView.setVisibility(View.VISIBLE);
				canvasView.setVisibility(View.VISIBLE);
				updateAllBounds();
				// If the text has grown to within pointOffsetY of the point's bottom, the point is
				// pushed down to restore that gap and the layout grows to reach it. Example:
				// offset 240, text bottom 150 and point bottom 340 give 150 > 100, so both the
				// point's bottom and the layout's height become 390.
				if (editViewBoundRect.bottom > pointViewBoundRect.bottom - pointOffsetY) {
					int bottom = editViewBoundRect.bottom + pointOffsetY;
					int height = pointViewBoundRect.height();
					pointViewBoundRect.bottom = bottom;
					pointViewBoundRect.top = pointViewBoundRect.bottom - height;
					layoutBoundRect.bottom = layoutBoundRect.bottom + (pointViewBoundRect.bottom - layoutBoundRect.height());
					layoutParant(layoutBoundRect);
					layoutPoint(pointViewBoundRect);
				}
			}
		}
	}

	public void setViewType(int type) {
		setViewType(type, true);
	}

	/**
	 * Restores a saved bubble in place of layout(); init must already have run, so the children
	 * and activity exist. The children are re-added in the same drawing order, and the text and
	 * geometry come from the bean. The item is handed to the activity before its visibility is set
	 * from the saved type.
	 */
	public void resume(LormezaMakerTextViewBean bean) {
		this.resumed  = true;
		this.bean = bean;
		addView(canvasView);
		addView(editView);
		addView(pointView);
		editView.setParant(this);
		pointView.setParant(this);
		editView.setDegress(bean.getRotateDregress());
		editView.setText(bean.getContent(), false);
		editView.setTextSize(bean.getTextSize(), false);
		editView.setTextColor(bean.getColor());
		pointViewBoundRect.set((int) bean.getPointViewLeft(), (int) bean.getPointViewTop(), (int) bean.getPointViewRight(), (int) bean.getPointViewBottom());
		editViewBoundRect.set((int) bean.getEditViewLeft(), (int) bean.getEditViewTop(), (int) bean.getEditViewRight(), (int) bean.getEditViewBottom());
		layoutBoundRect.set((int) bean.getLayoutLeft(), (int) bean.getLayoutTop(), (int) bean.getLayoutRight(), (int) bean.getLayoutBottom());
		editView.setBoundRect(editViewBoundRect);
		activity.addViewToBoard(this);
		if (bean.getViewType() == 1) {
			setViewType(1, false);
			pointView.setVisibility(View.INVISIBLE);
			canvasView.setVisibility(View.INVISIBLE);
		} else if (bean.getViewType() == 2) {
			setViewType(2, false);
			pointView.setVisibility(View.VISIBLE);
			canvasView.setVisibility(View.VISIBLE);
		}
	}
}
