/*
 * Draws a movable crop rectangle: the area outside it is dimmed, and red dots and lines mark its
 * corners and edges. The rectangle lives in two PointF fields, leftTopPoint and rightBottomPoint,
 * created once in onLayout, read by onDraw and changed in place by the move methods. onTouch picks
 * a TouchState on ACTION_DOWN by hit-testing the corners and the inner area. On each ACTION_MOVE
 * it passes the finger delta to the matching move method, which checks, clamps and optionally
 * squares the corners and then calls invalidate.
 */
package com.telrivo.android.customview;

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
import android.view.ViewGroup;

import com.telrivo.android.ApplicationContext;
import com.sky.manhua.tool.AppUtils;

@SuppressLint("NewApi")
public class ImageCuterView extends View implements View.OnTouchListener {

    /**
     * Half-width in pixels of each corner's square hit box, and the inset hitInside keeps from
     * every edge.
     */
    private static final int HIT_RADIUS = 100;
    private float circleRadius = 20;
    private float strokeWidth = 5;
    /**
     * Only the corner drags read this, so changing it reshapes the rectangle on the next corner
     * drag, not at once.
     */
    private boolean isSquare = false;

    public void setIsSquare(boolean isSquare){
        this.isSquare = isSquare;
    }

    public interface CutListener {
        void onCutLocation(PointF leftTop, PointF rightBottom);
    }

    /**
     * Set on ACTION_DOWN and reset to Idle on ACTION_UP; before the first touch the field is null,
     * which no ACTION_MOVE branch matches.
     */
    public enum TouchState {
        LeftTopDrag, RightBottomDrag, Idle, Moving, LeftBottomDrag, RightTopDrag;
    }

    Paint paint;
    /**
     * Null until the first onLayout; the getters at the end hand out these same objects, so
     * callers see later drags.
     */
    PointF rightBottomPoint;
    PointF leftTopPoint;
    private TouchState touchState;

    private int viewWidth;
    private int viewHeight;
    /**
     * Every callback returns false or does nothing, so the detector reports nothing handled and
     * onTouch takes its result from View.onTouchEvent.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {//手势监听事件
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onDown(MotionEvent e) {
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
    };



    private GestureDetector gestureDetector;

    /**
     * Moves the top-left corner by the delta while the bottom-right stays fixed. The step is
     * dropped if either side would fall below ApplicationContext.dWidth/2 or the shape would be
     * too tall (see isDominantAxis). Otherwise it is stored, clamped between 0 and the parent
     * ViewGroup's size, then squared if isSquare.
     */
    protected void moveLeftTop(float dx, float dy) {
        float x = leftTopPoint.x + dx;
        float y = leftTopPoint.y + dy;

        float horizon = Math.abs(x - rightBottomPoint.x);
        float vertical = Math.abs(y - rightBottomPoint.y);

        if (Math.abs(x - rightBottomPoint.x) < ApplicationContext.dWidth/2 || Math.abs(y - rightBottomPoint.y) < ApplicationContext.dWidth/2) {
            return;
        }
        if(isDominantAxis(vertical,horizon)){
            return;
        }

        leftTopPoint.x = x;
        leftTopPoint.y = y;

        if (leftTopPoint.x < 0) {
            leftTopPoint.x = 0;
        }
        if (leftTopPoint.y < 0) {
            leftTopPoint.y = 0;
        }

        if (leftTopPoint.y > ((ViewGroup) getParent()).getHeight()) {
            leftTopPoint.y = ((ViewGroup) getParent()).getHeight();
        }

        if (leftTopPoint.x > ((ViewGroup) getParent()).getWidth()) {
            leftTopPoint.x = ((ViewGroup) getParent()).getWidth();
        }
        // Keeps the bottom-right fixed and shortens the longer side: bottom-right (500,600) and
        // top-left (100,300) give width 400 and height 300, so side 300 and top-left (200,300).
        if(isSquare) {
            float side = Math.min(rightBottomPoint.x - leftTopPoint.x, rightBottomPoint.y - leftTopPoint.y);
            leftTopPoint.x = rightBottomPoint.x - side;
            leftTopPoint.y = rightBottomPoint.y - side;
        }

        invalidate();
    }

    /**
     * True when the first argument exceeds 1.5 times the second. Every corner drag passes height
     * then width, so a rectangle taller than 1.5 times its width is refused, e.g. height 300
     * against width 180 (limit 270); wide shapes have no such limit.
     */
    private boolean isDominantAxis(float vertical, float horizon){
        return vertical > horizon*3/2;
    }

