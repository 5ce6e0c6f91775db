package com.torbevia.constants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The mask being edited: a finger paints it (flag 0, translucent red), erases it (1) or moves it
 * (2) on the bitmap given to init.
 */
public class PaintImageView extends ImageView {
	private Bitmap bitmap;
	private Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int paintFlag = 0;
	private float lastX, lastY;

	public PaintImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(20 * DisplayUtils.DISPLAY_FDENSITY);
	}

	public void init(Bitmap mutableBitmap) {
		bitmap = mutableBitmap;
		canvas = new Canvas(bitmap);
		setImageBitmap(bitmap);
	}

	public void setPaintFlag(int flag) {
		paintFlag = flag;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** One touch event on the editing area, in this view's coordinates. */
	public void touch(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_MOVE && canvas != null) {
			if (paintFlag == 2) {
				setTranslationX(getTranslationX() + x - lastX);
				setTranslationY(getTranslationY() + y - lastY);
				return;
			}
			paint.setColor(0x70ff0000);
			paint.setXfermode(new PorterDuffXfermode(paintFlag == 1 ? PorterDuff.Mode.CLEAR : PorterDuff.Mode.SRC));
			canvas.drawLine(lastX - getTranslationX(), lastY - getTranslationY(), x - getTranslationX(), y - getTranslationY(), paint);
			invalidate();
		}
		lastX = x;
		lastY = y;
	}
}
