/*
 * Draws the bubble behind the text: white fills for the rounded rect and the tail, then one dark
 * outline around both with no seam where they meet. BubbleEditLayout owns the paths and passes
 * them in before invalidating this view. init must run first to create the paints.
 */
package com.ixtedex.lormeza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class ViewCanvas extends View {

	Path ovalPath = new Path();
	Path tailPath = new Path();
	Path clipOvalPath = new Path();
	Paint tailPaint;
	Paint ovalPaint;
	Paint clearPaint;
	Paint strokePaint;
	BubbleEditLayout owner;

	public ViewCanvas(Context context) {
		super(context);
	}

	public ViewCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(BubbleEditLayout owner) {
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		initPaints();
		this.owner = owner;
	}

	private void initPaints() {
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		strokePaint = new Paint();
		strokePaint.setStrokeWidth(5f);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(getResources().getColor(android.R.color.background_dark));
		// All three outline paints are one shared 5px stroke object.
		ovalPaint = tailPaint = strokePaint;
	}

	public void updateEditTextOval(Path ovalPath) {
		this.ovalPath = ovalPath;
	}

	public void updateEditTextClipPathOval(Path ovalPath) {
		this.clipOvalPath = ovalPath;
	}

	public void updateTail(Path tailPath) {
		this.tailPath = tailPath;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// Clears the previous frame first; any exception below is printed and ends the rest of
			// this pass.
			canvas.drawPaint(clearPaint);
			canvas.save();
			canvas.clipPath(ovalPath);
			canvas.drawColor(Color.parseColor("#FFFFFF"));
			canvas.restore();
			canvas.save();
			canvas.clipPath(tailPath);
			canvas.drawColor(Color.parseColor("#FFFFFF"));
			canvas.restore();
			// The tail outline is clipped to the outside of the inset rect, so it stops at the
			// bubble's edge. The bubble outline is clipped to the outside of the tail, so no line
			// crosses the join.
			canvas.save();
			canvas.clipPath(clipOvalPath, Region.Op.XOR);
			canvas.drawPath(tailPath, tailPaint);
			canvas.restore();
			canvas.save();
			canvas.clipPath(tailPath, Region.Op.XOR);
			canvas.drawPath(ovalPath, ovalPaint);
			canvas.restore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class OvalTag {
		String value = "b";
	}

	private class ClipTag {
		String value = "c";
	}
}
