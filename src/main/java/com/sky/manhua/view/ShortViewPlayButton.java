/*
 * Custom view that draws one drawable resource, loaded in the constructor, centered at its
 * intrinsic size without scaling.
 */
package com.sky.manhua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.telrivo.android.R;

public class ShortViewPlayButton extends View
{

	Drawable playIcon;

	public ShortViewPlayButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.playIcon = getContext().getResources().getDrawable(R.drawable.play_btn_common);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Draw the icon centered in the view
		canvas.save();
		// Uses integer halves: a 100-wide view with a 40-wide icon shifts right by 50 - 20 = 30.
		canvas.translate(this.getWidth() / 2 - this.playIcon.getIntrinsicWidth() / 2, this.getHeight() / 2 - this.playIcon.getIntrinsicHeight() / 2);

		if (this.playIcon != null)
		{
			// Bounds start at the origin because the canvas is already translated.
			playIcon.setBounds(0, 0, playIcon.getIntrinsicWidth(), playIcon.getIntrinsicHeight());
			this.playIcon.draw(canvas);
		}
		canvas.restore();
	}

}
