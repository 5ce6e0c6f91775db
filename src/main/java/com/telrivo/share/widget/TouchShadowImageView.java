/*
 * ImageView drawn clipped to corners of radius 2 dp, with a translucent dark overlay while
 * pressed. Every constructor switches the view to a software layer, so clipPath is drawn through
 * the software renderer. The press shade is set on ACTION_DOWN and cleared on up or cancel, or
 * once the finger moves more than 30 px along either axis. Smaller moves are consumed here without
 * reaching ImageView.
 */
package com.telrivo.share.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchShadowImageView extends ImageView{
	
	
	public  TouchShadowImageView(Context context){
		super(context);
		useSoftwareLayer();
	}
	public  TouchShadowImageView(Context context, AttributeSet attrs){
		super(context,attrs);
		useSoftwareLayer();
	}
	public TouchShadowImageView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		useSoftwareLayer();
	}
	
	private void useSoftwareLayer() {
	    setLayerType(LAYER_TYPE_SOFTWARE, null);
	}
	private int dpToPx(int dp){
		
		float density=getContext().getResources().getDisplayMetrics().density;
		// Adds 0.5 to round to the nearest pixel: 2 dp at density 2.75 gives 5.5 + 0.5 = 6.
		return (int)((float)dp*density+0.5f);
		
	}
	Path clipPath=new Path();
	RectF rect=new RectF();
	@Override
	protected void onDraw(Canvas canvas) {

		try {
			rect.set(0, 0, this.getWidth(), this.getHeight());
			clipPath.reset();
			clipPath.addRoundRect(rect, dpToPx(2), dpToPx(2), Path.Direction.CW);

			canvas.clipPath(clipPath, Region.Op.INTERSECT);
			super.onDraw(canvas);
			if (pressed) {
				canvas.drawColor(Color.parseColor("#21000000"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			super.onDraw(canvas);
		}

	}
	private float downX;
	private float downY;
	private boolean pressed=false;
	private double pressTime=0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result=false;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			pressTime=System.currentTimeMillis();
			pressed=true;
			invalidate();
			
			downX=event.getX();
			downY=event.getY();
			result=super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed=false;
			invalidate();
			result=super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			float x=event.getX();
			float y=event.getY();
			// moving far enough cancels the pressed shade
			if(Math.abs(downX-x)>30||Math.abs(downY-y)>30){
				pressed=false;
				invalidate();
				result=super.onTouchEvent(event);

			}else{
				// Returns true without calling super, so ImageView never sees moves within the
				// threshold.
				result=true;
			}
			break;
		default:
			result=super.onTouchEvent(event);
			
		}
		return result;

	}

}
