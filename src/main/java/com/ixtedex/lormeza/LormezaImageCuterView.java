/*
 * Draws a draggable crop rectangle and keeps its corners in leftTopPointF and rightBottomPointF,
 * which onLayout places once and onTouch then changes. A touch-down picks a TouchState by
 * hit-testing the corners and the interior. Each move turns the finger's delta into a call to one
 * of the move methods. Those methods check the minimum side LormezaMakerImage.min_w_h and the view
 * bounds, then write the points and call invalidate. In SQUARE mode the delta is first given the
 * same size on both axes. onDraw reads the same two points, and callers read them through the
 * getters.
 */
package com.ixtedex.lormeza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixtedex.lormeza.view.LormezaMakerImage;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.log.Logger;

/**
 * 图片裁剪控件
 */
@SuppressLint("NewApi")
public class LormezaImageCuterView extends View implements View.OnTouchListener {
	private float circleRadius = 20;
	private float strokeWidth = 5;
	/**
	 * Half the side of the square hit area around each corner, and the inset of the interior hit
	 * area. init replaces this 20 with 15dp converted to pixels.
	 */
	private int touchTolerance = 20;
	/**
	 * Zero until the first layout with a nonzero measured height; onLayout uses it to place the
	 * corners only once.
	 */
	private int viewHeight;
	private int viewWidth;
	Paint paint;
	/**
	 * Both stay null until onLayout, so onDraw and the touch code need a layout first. The other
	 * two corners are built from their mixed coordinates.
	 */
	PointF leftTopPointF;
	PointF rightBottomPointF;
	public static enum TouchState {
		LeftTopDrag,
		RightBottomDrag,
		Idle,
		Moving, 
		LeftBottomDrag, RightTopDrag;
	}
	