    /**
     * Same checks as moveLeftTop, applied to the bottom-right corner, with the local names horizon
     * and vertical holding height and width. Here squaring comes before the upper clamps to the
     * parent's width and height.
     */
    protected void moveRightBottom(float dx, float dy) {
        float x = rightBottomPoint.x + dx;
        float y = rightBottomPoint.y + dy;

        float horizon = Math.abs(y - leftTopPoint.y);
        float vertical = Math.abs(x - leftTopPoint.x);

        if(isDominantAxis(horizon, vertical)){
            return;
        }

        if (Math.abs(x - leftTopPoint.x) < ApplicationContext.dWidth/2|| Math.abs(y - leftTopPoint.y) < ApplicationContext.dWidth/2) {
            return;
        }

        rightBottomPoint.x = x;
        rightBottomPoint.y = y;

        if (rightBottomPoint.y < 0) {
            rightBottomPoint.y = 0;
        }

        if (rightBottomPoint.x < 0) {
            rightBottomPoint.x = 0;
        }
        if(isSquare) {
            //先监听方向较图片小的则该方向为准
            float height = rightBottomPoint.y - leftTopPoint.y;
            float width = rightBottomPoint.x - leftTopPoint.x;
            // The shorter side wins, measured from the fixed top-left: width 500 and height 350
            // give a 350 x 350 square.
            rightBottomPoint.x = leftTopPoint.x + Math.min(width, height);
            rightBottomPoint.y = Math.min(width, height) + leftTopPoint.y;
        }

        //监听无效区域
        if (rightBottomPoint.x > ((ViewGroup) getParent()).getWidth()) {
            rightBottomPoint.x = ((ViewGroup) getParent()).getWidth();
        }

        if (rightBottomPoint.y > ((ViewGroup) getParent()).getHeight()) {
            rightBottomPoint.y = ((ViewGroup) getParent()).getHeight();
        }
        invalidate();
    }

    public ImageCuterView(Context context) {
        super(context);
        init();
    }

