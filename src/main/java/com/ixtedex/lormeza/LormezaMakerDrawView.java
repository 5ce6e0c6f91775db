/*
 * A drawing surface that paints finger strokes into an offscreen ARGB_8888 bitmap and copies that
 * bitmap to the screen in onDraw. Each ACTION_DOWN starts a Stroke holding a new Path and the
 * current paint's colour, width and alpha. Each ACTION_MOVE extends that path, widens a bounding
 * box, wipes the bitmap and replays every stroke. getmBitmap crops the bitmap to that box and
 * records the crop's corner for getOffsetPoint, while DrawListener is told of finished strokes and
 * of clears.
 */
package com.ixtedex.lormeza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.sky.manhua.tool.AppUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongCall")
/**
 * canvasView
 */
public class LormezaMakerDrawView extends View {

	// 画布
	Bitmap bitmap = null;
	Canvas canvas = null;

	public enum PaintTool {
		// 路径画笔
		PEN,
		// 橡皮擦
		Eraser
	};

	public Paint mCurrentPaint = null;
	public Paint mEraserPan = null;
	public Paint mPenPaint = null;
	/**
	 * Bounding box of ACTION_MOVE points. A minimum of 0 counts as unset, so the first move
	 * replaces it, and clearCanvas puts all four back to 0.
	 */
	private float maxX, maxY, minX, minY;
	private int minSize = CanvasSizeUtil.getMinWH(getContext());

	/**
	 * Saved at ACTION_DOWN, so changing the paint later leaves strokes already made looking as
	 * they were drawn.
	 */
	private class Stroke {
		public Path path;
		public float width;
		public int alpha;
		public int color;

	}

	/**
	 * Top-left corner of the last crop in bitmap pixels. It stays 0,0 until getmBitmap crops.
	 */
	int[] offsetPoint = new int[2];

	public Paint getmEraserPan() {
		return mEraserPan;
	}

	public Paint getmCurrentPaint() {
		return mCurrentPaint;
	}

	public Paint getmPenPaint() {
		return mPenPaint;
	}

	// Crops the drawn area (padded when smaller than minSize) and records its
	// top-left corner in offsetPoint
	public Bitmap getmBitmap() {
		Bitmap newBitmap;
		if (bitmap.getHeight() == -1 || bitmap.getWidth() == -1) {
			newBitmap = bitmap;
		} else {
			int strokewidth = AppUtils.dip2px(getContext(),
					mPenPaint.getStrokeWidth());
			int x_min = 0, y_min = 0, x_max = 0, y_max = 0;
			Point A = new Point();
			Point B = new Point();

			// For a narrow drawing, a minSize-wide window is centred on it. With minSize 300, minX
			// 500 and maxX 600, the centre is 550, so x_min = 400 and x_max = 700.
			if (maxX - minX < minSize) {
				int center_x = (int) ((maxX + minX) / 2);
				if (center_x - (minSize / 2) < 0) {
					x_min = 0;
				} else {
					x_min = center_x - (minSize / 2);
				}
				if ((minSize / 2) + center_x > bitmap.getWidth()) {
					x_max = bitmap.getWidth();
				} else {
					x_max = center_x + (minSize / 2);
				}

				// A window clamped to the left edge is widened by another minSize to the right.
				// One clamped to the right edge instead moves x_min back to the width minus
				// minSize.
				if (x_min == 0) {
					x_max += minSize;
				} else if (x_max == bitmap.getWidth()) {
					x_min = bitmap.getWidth() - minSize;
				}

			} else {
				// For a wide drawing, each side is padded by half the converted stroke width and
				// clamped to the bitmap. minX 100, maxX 700 and a strokewidth of 60 give 70 and
				// 730.
				x_min = (int) (minX - strokewidth / 2) < 0 ? 0
						: (int) (minX - strokewidth / 2);
				x_max = (int) (maxX + strokewidth / 2) > bitmap.getWidth() ? bitmap
						.getWidth() : (int) (maxX + strokewidth / 2);

			}

			if (maxY - minY < minSize) {
				int center_y = (int) ((maxY + minY) / 2);
				if (center_y - (minSize / 2) < 0) {
					y_min = 0;
				} else {
					y_min = center_y - (minSize / 2);
				}
				if ((minSize / 2) + center_y > bitmap.getHeight()) {
					y_max = bitmap.getHeight();
				} else {
					y_max = (minSize / 2) + center_y;
				}

				if (y_min == 0) {
					y_max += minSize;
				} else if (y_max == bitmap.getHeight()) {
					y_min = bitmap.getHeight() - minSize;
				}

			} else {
				y_min = (int) (minY - strokewidth / 2) < 0 ? 0
						: (int) (minY - strokewidth / 2);
				y_max = (int) (maxY + strokewidth / 2) > bitmap.getHeight() ? bitmap
						.getHeight() : (int) (maxY + strokewidth / 2);

			}
			A.x = x_min;
			A.y = y_min;
			B.x = x_max;
			B.y = y_max;
			newBitmap = Bitmap.createBitmap(bitmap, Math.abs(A.x),
					Math.abs(A.y), Math.abs(B.x - A.x), Math.abs(B.y - A.y));
			offsetPoint[0] = A.x;
			offsetPoint[1] = A.y;

		}

		return newBitmap;
	}

