/*
 * An EditText shown as a movable, resizable text box kept inside a square area as wide as the
 * screen. Text is drawn through a StaticLayout inset by PADDING and centered vertically; while
 * unlocked, a red border with four corner handles is painted around it. On ACTION_DOWN, onTouch
 * stores the view's bounds and picks a drag mode from where the finger landed; handleDrag then
 * edits those bounds on each move and applies them with v.layout. onLayout re-applies the same
 * bounds, so later layout passes keep the dragged frame. A tap without movement toggles an
 * edit/delete popup and unlocks the box; init must run first, since the tap calls back into the
 * activity.
 */
package com.ixtedex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.telrivo.android.MakerInterfaceActivity;
import com.telrivo.android.R;
import com.ixtedex.face.ValreNexActivity;
import com.ixtedex.face.ValreNexTextEditActivity;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;

public class DragScaleEditText extends EditText implements View.OnClickListener,View.OnTouchListener {

	/**
	 * Inset used on every side is PADDING/2 = 20 px; text wraps at the view width minus 40.
	 */
	private static final int PADDING = 40;
	/**
	 * Smallest width and height a resize may leave, and the minimum size set whenever text is
	 * non-empty.
	 */
	private static final int MIN_SIZE = 200;
	
	/**
	 * When set, the scroll view is told not to intercept touches during a gesture, so a drag is
	 * not taken over as a scroll.
	 */
	private ScrollView scrollView;
	private LayoutInflater inflater;
	private MakerInterfaceActivity activity;
	/**
	 * Handed to activity.callbackLockImage when a tap unlocks this box.
	 */
	private String imageKey;
	
    public DragScaleEditText(Context context) {
        super(context);
        inflater=LayoutInflater.from(context);
        this.context = context;
        setOnTouchListener(this);
        initScreenSize();
    }
    
    public DragScaleEditText(Context context, AttributeSet attrs){
    	super(context,attrs);
    	inflater=LayoutInflater.from(context);
    	this.context = context;
    	setOnTouchListener(this);
        initScreenSize();
    }
    
    public DragScaleEditText(Context context, AttributeSet attrs, int defStyleAttr){
    	super(context,attrs,defStyleAttr);
    	inflater=LayoutInflater.from(context);
    	this.context = context;
    	setOnTouchListener(this);
        initScreenSize();
    }
    
    protected int screenWidth;
    protected int maxBottom;
    /**
     * maxBottom equals the screen width, so on a 1080 px wide screen the box is confined to
     * 0..1080 horizontally and vertically.
     */
    protected void initScreenSize(){
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        maxBottom = screenWidth;
    }
    