    public ImageCuterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageCuterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Registering the view as its own touch listener routes touches to onTouch before
     * onTouchEvent. The software layer above HONEYCOMB serves the Region.Op.XOR clip in onDraw, an
     * op that hardware-accelerated canvases do not support on older versions.
     */
    private void init() {
        if(Build.VERSION.SDK_INT> Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        paint = new Paint();
        gestureDetector = new GestureDetector(gestureListener);
        this.setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the starting rectangle on the first layout only, while viewHeight is still 0. It is a
     * square (up to integer rounding) inset by margin left and right and centred vertically. With
     * width 1080, height 1920 and margin 60, xgap is 480, giving (60,480) and (1020,1440). Later
     * layouts keep the user's rectangle.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        if (viewHeight == 0) {
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
            float margin = AppUtils.dip2px(getContext(), 20);
            int xgap = (int) (viewWidth / 2 - margin);
            float maxright = viewWidth - margin;
            int maxBottom = viewHeight / 2 + xgap;
            int minTop = viewHeight / 2 - xgap;
            leftTopPoint = new PointF(margin, minTop);
            rightBottomPoint = new PointF(maxright, maxBottom);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Builds a new RectF each frame from the live corner points and dims everything outside it. It
     * then draws the corner dots (circleRadius) and the edge lines (strokeWidth) in red.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        super.onDraw(canvas);
        canvas.drawColor(0x0);

        RectF cutArea = new RectF(leftTopPoint.x, leftTopPoint.y,
                rightBottomPoint.x, rightBottomPoint.y);

        canvas.save();
        // XOR against the full clip leaves only the area outside cutArea drawable, so the
        // translucent black fill covers all but the rectangle; save and restore limit that clip to
        // the fill.
        canvas.clipRect(cutArea, Region.Op.XOR);

        canvas.drawColor(Color.parseColor("#9a000000"));
        canvas.restore();

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(cutArea,paint);

        paint.setColor(Color.RED);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(leftTopPoint.x, leftTopPoint.y, circleRadius, paint);
        // Top-right and bottom-left are not stored; each takes its x from one point and its y from
        // the other, as in the edge lines and hitRightTop/hitLeftBottom.
        canvas.drawCircle(rightBottomPoint.x, leftTopPoint.y, circleRadius, paint);
        canvas.drawCircle(leftTopPoint.x, rightBottomPoint.y, circleRadius, paint);
        canvas.drawCircle(rightBottomPoint.x, rightBottomPoint.y, circleRadius, paint);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(leftTopPoint.x, leftTopPoint.y, rightBottomPoint.x, leftTopPoint.y, paint);
        canvas.drawLine(rightBottomPoint.x, leftTopPoint.y, rightBottomPoint.x, rightBottomPoint.y, paint);
        canvas.drawLine(rightBottomPoint.x, rightBottomPoint.y, leftTopPoint.x, rightBottomPoint.y, paint);
        canvas.drawLine(leftTopPoint.x, rightBottomPoint.y, leftTopPoint.x, leftTopPoint.y, paint);

    }

    /**
     * Square box test: both axis distances must be under HIT_RADIUS; the other corner tests work
     * the same way.
     */
    private boolean hitLeftTop(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        if (Math.abs(touchX - leftTopPoint.x) < HIT_RADIUS
                && Math.abs(touchY - leftTopPoint.y) < HIT_RADIUS) {
            return true;
        }
        return false;
    }

    private boolean hitRightBottom(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        if (Math.abs(touchX - rightBottomPoint.x) < HIT_RADIUS
                && Math.abs(touchY - rightBottomPoint.y) < HIT_RADIUS) {
            return true;
        }

        return false;
    }

    float lastTouchX = 0;
    float lastTouchY = 0;

    /**
     * ACTION_DOWN tests handles in a fixed order: top-left, bottom-right, inner area, top-right,
     * bottom-left. Where a small rectangle makes boxes overlap, the earlier one wins, and a hit
     * returns true before the gesture detector sees the down. A down that hits nothing falls
     * through to View.onTouchEvent; if that returns false, the rest of that gesture is not
     * delivered here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean result = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // 命中拖动区域时直接消费事件,不交给手势识别
                if (hitLeftTop(event)) {
                    touchState = TouchState.LeftTopDrag;
                    return result;
                } else if (hitRightBottom(event)) {
                    touchState = TouchState.RightBottomDrag;
                    return result;
                } else if (hitInside(event)) {
                    touchState = TouchState.Moving;
                    return result;
                } else if (hitRightTop(event)) {
                    touchState = TouchState.RightTopDrag;
                    return result;
                } else if (hitLeftBottom(event)) {
                    touchState = TouchState.LeftBottomDrag;
                    return result;
                }

                break;
            case MotionEvent.ACTION_UP:
                touchState = TouchState.Idle;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                float dy = event.getY() - lastTouchY;
                if (touchState == TouchState.LeftTopDrag) {
                    moveLeftTop(dx, dy);
                } else if (touchState == TouchState.RightBottomDrag) {
                    moveRightBottom(dx, dy);
                } else if (touchState == TouchState.Moving) {
                    moveWhole(dx, dy);
                } else if(touchState == TouchState.LeftBottomDrag){
                    moveLeftBottom(dx, dy);
                }else if(touchState == TouchState.RightTopDrag){
                    moveRightTop(dx, dy);
                }
                // Advances even when the move method refused the step, so a refused delta is lost
                // rather than added to the next one.
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
        }

        if (!gestureDetector.onTouchEvent(event)) {
            result = super.onTouchEvent(event);
        } 
        return result;
    }

    /**
     * Moves the top-right corner by changing rightBottomPoint.x and leftTopPoint.y together while
     * the bottom-left stays fixed; checks and clamps follow moveLeftTop.
     */
    private void moveRightTop(float dx, float dy) {
        float x = rightBottomPoint.x + dx;
        float y = leftTopPoint.y + dy;

        float horizon = Math.abs(x - leftTopPoint.x);
        float vertical = Math.abs(y - rightBottomPoint.y);

        if(isDominantAxis(vertical, horizon)){
            return;
        }

        if (Math.abs(x - leftTopPoint.x) < ApplicationContext.dWidth/2 || Math.abs(y - rightBottomPoint.y) < ApplicationContext.dWidth/2) {
            return;
        }

        rightBottomPoint.x = x;
        leftTopPoint.y = y;


        if (rightBottomPoint.x < 0) {
            rightBottomPoint.x = 0;
        }

        if (leftTopPoint.y < 0) {
            leftTopPoint.y = 0;
        }
        if (leftTopPoint.y > ((ViewGroup) getParent()).getHeight()) {
            leftTopPoint.y = ((ViewGroup) getParent()).getHeight();
        }

        if (rightBottomPoint.x > ((ViewGroup) getParent()).getWidth()) {
            rightBottomPoint.x = ((ViewGroup) getParent()).getWidth();
        }
        // Keeps the left and bottom edges: width 400 and height 300 give side 300, so right
        // becomes left + 300.
        if(isSquare) {
            float side = Math.min(rightBottomPoint.x - leftTopPoint.x, rightBottomPoint.y - leftTopPoint.y);
            rightBottomPoint.x = leftTopPoint.x + side;
            leftTopPoint.y = rightBottomPoint.y - side;
        }
        invalidate();
    }

    /**
     * Moves the bottom-left corner through leftTopPoint.x and rightBottomPoint.y while the
     * top-right stays fixed; squaring keeps the right and top edges.
     */
    private void moveLeftBottom(float dx, float dy) {
        float x = leftTopPoint.x + dx;
        float y = rightBottomPoint.y + dy;

        float horizon = Math.abs(x - rightBottomPoint.x);
        float vertical = Math.abs(y - leftTopPoint.y);

        if(isDominantAxis(vertical, horizon)){
            return;
        }

        if (Math.abs(x - rightBottomPoint.x) < ApplicationContext.dWidth/2 || Math.abs(y - leftTopPoint.y) < ApplicationContext.dWidth/2) {
            return;
        }

        leftTopPoint.x = x;
        rightBottomPoint.y = y;


        if (leftTopPoint.x < 0) {
            leftTopPoint.x = 0;
        }

        if (rightBottomPoint.y < 0) {
            rightBottomPoint.y = 0;
        }
        if (rightBottomPoint.y > ((ViewGroup) getParent()).getHeight()) {
            rightBottomPoint.y = ((ViewGroup) getParent()).getHeight();
        }

        if (leftTopPoint.x > ((ViewGroup) getParent()).getWidth()) {
            leftTopPoint.x = ((ViewGroup) getParent()).getWidth();
        }
        if(isSquare) {
            float side = Math.min(rightBottomPoint.x - leftTopPoint.x, rightBottomPoint.y - leftTopPoint.y);
            leftTopPoint.x = rightBottomPoint.x - side;
            rightBottomPoint.y = leftTopPoint.y + side;
        }
        invalidate();
    }

    private boolean hitLeftBottom(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        if (Math.abs(touchX - leftTopPoint.x) < HIT_RADIUS
                && Math.abs(touchY - rightBottomPoint.y) < HIT_RADIUS) {
            return true;
        }
        return false;
    }

    private boolean hitRightTop(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        if (Math.abs(touchX - rightBottomPoint.x) < HIT_RADIUS
                && Math.abs(touchY - leftTopPoint.y) < HIT_RADIUS) {
            return true;
        }

        return false;
    }

    /**
     * Shifts the whole rectangle without resizing, testing each axis alone against this view's
     * size, not the parent's. A horizontal step applies only if the new left stays above 0 and
     * below getWidth() minus the width: a 400 px rectangle in a 1080 px view needs left between 0
     * and 680, exclusive. A step that would cross is dropped whole, so the rectangle stops short
     * of the edge while the other axis can still move.
     */
    protected void moveWhole(float dx, float dy) {
        float left = leftTopPoint.x + dx;
        float top = leftTopPoint.y + dy;
        float right = rightBottomPoint.x + dx;
        float bottom = rightBottomPoint.y + dy;

        float marginX = rightBottomPoint.x - leftTopPoint.x;
        float marginY = rightBottomPoint.y - leftTopPoint.y;

        //除去边缘位置
        if(left>0 && left<getWidth()-marginX){
            rightBottomPoint.x = right;
            leftTopPoint.x = left;
        } else if(left>0 && left>=getWidth()-marginX){
            float width = getWidth() - marginX;
        }

        if(top>0 && top<getHeight()-marginY){
            rightBottomPoint.y = bottom;
            leftTopPoint.y = top;
        } else if(top>0 && top>=getHeight()-marginY){
            float height = getHeight();
        }
        invalidate();
    }

    /**
     * The inner area is inset by HIT_RADIUS on every side, so a rectangle 200 px or less wide or
     * tall has none and cannot be moved whole.
     */
    private boolean hitInside(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        if (touchX > leftTopPoint.x + HIT_RADIUS
                && touchX < rightBottomPoint.x - HIT_RADIUS
                && touchY > leftTopPoint.y + HIT_RADIUS
                && touchY < rightBottomPoint.y - HIT_RADIUS) {
            return true;
        }

        return false;
    }

    CutListener cutListener;

    public CutListener getOnCutListener() {
        return cutListener;
    }

    public void setOnCutImageListener(CutListener listener) {
        cutListener = listener;
    }

    public PointF getLeftTopPointF() {
        return leftTopPoint;
    }

    public PointF getRightBottomPointF() {
        return rightBottomPoint;
    }

}
