package com.ixtedex.lormeza;

import android.view.ViewTreeObserver;

/**
 * Once the drawing paper has its size, puts a drawing view of that size on it with the last used
 * pen, then binds the seek bars and the config panel's animations.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final LormezaMakerDrawingActivity activity;
	private final ConfigLayoutCallback callback;

	public LayoutListener(LormezaMakerDrawingActivity activity, ConfigLayoutCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onGlobalLayout() {
		int width = activity.drawingPaper.getWidth();
		int height = activity.drawingPaper.getHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		activity.drawingPaper.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.drawView = new LormezaMakerDrawView(activity, width, height, callback);
		activity.drawingPaper.addView(activity.drawView);
		activity.drawView.getmPenPaint().setColor(activity.penColor);
		activity.drawView.getmPenPaint().setStrokeWidth(activity.penWidth);
		activity.drawView.getmEraserPan().setStrokeWidth(activity.penWidth);
		activity.drawView.getmPenPaint().setAlpha(255 - activity.penAlpha);
		activity.widthBar.setProgress(activity.penWidth);
		activity.alphaBar.setProgress(activity.penAlpha);
		activity.bindSeekBars();
		activity.initAnimations();
		activity.selectPaintTool(true);
	}
}