    private Context context;
    private boolean savedLockImage;
    @Override
    protected void onDraw(Canvas canvas) {
        final TextPaint textPaint = getPaint();
        TextPaint textPaint1=new TextPaint(textPaint);
        textPaint1.setColor(getCurrentTextColor());
        canvas.save();
        StaticLayout layout = new StaticLayout(getText(), textPaint1, getWidth()-PADDING, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        // Vertical offset centers the text: view height 300 and layout height 100 shifts it down
        // by 100.
        canvas.translate(PADDING/2, (getHeight()-layout.getHeight())/2);
        layout.draw(canvas);
        canvas.restore();
        
        // border with corner handles while editable
        if(!lockImage){
	        borderPaint.setColor(Color.RED);
	        borderPaint.setStrokeWidth(3f);
	        borderPaint.setStyle(Paint.Style.STROKE);
	        canvas.drawRect(PADDING/2, PADDING/2, getWidth()-PADDING/2, getHeight()-PADDING/2, borderPaint);
	        // Each corner gets an outline circle of radius 12, then a filled dot of radius
	        // PADDING/5 = 8.
	        canvas.drawCircle(PADDING/2, PADDING/2, 12, borderPaint);
	        canvas.drawCircle(PADDING/2, getHeight()-PADDING/2, 12, borderPaint);
	        canvas.drawCircle(getWidth()-PADDING/2, PADDING/2, 12, borderPaint);
	        canvas.drawCircle(getWidth()-PADDING/2, getHeight()-PADDING/2, 12, borderPaint);
	        borderPaint.setStyle(Paint.Style.FILL);
	        canvas.drawCircle(PADDING/2, PADDING/2, PADDING/5f, borderPaint);
	        canvas.drawCircle(PADDING/2, getHeight()-PADDING/2, PADDING/5f, borderPaint);
	        canvas.drawCircle(getWidth()-PADDING/2, PADDING/2, PADDING/5f, borderPaint);
	        canvas.drawCircle(getWidth()-PADDING/2, getHeight()-PADDING/2, PADDING/5f, borderPaint);
        }

    }
    /**
     * Reused on every draw; onDraw leaves it in FILL style, so each border pass sets STROKE again
     * first.
     */
    protected Paint borderPaint = new Paint();
    
    
    /**
     * Raw screen position of ACTION_DOWN, compared on ACTION_UP to detect a tap.
     */
    private int downRawX,downRawY;
    private int dragMode;
    /**
     * Drag mode codes; 0 means no drag, which handleDrag ignores.
     */
    private static final int TOP_EDGE = 21;
    private static final int LEFT_EDGE = 22;
    private static final int BOTTOM_EDGE = 23;
    private static final int RIGHT_EDGE = 24;
    private static final int TOP_LEFT = 17;
    private static final int TOP_RIGHT = 18;
    private static final int BOTTOM_LEFT = 19;
    private static final int BOTTOM_RIGHT = 20;
    private static final int MOVE = 25;
    /**
     * Width in px of the grab zone inside each edge; corners are where two zones overlap.
     */
    private static final int EDGE_SIZE = 50;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		
		// Every event except ACTION_UP keeps the scroll view from intercepting; ACTION_UP hands
		// control back.
		if(scrollView!=null){
			if(event.getAction()==MotionEvent.ACTION_UP){
				scrollView.requestDisallowInterceptTouchEvent(false);
			}else{
				scrollView.requestDisallowInterceptTouchEvent(true);
			}
		}

		
		if(action == MotionEvent.ACTION_DOWN){
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
	        // Bounds start from the current frame, so moves and resizes are applied relative to
	        // it.
	        boundLeft = v.getLeft();
	        boundRight = v.getRight();
	        boundTop = v.getTop();
	        boundBottom = v.getBottom();
	        lastRawY = (int) event.getRawY();
	        lastRawX = (int) event.getRawX();
	        // getX and getY are view-local, which matches the edge distances tested in
	        // getDragMode.
	        dragMode = getDragMode(v, (int)event.getX(), (int)event.getY());

		}
		// a locked view cannot be dragged or resized
		if(lockImage){
			dragMode = 0;
		}

		handleDrag(v, event, action);
		
		invalidate();
		// Returning false lets EditText's own touch handling (cursor, keyboard) still run.
		return false;
	}
	
