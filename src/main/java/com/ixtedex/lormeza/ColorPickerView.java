package com.ixtedex.lormeza;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour palette: hue runs left to right; the upper half fades from white to the full colour,
 * the lower half from the full colour to black. Touching it reports the colour under the finger.
 */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	private final int prefHeight, prefWidth;
	private final Paint huePaint = new Paint();
	private final Paint shadePaint = new Paint();
	private OnColorChangedListener mListener;

	public ColorPickerView(Context context, int height, int width) {
		super(context);
		prefHeight = height;
		prefWidth = width;
	}

	public void setmListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(prefWidth, widthMeasureSpec), resolveSize(prefHeight, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			hues[i] = Color.HSVToColor(new float[] { i * 60 % 360, 1f, 1f });
		}
		hues[6] = hues[0];
		huePaint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
		shadePaint.setShader(new LinearGradient(0, 0, 0, h, new int[] { Color.WHITE, Color.TRANSPARENT, Color.BLACK },
				null, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
		canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
	}

	/** The colour at (x, y) of a palette of the given size. */
	public static int colorAt(float x, float y, int width, int height) {
		float hue = Math.max(0, Math.min(1, x / width)) * 360 % 360;
		float fy = Math.max(0, Math.min(1, y / height));
		if (fy < 0.5f) {
			return Color.HSVToColor(new float[] { hue, fy * 2, 1f });
		}
		return Color.HSVToColor(new float[] { hue, 1f, (1 - fy) * 2 });
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mListener != null && getWidth() > 0 && getHeight() > 0) {
			mListener.onColorChanged(colorAt(event.getX(), event.getY(), getWidth(), getHeight()));
		}
		return true;
	}
}
