package com.telrivo.android.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The camera's shutter: two black halves that open over the preview and close when a photo is taken. */
public class CutAnimationView extends View {

	public interface EnableStateListener {
		void onEnable();

		void onDisable();
	}

	private final Paint paint = new Paint();
	private float closed = 1f;
	private EnableStateListener listener;
	private ValueAnimator animator;

	public CutAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
	}

	public void setEnableTakePictureListener(EnableStateListener listener) {
		this.listener = listener;
	}

	/** Opens the shutter; taking a picture is possible once it is open. */
	public void open() {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(closed, 0f).setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				closed = (Float) animation.getAnimatedValue();
				invalidate();
				if (closed == 0f && listener != null) {
					listener.onEnable();
				}
			}
		});
		animator.start();
	}

	/** Closes the shutter at once. */
	public void close() {
		if (animator != null) {
			animator.cancel();
		}
		closed = 1f;
		invalidate();
		if (listener != null) {
			listener.onDisable();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = getHeight() / 2f * closed;
		canvas.drawRect(0, 0, getWidth(), half, paint);
		canvas.drawRect(0, getHeight() - half, getWidth(), getHeight(), paint);
	}
}
