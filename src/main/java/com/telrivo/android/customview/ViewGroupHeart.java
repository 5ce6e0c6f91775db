/*
 * Hosts heart icons that either fill the group or sit at explicit positions, and builds the heart
 * views and their rise-or-fall fade animations. Measuring and layout read each child's tags. A
 * child with no plain tag fills the group. A tagged child is sized from its width and height keyed
 * tags, or as a 36 dp square, and is placed at the {left, top} stored as its plain tag. The nested
 * factory creates red and grey heart ImageViews and returns AnimatorSets that the caller must
 * start.
 */
package com.telrivo.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrivo.android.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sky.manhua.tool.AppUtils;

public class ViewGroupHeart extends ViewGroup {

    ObjectAnimator redHeartAnimator;
    ObjectAnimator greyHeartAnimator;
    AnimatorSet heartAnimatorSet;
    public ViewGroupHeart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Keyed tags and the plain tag are separate slots. The keyed size tags only matter once a
     * plain tag is set, and both must be present, or the child gets a fixed 36 dp square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	for (int i = 0; i < getChildCount(); i++) {
    		if (getChildAt(i).getTag() == null) {
    			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
    		}else if(getChildAt(i).getTag(R.string.tag_height)!= null && getChildAt(i).getTag(R.string.tag_width)!= null){
    			try {
    				getChildAt(i).measure(
							MeasureSpec.makeMeasureSpec(
									(Integer) getChildAt(i).getTag(R.string.tag_width), MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(
									(Integer) getChildAt(i).getTag(R.string.tag_height), MeasureSpec.EXACTLY));
				} catch (Exception e) {
					// A keyed size tag that is not an Integer throws before measure runs, so that
					// child keeps its previous measurement.
					e.printStackTrace();
				}
    		}else{
    			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(AppUtils.dip2px(getContext(), 36), MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(AppUtils.dip2px(getContext(), 36), MeasureSpec.EXACTLY));
    		}
    	}
    	// View's default measuring then sizes the group itself from the parent's specs, so the
    	// children never affect its size.
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	for (int i = 0; i < getChildCount(); i++) {
    		if (getChildAt(i).getTag() == null) {
    			getChildAt(i).layout(0, 0, r - l, b - t);
    		} else {
    			// tagged children carry their {left, top} position as an int[]
    			View v = getChildAt(i);
    			// The plain tag must be an int[] with at least two entries, or layout throws. The
    			// child keeps its measured size at that offset.
    			int[] tag = (int[]) v.getTag();
    			getChildAt(i).layout(tag[0], tag[1], tag[0] + v.getMeasuredWidth(), tag[1] + v.getMeasuredHeight());
    		}
    	}
    }
    
    public static class HeartViewFactory{
        public static ImageView getRedHeartView(Context context) {
        	ImageView view = new ImageView(context);
        	view.setBackgroundResource(R.drawable.transparent_background);
    		view.setImageResource(R.drawable.like_big);
    		// FIT_XY stretches the image to whatever bounds layout gives, for example the 36 dp
    		// square.
    		view.setScaleType(ImageView.ScaleType.FIT_XY);
        	return view;
        }
        
    	public static ImageView getGrayHeartView(Context context) {
    		ImageView view = new ImageView(context);
    		view.setBackgroundResource(R.color.transparent);
    		view.setImageDrawable(context.getResources().getDrawable(R.drawable.unlike_b));
    		return view;
    	}
    	
    	/**
    	 * The rise from translationY 0 to -240 px, the fade from 1 to 0 and the -25 degree wobble
    	 * all start together and last 600 ms. The wobble's 200 ms run plays three times,
    	 * reversing, so the +25 degree wobble chained after it starts at 600 ms and ends at 1200
    	 * ms.
    	 */
    	public static AnimatorSet getRedHeartAnimation(View view) {
    		AnimatorSet heartAnimatorSet = new AnimatorSet();
        	ObjectAnimator redHeartAnimator01 = ObjectAnimator.ofFloat(view, "translationX", 0,0);
        	redHeartAnimator01.setDuration(600);
        	ObjectAnimator redHeartAnimator02 = ObjectAnimator.ofFloat(view, "translationY", 0,  -240);
        	redHeartAnimator02.setDuration(600);
        	ObjectAnimator redHeartAnimator03 = ObjectAnimator.ofFloat(view, "alpha", 1,0);
        	redHeartAnimator03.setDuration(600);
        	ObjectAnimator redHeartAnimator04 = ObjectAnimator.ofFloat(view, "rotation", 0,  25);
        	redHeartAnimator04.setRepeatMode(ObjectAnimator.REVERSE);
        	redHeartAnimator04.setRepeatCount(2);
        	redHeartAnimator04.setDuration(200);
        	ObjectAnimator redHeartAnimator05 = ObjectAnimator.ofFloat(view, "rotation", 0,  -25);
        	redHeartAnimator05.setDuration(200);
        	redHeartAnimator05.setRepeatMode(ObjectAnimator.REVERSE);
        	redHeartAnimator05.setRepeatCount(2);
        	heartAnimatorSet.play(redHeartAnimator01).with(redHeartAnimator02);
        	heartAnimatorSet.play(redHeartAnimator02).with(redHeartAnimator03);
        	heartAnimatorSet.play(redHeartAnimator03).with(redHeartAnimator05);
        	heartAnimatorSet.play(redHeartAnimator04).after(redHeartAnimator05);
        	return heartAnimatorSet;
    	}
    	
    	/**
    	 * The grey heart drops from 240 px above to its resting spot while fading out and growing
    	 * to 1.3 times its size. Every animator runs for 600 ms in parallel.
    	 */
    	public static AnimatorSet getGreyHeartAnimation(View view){
    		AnimatorSet heartAnimatorSet = new AnimatorSet();
    		ObjectAnimator greyHeartAnimator01 = ObjectAnimator.ofFloat(view, "translationX", 0,0);
    		greyHeartAnimator01.setDuration(600);
    		ObjectAnimator greyHeartAnimator02 = ObjectAnimator.ofFloat(view, "translationY", -240, 0);
    		greyHeartAnimator02.setDuration(600);
    		ObjectAnimator greyHeartAnimator03 = ObjectAnimator.ofFloat(view, "alpha", 1,0);
    		greyHeartAnimator03.setDuration(600);
    		ObjectAnimator greyHeartAnimator04 = ObjectAnimator.ofFloat(view, "scaleX", 1,  1.3f);
    		greyHeartAnimator04.setDuration(600);
    		ObjectAnimator greyHeartAnimator05 = ObjectAnimator.ofFloat(view, "scaleY", 1,  1.3f);
    		greyHeartAnimator05.setDuration(600);
    		heartAnimatorSet.play(greyHeartAnimator01).with(greyHeartAnimator02);
    		heartAnimatorSet.play(greyHeartAnimator02).with(greyHeartAnimator03);
    		heartAnimatorSet.play(greyHeartAnimator03).with(greyHeartAnimator04);
    		heartAnimatorSet.play(greyHeartAnimator04).with(greyHeartAnimator05);
    		return heartAnimatorSet;
    	}
    }
}