	/**
	 * Set on ACTION_DOWN and reset to Idle on ACTION_UP. It is null before the first touch, and a
	 * down that hits nothing keeps the previous value.
	 */
	private TouchState touchState;
	private GestureDetector gestureDetector;
	private GestureDetector.SimpleOnGestureListener gestureListener=new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

	};

	public static enum CutType {
		RECT, SQUARE
	}
	
	/**
	 * Read by onLayout when placing the first rectangle and by every move method, so set it before
	 * the first layout to get a square start.
	 */
	public CutType type =CutType.RECT;

	public void setType(CutType type) {
		this.type = type;
	}

	public LormezaImageCuterView(Context context) {
		super(context);
		init();
	}

	public LormezaImageCuterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LormezaImageCuterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	/**
	 * Pointer position of the previous event; each ACTION_MOVE measures its delta from here.
	 */
	float lastX=0;
	float lastY=0;
	/**
	 * Each axis is gated on its own, with distance = bottom or right edge minus the new
	 * coordinate, so dragging past the opposite edge gives a negative distance and is refused.
	 * Example: top 100, bottom 400, min_w_h 50. changeY 200 gives distance 100 and is accepted;
	 * changeY 280 gives 20 and is refused.
	 */
	protected void moveLeftTopPoint(float changeX, float changeY) {
		float cureentX = leftTopPointF.x + changeX;
		float cureentY = leftTopPointF.y + changeY;
		float offsetY = rightBottomPointF.y - cureentY;
		float offsetX = rightBottomPointF.x - cureentX;
		
		// In SQUARE mode a move past the left or top edge is dropped whole, so both sides stay
		// equal; RECT mode clamps below instead.
		if(type==CutType.SQUARE && (cureentX<0||cureentY<0)) return;
		
		// Each axis moves only if the remaining side stays above LormezaMakerImage.min_w_h. A
		// rejected axis keeps its old value while the other axis may still move.
		if (!isBelowMinHeight(offsetY)) {
			leftTopPointF.y = cureentY;
		}
		if (!isBelowMinWidth(offsetX)) {
			leftTopPointF.x = cureentX;
		}
		// Clamps run after the gates, so a coordinate pulled past 0 ends at 0 even when its gate
		// refused the move.
		if(cureentY<0){
			leftTopPointF.y=0;
		}
		if(cureentX<0){
			leftTopPointF.x=0;
		}
		invalidate();
	}

	

	/**
	 * A side exactly equal to the minimum counts as too small.
	 */
	private boolean isBelowMinHeight(float offset) {
		if (offset > LormezaMakerImage.min_w_h) {
			return false;
		}
		return true;
	}

	private boolean isBelowMinWidth(float offset) {
		if (offset > LormezaMakerImage.min_w_h) {
			return false;
		}
		return true;
	}

	/**
	 * Distances are taken with Math.abs from the top-left corner. Each axis is gated, then clamped
	 * to getWidth and getHeight, mirroring the clamp to zero in moveLeftTopPoint.
	 */
	protected void moveRightBottomPoint(float changeX, float changeY) {
		float cureentX = rightBottomPointF.x + changeX;
		float cureentY = rightBottomPointF.y + changeY;
		float offsetY = Math.abs(cureentY - leftTopPointF.y);
		float offsetX = Math.abs(cureentX - leftTopPointF.x);
		if(type==CutType.SQUARE && (cureentX>getWidth()||cureentY>getHeight())) return;
		if (!isBelowMinHeight(offsetY)) {
			rightBottomPointF.y = cureentY;
		}
		if (!isBelowMinWidth(offsetX)) {
			rightBottomPointF.x = cureentX;
		}
		if(cureentY>getHeight()){
			rightBottomPointF.y=getHeight();
		}
		if(cureentX>getWidth()){
			rightBottomPointF.x=getWidth();
		}
		invalidate();
	}

	private void init() {
		if (Build.VERSION.SDK_INT > 11) {
			// 取消硬件加速
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// 15dp in pixels replaces the field default before any touch can read it.
		touchTolerance =  AppUtils.dip2px(getContext(), 15);
		paint = new Paint();
		gestureDetector = new GestureDetector(gestureListener);
		setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Runs once; later layouts, including size changes, keep the existing corners.
		if (viewHeight == 0) {
				viewHeight = getMeasuredHeight();
				viewWidth = getMeasuredWidth();
				// The default rectangle spans three quarters of the width, centred, and the middle
				// half of the height. Example 800 by 600: x from 100 to 700, y from 150 to 450.
				// Each term is integer division.
				float fleftX = (right - left) / 2 - 3 * viewWidth /8;
				float frightX = (right - left) / 2 + 3*viewWidth / 8;
				int downY = viewHeight - viewHeight / 4;
				int upY = viewHeight / 4;
				if (type == CutType.SQUARE) {// 正方形
					// Side is half the shorter dimension, centred. Example 800 by 600: side 300,
					// corners (250,150) and (550,450).
					int min = Math.min(viewHeight, viewWidth) / 2;
					int centerX = viewWidth / 2;
					int CenterY = viewHeight / 2;
					leftTopPointF = new PointF(centerX - min / 2, CenterY -min / 2);
					rightBottomPointF = new PointF(centerX + min / 2, min / 2 + CenterY);
				} else {// 矩形
					if(viewHeight > LormezaMakerImage.min_w_h) {
						leftTopPointF = new PointF(fleftX,upY);
						rightBottomPointF = new PointF(frightX, downY);
					} else {
						leftTopPointF = new PointF(fleftX,0);
						rightBottomPointF = new PointF(frightX, viewHeight);
					}
					// Overrides the branch above. When the middle half of the height is under the
					// minimum, the selection takes the full height. Otherwise, when the width span
					// is under it, the selection takes the full width at the middle-half height.
					if (downY - upY < LormezaMakerImage.min_w_h) {// 高度不够
						leftTopPointF = new PointF(fleftX,0);
						rightBottomPointF = new PointF(frightX, viewHeight);
					} else if (frightX - fleftX < LormezaMakerImage.min_w_h) {// 宽度不够
						leftTopPointF = new PointF(0, upY);
						rightBottomPointF = new PointF(viewWidth, downY);
					}
				}
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		RectF rectF = new RectF(leftTopPointF.x, leftTopPointF.y, rightBottomPointF.x, rightBottomPointF.y);
		canvas.save();
		// XOR clip limits the overlay fill to the pixels outside the selection.
		canvas.clipRect(rectF, Region.Op.XOR);
		canvas.drawColor(Color.parseColor("#9a000000"));
		canvas.restore();
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.TRANSPARENT);
		canvas.drawRect(rectF, paint);

		paint.setColor(Color.RED);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(leftTopPointF.x, leftTopPointF.y, circleRadius, paint);
		canvas.drawCircle(rightBottomPointF.x, leftTopPointF.y, circleRadius, paint);
		canvas.drawCircle(leftTopPointF.x, rightBottomPointF.y, circleRadius, paint);
		canvas.drawCircle(rightBottomPointF.x, rightBottomPointF.y, circleRadius, paint);

		paint.setStyle(Paint.Style.FILL);
		canvas.drawLine(leftTopPointF.x, leftTopPointF.y, rightBottomPointF.x, leftTopPointF.y, paint);
		canvas.drawLine(rightBottomPointF.x, leftTopPointF.y, rightBottomPointF.x, rightBottomPointF.y, paint);
		canvas.drawLine(rightBottomPointF.x, rightBottomPointF.y, leftTopPointF.x, rightBottomPointF.y, paint);
		canvas.drawLine(leftTopPointF.x, rightBottomPointF.y, leftTopPointF.x, leftTopPointF.y, paint);
	}

	private boolean isOnLeftTopHandle(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (Math.abs(x - leftTopPointF.x) < touchTolerance && Math.abs(y - leftTopPointF.y) < touchTolerance) {
			return true;
		}
		return false;
	}

	private boolean isOnRightBottomHandle(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (Math.abs(x - rightBottomPointF.x) < touchTolerance && Math.abs(y - rightBottomPointF.y) < touchTolerance) {
			return true;
		}
		return false;
	}

	private boolean isInsideView(float x, float y) {
		float width = rightBottomPointF.x - leftTopPointF.x;
		float height = rightBottomPointF.y - leftTopPointF.y;
		if (x < 0) {
			return false;
		}
		if (y < 0) {
			return false;
		}
		if (x > getWidth()) {
			return false;
		}
		if (y > getHeight()) {
			return false;
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			lastX=event.getX();
			lastY=event.getY();
			
			// Order decides overlapping zones: top-left, bottom-right, interior, top-right,
			// bottom-left. The interior test is inset by touchTolerance, so it never claims a
			// corner zone, but overlapping corners on a tiny rectangle go to the first match.
			if (isOnLeftTopHandle(event)) {
				touchState = TouchState.LeftTopDrag;
				// Returning here skips the gesture detector and the superclass for the down event.
				return true;
			} else if (isOnRightBottomHandle(event)) {
				touchState = TouchState.RightBottomDrag;
				return true;
			} else if (isInsideRect(event)) {
				touchState = TouchState.Moving;
				return true;
			}else if (isOnRightTopHandle(event)) {
				touchState = TouchState.RightTopDrag;
				return true;
			}else if (isOnLeftBottomHandle(event)) {
				touchState = TouchState.LeftBottomDrag;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			touchState = TouchState.Idle;
			break;
		case MotionEvent.ACTION_MOVE:
			
			// A move outside the view returns before lastX/lastY update, so the next inside
			// event's delta spans the whole excursion.
			boolean inView = isInsideView(event.getX(), event.getY());
			if(!inView) return true;
			
			float changeX = event.getX() - lastX;
			float changeY = event.getY() - lastY;
			
			float setx = 0,sety = 0;
					
			if(type==CutType.SQUARE) {
				setx= Math.max(Math.abs(changeX), Math.abs(changeY));// 取最大值
			}
			
			Logger.d("qiuqiuqiu", changeX + "," + changeY);
			// Example: changeX -3, changeY 5 gives setx 5, made -5 by changeX's sign, so both
			// edges move by -5 and the square grows up-left.
			if (touchState == TouchState.LeftTopDrag) {
				if(type==CutType.SQUARE) {
					if(changeX>0){
						setx = setx;
					}else {
						setx = -setx;
					}
					
					// 左上角:x、y同向移动
					sety = setx;
					
					moveLeftTopPoint(setx,sety);
				}else {
					moveLeftTopPoint(changeX, changeY);
				}
			} else if (touchState == TouchState.RightBottomDrag) {
				
				// Takes the larger signed delta for both axes: (-3,5) becomes (5,5), and (-3,-5)
				// becomes (-3,-3).
				if(type==CutType.SQUARE) {
					float max = Math.max(changeX, changeY);
					changeX = max;
					changeY = max;
				}
				
				moveRightBottomPoint(changeX, changeY);
			} else if (touchState == TouchState.Moving) {
				moveWholeRect(changeX,changeY);
			}else if (touchState == TouchState.LeftBottomDrag) {
				
				// Sign comes from changeX, and y gets the opposite. Example: (4,1) gives (4,-4),
				// so the left edge moves right and the bottom moves up, shrinking both sides by 4.
				if(type==CutType.SQUARE) {
					if(changeX>0){
						setx = setx;
					}else {
						setx = -setx;
					}
					
					// 左下角:x、y反向移动
					sety = -setx;
					
					moveLeftBottomPoint(setx,sety);
				}else {
					moveLeftBottomPoint(changeX, changeY);
				}
			}else if (touchState == TouchState.RightTopDrag) {
				
				// Same sign rule: (4,1) gives (4,-4), moving the right edge out and the top up, so
				// both sides grow by 4.
				if(type==CutType.SQUARE) {
					
					if(changeX>0){
						setx = setx;
					}else {
						setx = -setx;
					}
					
					// 右上角:x、y反向移动
					sety = -setx;
					
					moveRightTopPoint(setx,sety);
				}else {
					moveRightTopPoint(changeX, changeY);
				}
			}
			
			// Updated after every handled move, even one the move methods refused, so a refused
			// step is not retried.
			lastX=event.getX();
			lastY=event.getY();
			
			break;

		default:
			break;
		}
		// Reached for unmatched downs, ups and moves. It returns true if the detector handles the
		// event; otherwise the default View handling decides.
		return gestureDetector.onTouchEvent(event) ? true : super.onTouchEvent(event);
	}
	
	/**
	 * Writes leftTopPointF.y and rightBottomPointF.x. offsetX holds the new height and offsetY the
	 * new width; each gates the edge it measures.
	 */
	private void moveRightTopPoint(float changeX, float changeY) {
		float cureentX = rightBottomPointF.x + changeX;
		float cureentY = leftTopPointF.y + changeY;
		float offsetY = Math.abs(cureentX - leftTopPointF.x);
		float offsetX = Math.abs(cureentY - rightBottomPointF.y);
		
		if(type==CutType.SQUARE && (cureentX>getWidth()||cureentY<0)) return;
		
		if (!isBelowMinHeight(offsetX)) {
			leftTopPointF.y = cureentY;
		}
		if (!isBelowMinWidth(offsetY)) {
			rightBottomPointF.x = cureentX;
		}
		if(cureentY<0){
			leftTopPointF.y=0;
		}
		if(cureentX>getWidth()){
			rightBottomPointF.x=getWidth();
		}
		invalidate();
	}
	/**
	 * 移动左下角
	 * @param changeX x方向偏移
	 * @param changeY y方向偏移
	 */
	private void moveLeftBottomPoint(float changeX, float changeY) {
		// Writes rightBottomPointF.y and leftTopPointF.x, with distances measured from the top and
		// right edges.
		float cureentX = leftTopPointF.x + changeX;
		float cureentY = rightBottomPointF.y + changeY;
		float offsetY = Math.abs(cureentY - leftTopPointF.y);
		float offsetX = Math.abs(cureentX - rightBottomPointF.x);
		if(type==CutType.SQUARE && (cureentY>getHeight()||cureentX<0)) return;
		if (!isBelowMinHeight(offsetY)) {
			rightBottomPointF.y = cureentY;
		}
		if (!isBelowMinWidth(offsetX)) {
			leftTopPointF.x = cureentX;
		}
		if(cureentY>getHeight()){
			rightBottomPointF.y=getHeight();
		}
		if(cureentX<0){
			leftTopPointF.x=0;
		}
		invalidate();
	}
	private boolean isOnLeftBottomHandle(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (Math.abs(x - leftTopPointF.x) < touchTolerance && Math.abs(y - rightBottomPointF.y) < touchTolerance) {
			return true;
		}
		return false;
	}
	private boolean isOnRightTopHandle(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (Math.abs(x -  rightBottomPointF.x) < touchTolerance && Math.abs(y - leftTopPointF.y) < touchTolerance) {
			return true;
		}
		return false;
	}

	/**
	 * Keeps width and height. Each axis moves only if the new left or top stays strictly inside
	 * (0, view size minus extent). Example: with the view 800 wide and the selection 300 wide,
	 * left must land in (0,500), so this drag never puts an edge exactly at 0.
	 */
	protected void moveWholeRect(float changeX, float changeY) {
		float cureentleftX = leftTopPointF.x + changeX;
		float cureentTopY = leftTopPointF.y + changeY;
		float cureentRightX = rightBottomPointF.x + changeX;
		float cureentBottomY = rightBottomPointF.y + changeY;
		float x = rightBottomPointF.x - leftTopPointF.x;
		float y = rightBottomPointF.y - leftTopPointF.y;// 初始宽高
		
		if (cureentleftX>0&&cureentleftX<getWidth()-x) {
			leftTopPointF.x = cureentleftX;
			rightBottomPointF.x = cureentRightX;
		}
		
		if (cureentTopY>0&&cureentTopY<getHeight()-y){
			rightBottomPointF.y = cureentBottomY;
			leftTopPointF.y = cureentTopY;
		}
		invalidate();
	}

	/**
	 * A selection no wider or taller than 2*touchTolerance has no interior zone.
	 */
	private boolean isInsideRect(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (x > (leftTopPointF.x + touchTolerance) && x < (rightBottomPointF.x - touchTolerance)
				&& y > (leftTopPointF.y + touchTolerance) && y < (rightBottomPointF.y - touchTolerance)) {
			return true;
		}
		return false;
	}

	OnCutListener onCutListener;

	public static interface OnCutListener {
		public void onCutLocation(PointF leftTopPointF, PointF rightBottomPointF);
	}

	public OnCutListener getOnCutLinstener() {
		return onCutListener;
	}

	public void setOnCutImageLinstener(OnCutListener onCutListener) {
		this.onCutListener = onCutListener;
	}

	/**
	 * These return the view's own PointF objects, so callers see later drags, and changes they
	 * make move the selection on the next draw.
	 */
	public PointF getLeftTopPointF() {
		return leftTopPointF;
	}

	public PointF getRightBottomPointF() {
		return rightBottomPointF;
	}
	
}
