/*
 * A vertical scroll container for the comic maker screen that gives its first child an elastic
 * drag when the scroll sits at the top or bottom edge, and that places a floating action menu
 * beside a selected image or text bubble. Touches go through dispatchTouchEvent into
 * commOnTouchEvent, which records the child's bounds on the first edge move, shifts the child, and
 * on release animates it back. The menu is inflated by showImagePopWindow, added to the activity's
 * father layout with an int[] tag of position and kind, and moved later by updatePopWindow.
 * setActivity must be called before a menu is shown or hidden.
 */
package com.sky.manhua.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.telrivo.android.R;
import com.ixtedex.lormeza.LormezaMakerActivity;
import com.ixtedex.lormeza.view.LormezaMakerImage;
import com.ixtedex.lormeza.view.BubbleEditLayout;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.view.mulview.ColorScrollView;

@SuppressLint("NewApi")
public class MakerScrollView extends ColorScrollView {

	public MakerScrollView(Context context) {
		super(context);
	}

	public MakerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// availableWidth is the screen width minus 20dp and is the right limit for the menu's x;
		// only this constructor sets it, so the one-argument constructor leaves it 0.
		availableWidth = AppUtils.getScreenWidth(getContext()) - AppUtils.dip2px(getContext(), 20);
		textPopWindowWidth = AppUtils.dip2px(getContext(), 190);
		imagePopWindowWidth = AppUtils.dip2px(getContext(), 230);
		// The platform over-scroll glow is turned off here so that the manual bounce in
		// commOnTouchEvent is the only edge effect.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		setFocusable(true);
		setClickable(true);
		setLongClickable(true);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Logger.i(logTag, "onLayout");
	}
	
	public static final int IMAGEVIEW = 1;
	public static final int TEXTVIEW = 2;
	/**
	 * Finger travel is divided by this, so a 40px move shifts the content 10px.
	 */
	private static final int TOUCH_MOVE_DIVISOR = 4;
	
	private int popWindowHeight;
	
	/**
	 * These widths are static, so every instance built with attributes overwrites the same values.
	 */
	public static int  textPopWindowWidth;
	public static int  imagePopWindowWidth;
	
	/**
	 * 显示的popWindow 布局文件
	 */
	private View popWindowView;
	
	/**
	 *现在界面上显示的tag
	 */
	private View currentPopTag;
	
	private View contentView;

	private LormezaMakerActivity activity;
	/**
	 * 手指触摸的位置
	 */
	private float lastTouchY;
	
	/**
	 * Defaults to false, so scrollTo does nothing until setCanScroll(true) is called.
	 */
	private boolean canScroll;
	/**
	 * 内容视图拖动前的原始位置
	 */
    private Rect originalBounds = new Rect();
    
    /**
     * Kept in step by onScrollChanged and used as the top visible edge when deciding whether a
     * menu fits above its view.
     */
    private int currentScrollY = 0;
    
    private final String logTag = MakerScrollView.class.getSimpleName();
	private int availableWidth;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			this.contentView = getChildAt(0);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		try {
			// While the activity's static isTouch flag is set, the drag is skipped but the event
			// is still dispatched normally.
			if (LormezaMakerActivity.isTouch) {
				//触摸中时不处理拖动
			}else {
				if (this.contentView == null) {
					return super.dispatchTouchEvent(ev);
				}
				commOnTouchEvent(ev);
			}
			result = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 拖动 页面 效果
	 * @param ev
	 */
	public void commOnTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			if (isNeedAnimation()) {
				animation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			final float preY = lastTouchY;
			float nowY = ev.getY();
			// The cast applies to the difference before integer division, so a 7px move gives 1
			// and a 3px move gives 0.
			int deltaY = (int) (preY - nowY) / TOUCH_MOVE_DIVISOR;
			lastTouchY = nowY;
			if (isNeedMove()) {
				// The first move at an edge only stores the child's bounds and returns, so the
				// child does not move on that event; a non-empty originalBounds marks a drag in
				// progress.
				if (originalBounds.isEmpty()) {
					originalBounds.set(contentView.getLeft(), contentView.getTop(),
							contentView.getRight(), contentView.getBottom());
					return;
				}
				// Top and bottom are offset by the same delta, so the child keeps its height;
				// moving the finger up gives a positive delta and pushes the content up.
				int top = contentView.getTop() - deltaY;
				contentView.layout(contentView.getLeft(), top, contentView.getRight(),
						contentView.getBottom() - deltaY);
			}
			break;
		}
	}
	
	/**
	 * 开启动画移动
	 */
	public void animation() {
		TranslateAnimation ta = new TranslateAnimation(0, 0, contentView.getTop(), originalBounds.top);
		ta.setDuration(200);
		contentView.startAnimation(ta);
		// The layout snaps straight back to the stored bounds, while the 200ms animation supplies
		// the visible slide; clearing the bounds lets the next drag record fresh ones.
		contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
		originalBounds.setEmpty();
	}
	
	/**
	 * 是否需要开启动画
	 * 
	 * @return
	 */
	public boolean isNeedAnimation() {
		return !originalBounds.isEmpty();
	}
	//是否可以移动
	public boolean isNeedMove() {
		// Dragging is allowed only at scrollY 0 or exactly at the scroll range; with a 1500px
		// child in a 1000px view, 500 qualifies but 250 does not.
		int scrollRange = contentView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		if (scrollY == 0 || scrollY == scrollRange) {
			return true;
		}
		return false;
	}
	public void setCurrentScrollY(int currentScrollY) {
		this.currentScrollY = currentScrollY;
	}
	
	public int getCurrentScrollY() {
		return currentScrollY;
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		currentScrollY = t;
	}
	
	public void setActivity(LormezaMakerActivity activity) {
		this.activity = activity;
	}
	/**
	 * 获得menu
	 * @return
	 */
	public View getPopWindow(){
		return popWindowView;
	}
	/**
	 * 获取现在界面上的显示的Tag
	 * @return
	 */
	public View getCurrentPopTag(){
		return currentPopTag;
	}
	
	public void showImagePopWindow(View v,OnClickListener listener){
		
		// Any previous menu is removed before popWindowView is replaced, so only one is attached.
		hideImagePopWindow();
		currentPopTag = v;
		
		// Tag layout: [0] left x, [1] top y, [2] IMAGEVIEW or TEXTVIEW; updatePopWindow rewrites
		// the first two.
		int[] buff = new int[3];
		int popwindowWidth;
		//判断是文字还是图片
		if(v instanceof LormezaMakerImage){
			popWindowView = this.inflate(this.getContext(), R.layout.lormeza_maker_image_pop_menu, null);
			//绑定点击事件
			popWindowView.findViewById(R.id.rotate_btn).setOnClickListener(listener);
			popWindowView.findViewById(R.id.move_up_btn).setOnClickListener(listener);
			popWindowView.findViewById(R.id.move_down_btn).setOnClickListener(listener);
			popWindowView.findViewById(R.id.cut_btn).setOnClickListener(listener);
			popWindowView.findViewById(R.id.btn_collect).setOnClickListener(listener);
			popWindowView.findViewById(R.id.delete_btn).setOnClickListener(listener);
			buff[2] = IMAGEVIEW;
			// Measuring before layout gives the width needed to centre the menu over the view.
			popWindowView.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
			popwindowWidth = popWindowView.getMeasuredWidth();
		}else if(v instanceof BubbleEditLayout){
			BubbleEditLayout bubble = (BubbleEditLayout) v;
			popWindowView = this.inflate(this.getContext(), R.layout.lormeza_maker_text_pop_menu, null);
			popWindowView.findViewById(R.id.edit_btn).setOnClickListener(listener);
			popWindowView.findViewById(R.id.move_up_btn).setOnClickListener(listener);
			popWindowView.findViewById(R.id.move_down_btn).setOnClickListener(listener);
			popWindowView.findViewById(R.id.delete_btn).setOnClickListener(listener);
			popWindowView.findViewById(R.id.bubble_btn).setOnClickListener(listener);
			buff[2] = TEXTVIEW;
			TextView btn = (TextView)popWindowView.findViewById(R.id.bubble_btn);
			// A bubble whose item type is 2 shows a cancel-bubble label; any other type shows the
			// plain bubble label.
			if(bubble.getItemType() == 2){
				btn.setText("取消气泡");
			}else{
				btn.setText("气泡");
			}
			popWindowView.measure(MeasureSpec.makeMeasureSpec(3000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(3000, MeasureSpec.AT_MOST));
			popwindowWidth = popWindowView.getMeasuredWidth();
		}else{
			popwindowWidth = 0;
		}
		
		// The menu is centred on the view, then clamped: view left 100, width 200, menu 230 gives
		// 85; with availableWidth 700 and tempX 500 the right edge 730 overflows, so x becomes
		// 470.
		int tempX = v.getLeft() + v.getWidth() / 2 - popwindowWidth / 2;
		//左边位置
		if(tempX <0){
			buff[0] =0;
		}
		//右边位置
		else if(tempX +  popwindowWidth < availableWidth){
			buff[0] =tempX;
		} else{
			buff[0] = availableWidth - popwindowWidth;
		}
		
		popWindowHeight = getContext().getResources().getDimensionPixelSize(R.dimen.lormeza_popwindow_height);
		//图片上面显示， 如果上面显示不全,下面显示
		if(v.getTop() - popWindowHeight >= currentScrollY){
			buff[1] = v.getTop() - popWindowHeight;
		}else{
			buff[1] = v.getBottom() ;
		}
		
		popWindowView.setTag(buff);
		activity.mFatherLayout.addView(popWindowView);
	}

	/**
	 * 隐藏 menu
	 */
	public void hideImagePopWindow(){
		if(popWindowView !=null){
			activity.mFatherLayout.removeView(popWindowView);
		}
	}


	/**
	 * 更新menu的位置
	 * @param v
	 * @param listener
	 */
	public void updatePopWindow(View v,OnClickListener listener){
		//如果 v 不是当前的tag，或者 popwindow为空 或者 没有被绑定到 mFatherLayout上， 方法就需要返回。
		if(currentPopTag != v || popWindowView == null || popWindowView.getParent() == null){
			return ;
		}
		// The width measured when the menu was shown is reused.
		final int popwindowWidth = popWindowView.getMeasuredWidth();
		popWindowHeight = getContext().getResources().getDimensionPixelSize(R.dimen.lormeza_popwindow_height);
		int top = 0;
		int left = 0;
		//图片上面显示， 如果上面显示不全,下面显示
		if(v.getTop() - popWindowHeight >= currentScrollY){
			top = v.getTop() - popWindowHeight;
		}else{
			top = v.getBottom() ;
		}
		int tempX = v.getLeft() + v.getWidth() / 2 - popwindowWidth / 2;
		//左边位置
		if(tempX <0){
			left =0;
		}
		//右边位置
		else if(tempX +  popwindowWidth < availableWidth){
			left =tempX;
		} else{
			left = availableWidth - popwindowWidth;
		}
		
		if(popWindowView.getTag() != null){
			
			((int[])popWindowView.getTag())[0] = left;
			((int[])popWindowView.getTag())[1] = top;
		}
		
		// The menu is laid out directly at its current size without requesting a new layout pass.
		popWindowView.layout(left, top, popWindowView.getWidth() + left, popWindowView.getHeight() +top);
		
		
	}

	@Override
	public void scrollTo(int x, int y) {
		if(canScroll){
			super.scrollTo(x,y);
		}
		Logger.i(logTag, "scrollTo");
	}

	@Override
	public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// The result of the base class is passed through unchanged.
		boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
		return result;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}
	
	
}