	public int[] getOffsetPoint() {
		return offsetPoint;
	}

	List<Stroke> strokes = new ArrayList<Stroke>();
	private Path currentPath;
	DrawListener listener;

	public LormezaMakerDrawView(Context context, int widthPixels,
			int heightPixels, DrawListener listener) {
		super(context);
		this.listener = listener;
		bitmap = Bitmap.createBitmap(widthPixels, heightPixels,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas();
		canvas.setBitmap(bitmap);

		currentPath = new Path();

		// SRC mode replaces the pixels under the stroke instead of blending with them. Round joins
		// and caps smooth the corners and ends of the path.
		mPenPaint = new Paint(Paint.DITHER_FLAG);
		mPenPaint.setColor(Color.BLACK);
		mPenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		mPenPaint.setStyle(Paint.Style.STROKE);
		mPenPaint.setStrokeWidth(20);
		mPenPaint.setStrokeJoin(Paint.Join.ROUND);
		mPenPaint.setStrokeCap(Paint.Cap.ROUND);

		// A transparent colour with SRC writes transparent pixels, which is how the eraser removes
		// ink.
		mEraserPan = new Paint(Paint.DITHER_FLAG);
		mEraserPan.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		mEraserPan.setColor(Color.TRANSPARENT);
		mEraserPan.setStyle(Paint.Style.STROKE);
		mEraserPan.setStrokeWidth(20);
		mEraserPan.setStrokeJoin(Paint.Join.ROUND);
		mEraserPan.setStrokeCap(Paint.Cap.ROUND);

		setCurrentPaint(PaintTool.PEN);

		canvas.drawBitmap(bitmap, new Matrix(), mCurrentPaint);
	}

	public void setCurrentPaint(PaintTool tool) {
		switch (tool) {
		case PEN:
			mCurrentPaint = mPenPaint;
			break;
		case Eraser:
			mCurrentPaint = mEraserPan;
			break;
		}
	}

	public void clearCanvas() {
		listener.onClear();
		strokes.clear();
		maxX = maxY = minX = minY = 0;
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		invalidate();
	}

	/**
	 * Strokes are replayed in order, each first loading its saved colour, width and alpha into
	 * mCurrentPaint. Later strokes, eraser ones included, therefore cover earlier ones.
	 */
	public void drawPath() {

		for (Stroke stroke : strokes) {
			mCurrentPaint.setColor(stroke.color);
			mCurrentPaint.setStrokeWidth(stroke.width);
			mCurrentPaint.setAlpha(stroke.alpha);
			canvas.drawPath(stroke.path, mCurrentPaint);
		}

	}

	float lastX, lastY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			Path newPath = new Path();
			Stroke newStroke = null;
			try {
				newStroke = new Stroke();
			} catch (Exception e) {
				clearCanvas();
				newStroke = new Stroke();
			} catch (OutOfMemoryError e) {
				clearCanvas();
				newStroke = new Stroke();
			}

			newStroke.path = newPath;
			newStroke.alpha = mCurrentPaint.getAlpha();
			newStroke.color = mCurrentPaint.getColor();
			newStroke.width = mCurrentPaint.getStrokeWidth();
			strokes.add(newStroke);

			currentPath = newPath;
			currentPath.moveTo(x, y);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only moves update the bounding box, so a tap with no movement leaves it unchanged.
			if (event.getX() < minX || minX == 0) {
				minX = event.getX();
			}
			if (event.getY() < minY || minY == 0) {
				minY = event.getY();
			}
			if (event.getY() > maxY) {
				maxY = event.getY();
			}
			if (event.getX() > maxX) {
				maxX = event.getX();
			}

			// The previous point is the control point and the touch point is the end, so each
			// segment runs straight from the last point to the new one.
			currentPath.quadTo(lastX, lastY, x, y);
			lastX = x;
			lastY = y;
			// The whole bitmap is cleared and every stroke redrawn on each move, so the cost of a
			// move grows with the number of strokes.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			drawPath();

			break;
		case MotionEvent.ACTION_UP:
			listener.onDraw();
			break;
		}

		invalidate();

		// Consuming every event keeps ACTION_MOVE and ACTION_UP coming to this view.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	public interface DrawListener {
		void onDraw();

		void onClear();
	}
}