	protected int lastRawX;
    protected int lastRawY;
    private int boundLeft;
    private int boundRight;
    private int boundTop;
    private int boundBottom;
	protected void handleDrag(View v, MotionEvent event, int action){

		switch (action) {
		
		// Only a release at exactly the down position in raw pixels counts as a tap; a shift of
		// even one pixel skips the menu.
		case MotionEvent.ACTION_UP:{
			// a tap toggles the menu and unlocks the view
			if ((int) event.getRawX() - downRawX == 0 && (int) event.getRawY() - downRawY == 0) {
				if(menuPopup!=null&&menuPopup.isShowing()){
					menuPopup.dismiss();
				}else{
					showMenu(this);
				}
				lockImage=false;
                // activity is set only by init, so init must have been called before the first
                // tap.
                activity.callbackLockImage(imageKey);
            }
			dragMode = 0;
			break;
		}
		case MotionEvent.ACTION_MOVE:{
			// Deltas are measured from the previous move, not from ACTION_DOWN: last 500 and now
			// 512 gives dX 12.
			int dX =(int) event.getRawX() - lastRawX;
		    int dY =(int) event.getRawY() - lastRawY;
			    
		    switch (dragMode) {
		    
		    case MOVE:
		    	moveView(v,dX,dY);
		    	break;
		    case LEFT_EDGE:
		        resizeLeft(v,dX);
		        break;
		      case RIGHT_EDGE:
		        resizeRight(v,dX);
		        break;
		        
		      case BOTTOM_EDGE:
		        resizeBottom(v,dY);
		        break;
		        
		        // Corner modes combine two edge resizes, each clamping its own edge.
		        case BOTTOM_LEFT:
		          resizeLeft(v,dX);
		          resizeBottom(v,dY);
		          break;

		        
		        case BOTTOM_RIGHT:
		          resizeRight(v,dX);
		          resizeBottom(v,dY);
		          break;

		        
		        case TOP_EDGE:
		        	resizeTop(v, dY);
		          
		          break;
		          case TOP_RIGHT:
		        	  resizeRight(v, dX);
			            resizeTop(v, dY);
		        	  
		        	  break;
		      case TOP_LEFT:
		        resizeLeft(v,dX);
		        resizeTop(v,dY);
		        break;
		      default:
		        break;
		      }
		    
		    // Runs for every mode, including 0, where the stored bounds are re-applied unchanged.
		    v.layout(boundLeft, boundTop, boundRight, boundBottom);

		    
		    lastRawX = (int) event.getRawX();
		    lastRawY = (int) event.getRawY();
		    break;
		}
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// All-zero bounds mean no touch has stored a frame yet, so the parent's layout is kept;
		// otherwise setFrame forces the dragged frame over it.
		if(boundLeft!=0||boundRight!=0||boundTop!=0||boundBottom!=0){
			this.setFrame(boundLeft, boundTop, boundRight, boundBottom);
		}
		super.onLayout(changed, left, top, right, bottom);
		
		if(menuPopup!=null && menuPopup.isShowing()){
			// Centers the 100 dp popup over the box: bounds 100..500 with 100 dp = 300 px gives x
			// = (600 - 300) / 2 = 150, placed PADDING below the top.
			menuPopup.update((boundRight+boundLeft-AppUtils.dip2px(context, 100))/2, boundTop+PADDING, -1, -1);
		}
	}

	// moves the view, keeping it inside the screen width and maxBottom
	private void moveView(View v,int dX,int dY){
		// Each clamp below shifts both opposite edges, so a move never changes the size.
		boundLeft = v.getLeft()+dX;
		boundTop = v.getTop()+dY;
		boundRight = v.getRight()+dX;
		boundBottom = v.getBottom()+dY;

		if(boundLeft<0){
			boundLeft=0;
			boundRight=boundLeft+v.getWidth();
		}
		
		if(boundRight>screenWidth){
			boundRight=screenWidth;
			boundLeft=boundRight-v.getWidth();
		}
		
		if(boundTop<0){
			boundTop=0;
			boundBottom=boundTop+v.getHeight();
		}
		
		if(boundBottom>maxBottom){
			boundBottom=maxBottom;
			boundTop=boundBottom-v.getHeight();
		}
	}
	private void resizeTop(View v,int dY){
		TextPaint textPaint = getPaint();
        TextPaint textPaint1=new TextPaint(textPaint);
        // Minimum height is the text height plus PADDING, or MIN_SIZE if larger: text 250 px high
        // gives 290.
        StaticLayout layout = new StaticLayout(getText(), textPaint1, getWidth()-PADDING, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        
        int minSize = MIN_SIZE;
        if (layout.getHeight() + PADDING > MIN_SIZE) {
            minSize = layout.getHeight() + PADDING;
        }
        boundTop +=dY;
        // The minimum-size check runs after the clamp at 0, so it wins when the two conflict.
        if(boundTop<0){
        	boundTop=0;
        }
        if(boundBottom-boundTop<minSize){
          	boundTop=boundBottom-minSize;
        }
	}
	private void resizeBottom(View v,int dY){
		TextPaint textPaint = getPaint();
        TextPaint textPaint1=new TextPaint(textPaint);
        StaticLayout layout = new StaticLayout(getText(), textPaint1, getWidth()-PADDING, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        
        int minSize = MIN_SIZE;
        if (layout.getHeight() + PADDING > MIN_SIZE) {
            minSize = layout.getHeight() + PADDING;
        }
        boundBottom +=dY;
        
        // The bottom is clamped to maxBottom first; the minimum-size rule is applied last and
        // takes precedence.
        if(boundBottom>maxBottom){
        	boundBottom=maxBottom;
        }
        if(boundBottom-boundTop<minSize){
          	boundBottom=boundTop+minSize;
        }
	}
	private void resizeRight(View v,int dX){
		TextPaint textPaint = getPaint();
        TextPaint textPaint1=new TextPaint(textPaint);
        StaticLayout layout = new StaticLayout(getText(), textPaint1, getWidth()-PADDING, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        
        int minSize = MIN_SIZE;
        // Estimates the needed height as (layout height + PADDING) × (lines + 1) / lines; e.g. 3
        // lines at 150 px gives 190 × 4 / 3 = 253. Only when this reaches the view height plus
        // PADDING and the text fills its width does the minimum width rise to the layout width
        // plus PADDING.
        int layoutHeight = (layout.getHeight()+PADDING)*(layout.getLineCount()+1)/layout.getLineCount();
        if (layoutHeight >= getHeight()+PADDING && layout.getWidth() >= getWidth()-PADDING) {
            minSize = layout.getWidth() + PADDING;
        }
        boundRight +=dX;
        if(boundRight>screenWidth){
        	boundRight=screenWidth;
        }
        if(boundRight-boundLeft<minSize){
          	boundRight=boundLeft+minSize;
        }
	}
    /**
     * Mirrors resizeRight, with the left edge clamped at 0 before the minimum-width rule.
     */
    private void resizeLeft(View v,int dX){
    	TextPaint textPaint = getPaint();
        TextPaint textPaint1=new TextPaint(textPaint);
        StaticLayout layout = new StaticLayout(getText(), textPaint1, getWidth()-PADDING, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        
        int minSize = MIN_SIZE;
        int layoutHeight = (layout.getHeight()+PADDING)*(layout.getLineCount()+1)/layout.getLineCount();
        if (layoutHeight >= getHeight()+PADDING && layout.getWidth() >= getWidth()-PADDING) {
            minSize = layout.getWidth() + PADDING;
        }
        boundLeft +=dX;
        if(boundLeft<0){
        	boundLeft=0;
        }
        if(boundRight-boundLeft<minSize){
          	boundLeft=boundRight-minSize;
        }
	}
    
    /**
     * Corners are tested before edges, so the corner squares win over the edge strips. Distances
     * to the right and bottom come from the view size: width 300 and x 270 gives 30 < 50, so the
     * touch is on the right side. Anything outside all strips means MOVE.
     */
    protected int getDragMode(View view, int eventX, int eventY)
    {
      int retMode = 0;
      
      int left = view.getLeft();
      int right = view.getRight();
      int bottom = view.getBottom();
      int top = view.getTop();
      
      if ((eventX < EDGE_SIZE) && (eventY < EDGE_SIZE))
      {
        retMode = TOP_LEFT;
      }
      else if ((eventY < EDGE_SIZE) && (right - left - eventX < EDGE_SIZE))
      {
        retMode = TOP_RIGHT;
      }
      else if ((eventX < EDGE_SIZE) && (bottom - top - eventY < EDGE_SIZE))
      {
        retMode = BOTTOM_LEFT;
      }
      else if ((right - left - eventX < EDGE_SIZE) && (bottom - top - eventY < EDGE_SIZE))
      {
        retMode = BOTTOM_RIGHT;
      }
      else if (eventX < EDGE_SIZE)
      {
        retMode = LEFT_EDGE;
      }
      else if (eventY < EDGE_SIZE)
      {
        retMode = TOP_EDGE;
      }
      else if (right - left - eventX < EDGE_SIZE)
      {
        retMode = RIGHT_EDGE;
      }
      else if (bottom - top - eventY < EDGE_SIZE)
      {
        retMode = BOTTOM_EDGE;
      }
      else
      {
        retMode = MOVE;
      }

      return retMode;
    }
    
    
    /**
     * Created lazily on the first tap and reused afterwards.
     */
    private PopupWindow menuPopup;
    /**
     * Starts locked: no border and no dragging until a tap unlocks it.
     */
    private boolean lockImage = true;
    private void showMenu(View v){
    	if(menuPopup == null){
    		
    		View popView = inflater.inflate(R.layout.face_maker_text_pop_menu, null);
	    	// The popup is 100 × 40 dp; setOutsideTouchable lets a touch outside it reach the
	    	// popup window.
	    	menuPopup = new PopupWindow(popView, AppUtils.dip2px(context,100),AppUtils.dip2px(context,40));
	    	menuPopup.setOutsideTouchable(true);
	    	popView.findViewById(R.id.edit_btn).setOnClickListener(this);
	    	popView.findViewById(R.id.delete_btn).setOnClickListener(this);
    	}
    	
    	if(menuPopup.isShowing()){
    		menuPopup.dismiss();
    	}else{
    		// Uses the same position formula as the update in onLayout.
    		menuPopup.showAtLocation(v, Gravity.NO_GRAVITY, (boundRight+boundLeft-AppUtils.dip2px(context, 100))/2, boundTop+PADDING);
    	}
    	
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.edit_btn:
			// Opens the text editor for a result with request code 1001, passing the current text
			// and color; the activity handles the result.
			Intent intent = new Intent(context,ValreNexTextEditActivity.class);
			intent.putExtra("text", this.getText().toString());
			intent.putExtra("textColor", this.getCurrentTextColor());
			// Text size is passed through the shared static ValreNexActivity.textSize, not read
			// from this view.
			intent.putExtra("textSize", ValreNexActivity.textSize);
			
			activity.startActivityForResult(intent,1001);
			break;
		case R.id.delete_btn:
			if(menuPopup!=null && menuPopup.isShowing()){
				menuPopup.dismiss();
			}
			// Resets text, color and the shared static text size, then hides the box; setText("")
			// also runs onTextChanged, which locks and hides it as well.
			lockImage = true;
			this.setText("");
			this.setTextColor(Color.parseColor("#000000"));
			ValreNexActivity.textSize = 20;
			this.setVisibility(View.GONE);
			break;
		}
		
	}
	
	// renders without the edit border
	public Bitmap getDrawingBimap(){
		// The previous lock state is kept while onDraw runs without the border for the cache, then
		// restored, so an unlocked box stays unlocked.
		savedLockImage=lockImage;
		if(lockImage==false){
			lockImage=true;
		}
		buildDrawingCache();
		Bitmap cache=getDrawingCache();
		lockImage=savedLockImage;
		return cache;
	}
	
	/**
	 * Supplies the activity and key used by the tap callback and the edit button; call it before
	 * the user can touch the box.
	 */
	public void init(MakerInterfaceActivity mateMakerActivity,String key){
		this.activity = mateMakerActivity;
		this.imageKey = key;
	}
	
	
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		
		Logger.v("pull", "onTextChanged");
		// Whitespace-only text counts as empty: the box is hidden, locked and its popup closed.
		if("".equals(text.toString().trim())){
			this.setVisibility(View.GONE);
			lockImage = true;
			
			if(menuPopup!=null && menuPopup.isShowing()){
				menuPopup.dismiss();
			}
		}else{
			this.setMinimumWidth(MIN_SIZE);
			this.setMinimumHeight(MIN_SIZE);
		}
	}
	
	/**
	 * Closes any open popup and redraws, so the border appears or disappears at once.
	 */
	public void setLockImage(boolean locked){
		this.lockImage = locked;
		if(menuPopup!=null && menuPopup.isShowing()){
			menuPopup.dismiss();
		}
		invalidate();
	}

	public void setScrollView(ScrollView scrollView){
		this.scrollView = scrollView;	
	}
	
}
