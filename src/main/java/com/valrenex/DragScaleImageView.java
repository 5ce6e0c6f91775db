/*
 * An ImageView that the user can drag, resize from its corners, rotate and mirror, while a red
 * frame with corner handles marks it as unlocked. onTouch records where a touch starts and picks a
 * zone with getTouchZone. handleTouchAction then turns each move into new
 * viewLeft/viewTop/viewRight/viewBottom values and applies them with layout, and onLayout
 * reapplies them whenever the parent lays out again. onDraw renders the drawable into a bitmap
 * inset by BORDER and draws it rotated and optionally mirrored about the view's center. A tap
 * toggles a small popup whose button flips the image, unlocks the view and reports imageName to
 * the ValreNexActivity given to init.
 */
package com.valrenex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telrivo.android.R;
import com.sky.manhua.tool.AppUtils;

public class DragScaleImageView extends ImageView implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Inset in pixels between the view edge and the image, leaving room for the frame and the
	 * 12-pixel corner circles drawn on it.
	 */
	private static final int BORDER = 20;

	// touch zones
	private static final int ZONE_NONE = 0;
	/**
	 * Zone codes returned by getTouchZone; only the four corners and the center change the view
	 * when dragged.
	 */
	private static final int ZONE_TOPLEFT = 17;
	private static final int ZONE_TOPRIGHT = 18;
	private static final int ZONE_BOTTOMLEFT = 19;
	private static final int ZONE_BOTTOMRIGHT = 20;
	private static final int ZONE_TOP = 21;
	private static final int ZONE_LEFT = 22;
	private static final int ZONE_BOTTOM = 23;
	private static final int ZONE_RIGHT = 24;
	private static final int ZONE_CENTER = 25;
	
	private PopupWindow menuPopup;
	private Context context;
	private ValreNexActivity activity;
	
	/**
	 * Holds the value of locked while getDrawingBimap temporarily forces it to true.
	 */
	private boolean savedLock;

	/**
	 * Smallest width and height in pixels that a corner resize may leave.
	 */
	private int minSize = 100;
	/**
	 * Recomputed as a quarter of the width on each getTouchZone call.
	 */
	private int cornerSize = 50;

	protected Paint paint;
	/**
	 * Starts true, which hides the frame and makes onTouch treat every drag as ZONE_NONE; a tap or
	 * setLockImage(false) clears it.
	 */
	private boolean locked = true;
	/**
	 * Toggled by the popup's rotate button; mirrors the image horizontally in onDraw and reverses
	 * the sign of each rotation step.
	 */
	private boolean flipped;
	protected int screenHeight;
	protected int screenWidth;
	/**
	 * Raw screen position of the previous event; each move's dx and dy are measured from it.
	 */
	protected int lastRawX;
	protected int lastRawY;
	/**
	 * View-local position of the previous event, used as the first point passed to computeAngle.
	 */
	private float downX;
	private float downY;
	/**
	 * Raw position at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
	 */
	private int startRawX;
	private int startRawY;
	private int dragZone;
	/**
	 * Target bounds in the parent's coordinates; all zero means the view was never touched, so
	 * onLayout leaves the normal layout alone.
	 */
	private int viewLeft;
	private int viewRight;
	private int viewTop;
	private int viewBottom;
	/**
	 * Accumulated rotation in degrees, folded back by one full turn in onDraw.
	 */
	private int rotation;
	private int angleDelta;

	private LayoutInflater inflater;
	private String imageName;

	public DragScaleImageView(Context context) {
		super(context);
		paint = new Paint();
		inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initScreenSize();
	}

	public DragScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initScreenSize();
	}

	public DragScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initScreenSize();
	}

	protected void initScreenSize() {
		screenWidth = getResources().getDisplayMetrics().widthPixels;//显示屏的宽度
		// The allowed area is a square with the display's width on each side, so the bottom limit
		// equals the right limit in clampViewBounds and the resize methods.
		screenHeight = screenWidth;
	}

	/**
	 * Must run before the first tap, since a tap calls callbackLockImage on the stored activity.
	 */
	public void init(ValreNexActivity parentActivity,String imagaName){
		activity = parentActivity;
		imageName = imagaName;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		// Center of the view, used as the rotation pivot
		final int deltaX = this.getWidth() / 2;
		final int deltaY = this.getHeight() / 2;
		
		Bitmap tmp = getDrawableBitmap();
		if(tmp != null){
			int count = canvas.save();
			// Removes one full turn per draw, e.g. 370 becomes 10 and -370 becomes -10.
			if (rotation >= 360) {
				int tmpY = rotation - 360;
				int rotate1 = rotation - tmpY;
				rotation -= rotate1;
			} else if (rotation <= -360) {
				int tmpY = rotation + 360;
				int rotate1 = rotation - tmpY;
				rotation -= rotate1;
			}
			// Translating by the width and then scaling x by -1 mirrors the canvas across the
			// view's vertical center line, before the rotation about the center is applied.
			if (flipped) {
				canvas.translate(getWidth(), 0);
				canvas.scale(-1, 1);
			}
			canvas.rotate(rotation, deltaX, deltaY);
			// The bitmap is already sized to the view minus BORDER on each side, so drawing it at
			// BORDER fills the inner rectangle.
			canvas.drawBitmap(tmp, BORDER, BORDER, paint);
			canvas.restoreToCount(count);
		}
		//draw border
		if (!locked) {
			paint.setColor(Color.RED);
			paint.setStrokeWidth(3);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(BORDER, BORDER, super.getWidth()-BORDER,
					super.getHeight()-BORDER, paint);
			canvas.drawCircle(BORDER, BORDER, BORDER-8, paint);
			canvas.drawCircle(BORDER, super.getHeight()-BORDER, BORDER-8, paint);
			canvas.drawCircle(super.getWidth()-BORDER, BORDER, BORDER-8, paint);
			canvas.drawCircle(super.getWidth()-BORDER, super.getHeight()-BORDER, BORDER-8, paint);
			
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(BORDER, BORDER, BORDER-12, paint);
			canvas.drawCircle(BORDER, super.getHeight()-BORDER, BORDER-12, paint);
			canvas.drawCircle(super.getWidth()-BORDER, BORDER, BORDER-12, paint);
			canvas.drawCircle(super.getWidth()-BORDER, super.getHeight()-BORDER, BORDER-12, paint); 
		
			paint.setStyle(Paint.Style.STROKE);
			// A quarter-circle arc in the top-right corner, drawn with the same red stroke.
			RectF oval1 = new RectF(super.getWidth() - 40, 2, super.getWidth() - 2, 40);
			canvas.drawArc(oval1, 0, -90, false, paint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			startRawX = (int) event.getRawX();
			startRawY = (int) event.getRawY();
			downX = event.getX();
			downY = event.getY();
			viewLeft = v.getLeft();
			viewRight = v.getRight();
			viewTop = v.getTop();
			viewBottom = v.getBottom();
			lastRawY = (int) event.getRawY();
			lastRawX = (int) event.getRawX();
			// The zone comes from the touch point in the view's own coordinates.
			dragZone = getTouchZone(v, (int)event.getX(), (int)event.getY());
		}
		// A locked view still receives the events, but ZONE_NONE makes a move lay it out at
		// unchanged bounds, and taps are still detected on ACTION_UP.
		if(locked){
			dragZone = ZONE_NONE;
		}
		handleTouchAction(v, event, action);
		invalidate();
		// Returns false so this listener does not mark the event as consumed.
		return false;
	}
	
	protected void handleTouchAction(View v, MotionEvent event, int action){
		switch(action){
		case MotionEvent.ACTION_MOVE:
			// Moves are incremental: dx and dy are the raw change since the previous event, and
			// the reference point is updated at the end of each move.
			int dx = (int) event.getRawX() - lastRawX;
			int dy = (int) event.getRawY() - lastRawY;
			switch (dragZone) {
				case ZONE_CENTER:
					clampViewBounds(v, dx, dy);
					break;
	
				case ZONE_TOPLEFT:
					// For a corner, moving along its diagonal resizes and moving across it
					// rotates. Here same-sign dx and dy resize using dx for both edges, so the
					// width and height change equally; e.g. dx=5, dy=7 moves both the left and top
					// edges by 5.
					if (dx > 0 && dy > 0 || dx < 0 && dy < 0) {
						resizeTopLeft(dx, dx);
					} else if (dx > 0 && dy < 0) {
						// computeAngle returns 0..180, so each branch picks the sign; when the
						// image is mirrored the sign is reversed so the drawn turn follows the
						// finger.
						angleDelta = computeAngle(downX, downY, event.getX(), event.getY(), getWidth() / 2, getHeight() / 2);
						if (flipped) {
							angleDelta = 0 - angleDelta;
						}
						rotation += angleDelta;
					} else if (dx < 0 && dy > 0) {
						angleDelta = -computeAngle(downX, downY, event.getX(), event.getY(), getWidth() / 2, getHeight() / 2);
						if (flipped) {
							angleDelta = 0 - angleDelta;
						}
						rotation += angleDelta;
					}
					break;
	
				case ZONE_BOTTOMLEFT:
					if (dx > 0 && dy < 0 || dx < 0 && dy > 0) {
						// Opposite signs run along this corner's diagonal; passing -dx for the
						// bottom makes a drag left (dx=-4) lower the bottom by 4 as the left edge
						// moves out by 4.
						resizeBottomLeft(dx, -dx);
					} else if (dx < 0 && dy < 0) {
						angleDelta = computeAngle(downX, downY, event.getX(), event.getY(), getWidth() / 2, getHeight() / 2);
						if (flipped) {
							angleDelta = 0 - angleDelta;
						}
						rotation += angleDelta;
					} else if (dx > 0 && dy > 0) {
						angleDelta = -computeAngle(downX, downY, event.getX(), event.getY(), getWidth() / 2, getHeight() / 2);
						if (flipped) {
							angleDelta = 0 - angleDelta;
						}
						rotation += angleDelta;
					}
					break;
	
				case ZONE_TOPRIGHT:
					if (dx > 0 && dy < 0 || dx < 0 && dy > 0) {
						// Driven by dy: dragging up by 6 (dy=-6) moves the right edge out by 6 and
						// the top up by 6.
						resizeTopRight(-dy, dy);
					} else if (dx > 0 && dy > 0) {
						angleDelta = computeAngle(downX, downY, event.getX(), event.getY(), getWidth() / 2, getHeight() / 2);
						if (flipped) {
							angleDelta = 0 - angleDelta;
						}
						rotation += angleDelta;
					} else if (dx < 0 && dy < 0) {
						angleDelta = -computeAngle(downX, downY, event.getX(), event.getY(), getWidth() / 2, getHeight() / 2);
						if (flipped) {
							angleDelta = 0 - angleDelta;
						}
						rotation += angleDelta;
					}
					break;
	
				case ZONE_BOTTOMRIGHT:
					if (dx > 0 && dy > 0 || dx < 0 && dy < 0) {
						// Same-sign moves grow or shrink both edges by dx.
						resizeBottomRight(dx, dx);
					} else if (dx < 0 && dy > 0) {
						angleDelta = computeAngle(downX, downY, event.getX(), event.getY(), getWidth() / 2, getHeight() / 2);
						if (flipped) {
							angleDelta = 0 - angleDelta;
						}
						rotation += angleDelta;
					} else if (dx > 0 && dy < 0) {
						angleDelta = -computeAngle(downX, downY, event.getX(), event.getY(), getWidth() / 2, getHeight() / 2);
						if (flipped) {
							angleDelta = 0 - angleDelta;
						}
						rotation += angleDelta;
					}
					break;
			}
			// Applies the bounds even for ZONE_NONE and the edge zones, which leave them
			// unchanged.
			v.layout(viewLeft, viewTop, viewRight, viewBottom);
			
			if(menuPopup != null && menuPopup.isShowing()){
				int popWidth = AppUtils.dip2px(context, 52);
				// Keeps an open popup centered horizontally over the view and 40 px below its top
				// as the view moves; -1 keeps the popup's size.
				menuPopup.update((viewRight - popWidth + viewLeft)  /2 , viewTop + 40, -1, -1);
			}
			
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			downX = event.getX();
			downY = event.getY();
			break;
			
		case MotionEvent.ACTION_UP:
			int endRawX = (int) event.getRawX();
			int endRawY = (int) event.getRawY();
			int subX = endRawX - startRawX;
			int subY = endRawY - startRawY;
			// a short movement counts as a tap
			if(Math.abs(subX) <= 10 && Math.abs(subY) <= 10){
				if(menuPopup != null && menuPopup.isShowing()){
					menuPopup.dismiss();
				}else{
					showMenuPopup(DragScaleImageView.this);
				}
				locked = false;
				activity.callbackLockImage(imageName);
			}
			dragZone = ZONE_NONE;
			break;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Once a drag has set bounds, they override the parent's layout so the view stays where it
		// was dragged.
		if (viewLeft != 0 || viewRight != 0 || viewTop != 0 || viewBottom != 0) {
			setFrame(viewLeft, viewTop, viewRight, viewBottom);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Moves the bounds by dx, dy and then slides them back inside the square area while keeping
	 * the size, e.g. with width 200, a left of -10 becomes 0 and the right becomes 200.
	 */
	private void clampViewBounds(View v, int dx, int dy) {
		viewLeft = v.getLeft();
		viewTop = v.getTop();
		viewRight = v.getRight();
		viewBottom = v.getBottom();
		viewLeft = viewLeft + dx;
		viewTop = viewTop + dy;
		viewRight = viewRight + dx;
		viewBottom = viewBottom + dy;
		if (viewLeft < 0) {
			viewLeft = 0;
			viewRight = viewLeft + v.getWidth();
		}
		if (viewRight > screenWidth) {
			viewRight = screenWidth;
			viewLeft = viewRight - v.getWidth();
		}
		if (viewTop < 0) {
			viewTop = 0;
			viewBottom = viewTop + v.getHeight();
		}
		if (viewBottom > screenHeight) {
			viewBottom = screenHeight;
			viewTop = viewBottom - v.getHeight();
		}
	}

	private void resizeTopLeft(float dx, float dy) {
		// Returns early when an edge already sits at the limit and the move pushes it outward;
		// otherwise each edge is clamped to the area and then to minSize, e.g. a bottom of 300 and
		// a new top of 250 gives a top of 200.
		if (viewTop == 0 && dy < 0 || viewLeft == 0 && dx < 0) {
			return;
		}
		viewTop += dy;
		viewLeft += dx;
		if (viewTop < 0) {
			viewTop = 0;
		}
		if (viewLeft < 0) {
			viewLeft = 0;
		}
		if (viewBottom - viewTop < minSize) {
			viewTop = viewBottom - minSize;
		}
		if (viewRight - viewLeft < minSize) {
			viewLeft = viewRight - minSize;
		}
	}

	private void resizeBottomLeft(float dx, float dy) {
		// Same pattern for the left and bottom edges; the bottom limit is screenHeight.
		if (viewBottom == screenHeight && dy > 0 || viewLeft == 0 && dx < 0) {
			return;
		}
		viewLeft += dx;
		viewBottom += dy;
		if (viewLeft < 0) {
			viewLeft = 0;
		}
		if (viewRight - viewLeft < minSize) {
			viewLeft = viewRight - minSize;
		}
		if (viewBottom > screenHeight) {
			viewBottom = screenHeight;
		}
		if (viewBottom - viewTop < minSize) {
			viewBottom = viewTop + minSize;
		}
	}

	private void resizeTopRight(float dx, float dy) {
		// Same limits as resizeTopLeft, applied to the right and top edges; the minSize check runs
		// last, so it takes precedence over the area limit.
		if (viewTop == 0 && dy < 0 || viewRight == screenWidth && dx > 0) {
			return;
		}
		viewRight += dx;
		viewTop += dy;
		if (viewRight > screenWidth) {
			viewRight = screenWidth;
		}
		if (viewRight - viewLeft < minSize) {
			viewRight = viewLeft + minSize;
		}
		if (viewTop < 0) {
			viewTop = 0;
		}
		if (viewBottom - viewTop < minSize) {
			viewTop = viewBottom - minSize;
		}
	}

	private void resizeBottomRight(float dx, float dy) {
		// Same pattern for the right and bottom edges, limited by screenWidth and screenHeight.
		if (viewBottom == screenHeight && dy > 0 || viewRight == screenWidth
				&& dx > 0) {
			return;
		}
		viewRight += dx;
		viewBottom += dy;
		if (viewRight > screenWidth) {
			viewRight = screenWidth;
		}
		if (viewRight - viewLeft < minSize) {
			viewRight = viewLeft + minSize;
		}
		if (viewBottom > screenHeight) {
			viewBottom = screenHeight;
		}
		if (viewBottom - viewTop < minSize) {
			viewBottom = viewTop + minSize;
		}
	}
	
	// angle in degrees at (px, py) between the points (x1, y1) and (x2, y2)
	private int computeAngle(float x1, float y1, float x2, float y2, float px, float py) {
		// Law of cosines at the pivot: r1 joins the two points, and r2 and r3 join each point to
		// the pivot, so the result is the unsigned angle 0..180, truncated to whole degrees. If
		// either point lies on the pivot the division gives NaN, and the cast turns NaN into 0.
		double r1 = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
		double r2 = Math.sqrt((px - x2) * (px - x2) + (py - y2) * (py - y2));
		double r3 = Math.sqrt((x1 - px) * (x1 - px) + (y1 - py) * (y1 - py));
		double cosA = (r2 * r2 + r3 * r3 - r1 * r1) / (2 * r2 * r3);
		double radian = Math.acos(cosA);
		double angle = radian * 180 / Math.PI;
		return (int) angle;
	}

	protected int getTouchZone(View v, int x, int y) {
		// With width 200, cornerSize is 50: (10,10) is TOPLEFT, (190,10) is TOPRIGHT because
		// 200-190 < 50, and (100,100) is CENTER. Corners are tested before edges, so a point near
		// two edges gets the corner.
		cornerSize = getWidth()/4;
		int v_left = v.getLeft();  
		int v_right = v.getRight(); 
		int v_bottom = v.getBottom();
		int v_top = v.getTop();

		if (x < cornerSize && y < cornerSize) {
			return ZONE_TOPLEFT;
		}
		if (y < cornerSize && (v_right - v_left - x) < cornerSize) {
			return ZONE_TOPRIGHT;
		}
		if (x < cornerSize && (v_bottom - v_top -y) < cornerSize) {
			return ZONE_BOTTOMLEFT;
		}
		if ((v_right - v_left - x) < cornerSize && (v_bottom - v_top - y) < cornerSize) {
			return ZONE_BOTTOMRIGHT;
		}
		if (x < cornerSize){ //over left

			return ZONE_LEFT;   
			
		}
		if(y < cornerSize){  //over top

			return   ZONE_TOP;   
		}
		if((v_right- v_left - x) < cornerSize){  //over right

			return  ZONE_RIGHT; 
		}
		if((v_bottom - v_top -y) < cornerSize)  { //over bottom
  
			return  ZONE_BOTTOM; 
		}
		return ZONE_CENTER;
	}

	
	private void showMenuPopup(View parent){
		// Created once and reused; clicks on the rotate button come back to onClick here.
		if(menuPopup == null){
			View popView = inflater.inflate(R.layout.face_maker_image_pop_menu, null);
			menuPopup = new PopupWindow(popView, AppUtils.dip2px(context, 52), AppUtils.dip2px(context, 40));
			menuPopup.setOutsideTouchable(true);
			popView.findViewById(R.id.rotate_btn).setOnClickListener(this);
		}
		if(menuPopup.isShowing()){
			menuPopup.dismiss();
		}else{
			// Placed 52 dp wide, centered horizontally on the view's bounds and 40 px below its
			// top, matching the position used during moves.
			menuPopup.showAtLocation(parent, Gravity.NO_GRAVITY, (viewRight + viewLeft - AppUtils.dip2px(context, 52)) / 2 , viewTop + 40);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rotate_btn:
			// Toggles only the mirroring; the rotation angle is kept.
			if(flipped){
				flipped = false;
			}else{
				flipped = true;
			}
			invalidate();
			break;
		}
	}
	
	private Bitmap getDrawableBitmap(){
		Drawable drawable = this.getDrawable();
		// The inner size is the view size minus BORDER on both sides (the shift by 1 doubles it).
		// A new ARGB_8888 bitmap is allocated on each draw; the result is null when there is no
		// drawable or a side is zero.
		int width = this.getWidth() - (BORDER<<1);
		int height = this.getHeight() - (BORDER<<1);
		Bitmap toReturn = null;
		if(drawable != null && width != 0 && height != 0){
			toReturn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(toReturn);
			drawable.setBounds(0,0,width, height);
			drawable.draw(canvas);
		}
		return toReturn;
	}

	public Bitmap getDrawingBimap(){
		// Forces locked so the drawing cache is built without the frame and handles, then restores
		// the previous lock state.
		savedLock = locked;
		if(!locked){
			locked = true;
		}
		this.buildDrawingCache();
		Bitmap bitmap = this.getDrawingCache();
		locked = savedLock;
		return  bitmap;
	}
	
	@Override
	public void setMinimumHeight(int minHeight) {
		super.setMinimumHeight(minHeight);
	}

	@Override
	public void setMinimumWidth(int minWidth) {
		super.setMinimumWidth(minWidth);
	}

	public void setLockImage(boolean lock){
		locked = lock;
		// Any open popup is closed, whichever value is set.
		if(menuPopup != null && menuPopup.isShowing()){
			menuPopup.dismiss();
		}
		invalidate();
	}
}
