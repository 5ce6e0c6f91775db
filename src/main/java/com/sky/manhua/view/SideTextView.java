/*
 * An EditText that can draw an outline around its text by painting it twice. With side-line mode
 * on, onDraw sets TextView's private current text and hint colours to sideColor by reflection and
 * draws with stroke width 2. It then restores realTextColor and realHintTextColor and draws again
 * on top with stroke width 0. Those reflected fields are overwritten on every outlined draw, so
 * the visible colours must be set with setRealTextColor and setRealHintTextColor.
 */
package com.sky.manhua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class SideTextView extends EditText {

	private TextPaint paint = null;
	private boolean isSideLine = false;
	int sideColor = Color.BLACK;
	int realTextColor = Color.WHITE;
	int realHintTextColor = Color.WHITE;

	Field curTextColorField;
	Field curHintTextColorField;

	public SideTextView(Context context) {
		super(context);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		paint = getPaint();
	}

	public SideTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = getPaint();
	}

	public SideTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = getPaint();
	}

	public void setIsSideLine(boolean isSideLine) {
		this.isSideLine = isSideLine;
	}

	public void setRealTextColor(int realTextColor) {
		this.realTextColor = realTextColor;
	}

	public void setRealHintTextColor(int realHintTextColor) {
		this.realHintTextColor = realHintTextColor;
	}

	public void setSideColor(int sideColor) {
		this.sideColor = sideColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		if (isSideLine) {
			// 先用描边颜色加粗绘制一次，再恢复真实颜色正常绘制
			try {
				// The fields are looked up on every draw. If the lookup fails, the set calls below
				// throw and are caught, and both passes keep the colours already in place.
				curTextColorField = TextView.class
						.getDeclaredField("mCurTextColor");
				curHintTextColorField = TextView.class
						.getDeclaredField("mCurHintTextColor");
				curTextColorField.setAccessible(true);
				curHintTextColorField.setAccessible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The wider stroke makes the first pass extend past the glyph edges, so it shows as a
			// border around the second pass.
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			try {
				curTextColorField.set(this, sideColor);
				curHintTextColorField.set(this, sideColor);
			} catch (Exception e1) {
			}
			super.onDraw(canvas);
			try {
				curTextColorField.set(this, realTextColor);
				curHintTextColorField.set(this, realHintTextColor);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stroke width 0 makes the second pass a plain fill, and fake bold is switched off as
			// well.
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setFakeBoldText(false);
		}
		// This call always runs: without side-line mode the text is drawn once as normal, and with
		// it the text is drawn over the outline.
		super.onDraw(canvas);
	}
}
