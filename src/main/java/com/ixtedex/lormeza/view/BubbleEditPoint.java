/*
 * Draggable handle for the bubble's tail tip. It draws a red dot while unlocked, turns each drag
 * into layout edits on its parent BubbleEditLayout, and records its own bounds in that layout's
 * bean on every non-empty layout. setParant must be called before it is laid out or touched, since
 * both paths use the parent.
 */
package com.ixtedex.lormeza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixtedex.lormeza.LormezaMakerActivity;

public class BubbleEditPoint extends View implements View.OnTouchListener {
	BubbleEditLayout layout;
	Paint circlePaint = new Paint();
	Paint clearPaint = new Paint();
	public float lastX;
	public float lastY;
	private boolean imageLocked = false;

	public BubbleEditPoint(Context context) {
		super(context);
		initPoint();
	}

	public BubbleEditPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPoint();
	}

	private void initPoint() {
		// Drawn in software, where the CLEAR transfer mode used in onDraw wipes the view's pixels.
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		setOnTouchListener(this);
		setClickable(true);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public void setParant(BubbleEditLayout layout) {
		this.layout = layout;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!imageLocked) {
			circlePaint.setColor(Color.RED);
			// The radius is a quarter of the width, so the dot spans half the view.
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 4, circlePaint);
		} else {
			 canvas.drawPaint(clearPaint);
		}
	}

	/**
	 * Locking detaches the touch listener, so the point can no longer be dragged.
	 */
	public void setImageLock(boolean lock) {
		this.imageLocked = lock;
		if (!lock) {
			setOnTouchListener(this);
			setClickable(true);
		} else {
			setOnTouchListener(null);
			setClickable(false);
		}

		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!(l == 0 && t == 0 && r == 0 && b == 0)) {
				layout.bean.setPointViewLeft(l);
				layout.bean.setPointViewTop(t);
				layout.bean.setPointViewRight(r);
				layout.bean.setPointViewBottom(b);
			
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (layout.scrollView != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				layout.scrollView.requestDisallowInterceptTouchEvent(false);// let the scroll view scroll again
			} else if (!imageLocked) {
				layout.scrollView.requestDisallowInterceptTouchEvent(true);// keep the scroll view from taking the drag
			}
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			LormezaMakerActivity.isTouch = false;
			break;
		case MotionEvent.ACTION_DOWN:
			LormezaMakerActivity.isTouch = true;
			layout.updateAllBounds();
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - lastX;
			float dy = event.getRawY() - lastY;
			layout.updatelayoutX((int)dx);
			layout.updateLayoutY((int)dy);
			layout.updateView();
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		}
		return true;
	}


}
