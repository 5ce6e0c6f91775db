/*
 * Movable, resizable, rotatable and mirrorable image placed on a maker canvas, which keeps its
 * frame in the bound fields and copies its state into a LormezaMakerImageViewBean for drafts. On
 * ACTION_DOWN, onTouch snapshots the current frame and classifies the touch point with
 * getTouchRegion. onTouchAction then changes that frame on each MOVE through moveBounds, the
 * corner resize methods or the rotation angle, and lays the view out at once; onLayout reapplies
 * the frame on later passes. A tap without drag toggles the host scroll view's pop window and
 * unlocks the image, and onClick handles that pop window's buttons. init must run before bitmaps
 * are set or buttons used, because it creates the draft file that setImageBitmap writes each
 * bitmap into; resume rebuilds the state from a saved bean and reloads that file.
 */
package com.ixtedex.lormeza.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.telrivo.android.AddSmiliesActivity;
import com.telrivo.android.R;
import com.ixtedex.MakerItem;
import com.ixtedex.lormeza.LormezaMakerActivity;
import com.ixtedex.lormeza.CanvasSizeUtil;
import com.ixtedex.lormeza.draft.DraftStorage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.LormezaMakerImageViewBean;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DownloadPathUtils;
import com.sky.manhua.tool.DownloadProgressEvent;
import com.sky.manhua.tool.PhotoSaver;
import com.sky.manhua.view.MakerScrollView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 制造器中的图片
 */
@SuppressLint("ClickableViewAccessibility")
public class LormezaMakerImage extends ImageView implements View.OnClickListener, View.OnTouchListener, MakerItem<LormezaMakerImageViewBean> {
	/**
	 * 最小宽高像素
	 */
	public static int min_w_h = 100;
	/**
	 * Host scroll view: touch handling toggles its interception, and it owns the pop window shown
	 * for this image.
	 */
	MakerScrollView scrollView;
	/**
	 * 以下定义了一些矩形区块的常量，并作为mode记录触控时的区域
	 */
	private static final int MODE_CORNER_TOP_LEFT = 17;
	private static final int MODE_CORNER_TOP_RIGHT = 18;
	private static final int MODE_CORNER_BOTTOM_LEFT = 19;
	private static final int MODE_CORNER_BOTTOM_RIGHT = 20;
	private static final int MODE_EDGE_TOP = 21;
	private static final int MODE_EDGE_BOTTOM = 23;
	private static final int MODE_EDGE_LEFT = 22;
	private static final int MODE_EDGE_RIGHT = 24;
	private static final int MODE_MOVE = 25;


	/**
	 * popWindow显示的类型
	 */
	public static final int POP = 1;
	/**
	 * 拖动辨别的边距（像素）
	 */
	private static final int MIN_DRAG_STEP = 10;
	/**
	 * 模式辨别的区域（矩形区域）
	 */
	public static int AREA = 40;
	/**
	 * Width in pixels of the band along each side that getTouchRegion treats as a corner or edge;
	 * the id constructor replaces it with a value from CanvasSizeUtil.
	 */
	private int touchArea = 50;
	/**
	 * 触摸辨别的区域
	 */
	private int touchRegion;
	protected Paint paint = new Paint();
	/**
	 * While true, onDraw skips the frame and handles and onTouch forces the region to 0, so MOVE
	 * events change nothing; a tap without drag clears it.
	 */
	private boolean locked = true;
	private boolean reverse;
	/**
	 * 记录触摸位置
	 */
	private float lastX;
	private float lastY;
	/**
	 * 旋转偏移量
	 */
	private float rotateAngle;
	/**
	 * Captured on ACTION_DOWN, so rotation follows the finger relative to where it first touched
	 * instead of jumping to the finger's absolute angle.
	 */
	private float touchAngleOffset;
	private int originalX = 20;
	private int originalY;
	private int originalHeight;
	private int originalWidthDefault = 120;
	private int originalHeightDefault = 120;
	// 用以记录初始位置
	private int boundLeft;
	private int boundRight;
	private int boundTop;
	private int boundBottom;
	protected float lastRawX, lastRawY;
	private int downRawX;
	private int downRawY;
	LormezaMakerImageViewBean bean = new LormezaMakerImageViewBean();
	private boolean dragged = false;
	/**
	 * Finger travel summed over one gesture; past 12dp the gesture counts as a drag, so ACTION_UP
	 * does not treat it as a tap.
	 */
	private float moveDistance;
	private boolean savedLockState;
	int pendingValue = 0;
	/**
	 * Upper size limits that isTooLarge checks when a corner drag grows the image.
	 */
	protected int maxWidth, maxHeight;
	/**
	 * Horizontal limits for moveBounds: the image may overhang each limit by at most half its
	 * width.
	 */
	private int minLeft;
	private int maxRight;
	private LormezaMakerActivity activity;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Pixels added or removed per resize step; stepY follows the default aspect ratio, so corner
	 * resizing keeps that ratio.
	 */
	private int stepX;
	private int stepY;
	private View parentView;
	/**
	 * Signed drag length collected across MOVE events until it passes MIN_DRAG_STEP; it is reset
	 * to 0 once a resize step is applied.
	 */
	private float accumulatedDrag;
	private float pendingRotate;

    DraftStorage fileSystem = null;
    File favoriteFile;
    /**
     * Set by resume, so the next setImageBitmap, fed from the saved draft file, does not write
     * that file again; it covers a single call only.
     */
    boolean skipLocalSave = false;

    /**
     * Used when the image is created in code. It ties the bean to id and overwrites the static
     * AREA and min_w_h, so every instance shares the values set by the most recent construction.
     */
    public LormezaMakerImage(Context context, long id) {
        super(context);
        bean.setIndex(id);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.setOnTouchListener(this);
        this.setClickable(true);
        initSize();
        touchArea = CanvasSizeUtil.getTouchArea(getContext());
        AREA = CanvasSizeUtil.getBlockArea(getContext());
        min_w_h = CanvasSizeUtil.getMinWH(getContext());
    }

	/**
	 * Layout-inflation constructors do not set the bean index and do not read sizes from
	 * CanvasSizeUtil.
	 */
	public LormezaMakerImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.setOnTouchListener(this);
		initSize();
	}

	public LormezaMakerImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.setOnTouchListener(this);
		initSize();
	}

	/**
	 * Both size caps start at the screen width in pixels until setMaxWidth or setMaxHeight replace
	 * them.
	 */
	protected void initSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		maxWidth = dm.widthPixels;
		maxHeight = dm.widthPixels;
	}

	@Override
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	@Override
	public int getItemType() {
		return 0;
	}

	@Override
	public LormezaMakerImageViewBean getBean() {
		// If any bound is still zero, the bean gets the original position and sizes; otherwise it
		// copies the live frame.
		if (boundLeft == 0 || boundRight == 0 || boundTop == 0 || boundBottom == 0) {
			bean.setLeftX(getOriginalX());
			bean.setTopY(getOriginalY());
			bean.setRightX(getOriginalX() + getOriginalWidth());
			bean.setBottomY(getOriginalY() + getOriginalHeight());
			bean.setWidth(getOriginalWidth());
			bean.setHeight(getOriginalHeight());
		} else {
			bean.setLeftX(boundLeft);
			bean.setRightX(boundRight);
			bean.setWidth(getRealWidth());
			bean.setHeight(getRealHeight());
			bean.setTopY(boundTop);
			bean.setBottomY(boundBottom);
		}
		return bean;
	}

	@SuppressLint("NewApi")
	public void initWH(int currentWidth, int currentHeight) {
		// Zero keeps the current default (120 at first), so a caller may pass 0 for an unknown
		// side.
		if (currentWidth != 0) {
			originalWidthDefault = currentWidth;
		}
		if (currentHeight != 0) {
			originalHeightDefault = currentHeight;
		}
		bean.setWidth(originalWidthDefault);
		bean.setHeight(originalHeightDefault);
		updateStepSize();
	}
	private void updateStepSize() {
		// Example: defaults of 200×100 give a division of 2, so stepX is 10 and stepY is
		// round(10/2) = 5.
		float division = Float.valueOf(originalWidthDefault) / Float.valueOf(originalHeightDefault);

		stepX = MIN_DRAG_STEP;
		stepY = Math.round(Float.valueOf(stepX) / division);

		Logger.d("qiuxingbo", stepX + "," + stepY);
	}

	/**
	 * Needs fileSystem from init. The draft file is named after the bean index, and its path
	 * becomes the bean's image url, so saveToLocal and resume use the same file.
	 */
	private void createDraftFile() {
		favoriteFile = fileSystem.getLormezaDraftFile(String.valueOf(bean.getIndex()));
		if (!favoriteFile.exists()) {
			try {
				favoriteFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		bean.setImageUrl(favoriteFile.getAbsolutePath());
	}


	/**
	 * Must run before setImageBitmap, touch handling or onClick, since those use activity,
	 * scrollView and favoriteFile set here.
	 */
	public void init(LormezaMakerActivity lormezaMakerActivity, MakerScrollView scrollView) {

		activity = lormezaMakerActivity;
		this.scrollView = scrollView;
		fileSystem = activity.getMakerFileSystem();
		createDraftFile();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bitmap is inset by half of AREA on each side, matching getBitmap, which renders at
		// view size minus AREA; a 240×240 view with AREA 40 draws a 200×200 bitmap at (20,20).
		int area = AREA / 2;

		paint.setAntiAlias(true);
		float x0 = getWidth() / 2;
		float y0 = getHeight() / 2;
		Bitmap bitmap = getBitmap();
		if (bitmap != null) {
			int saveFlag = canvas.save();
			// One wrap per draw keeps the angle within (-360, 360); the angle is stored in the
			// bean for drafts.
			if (rotateAngle >= 360) {
				rotateAngle -= 360;
			} else if (rotateAngle <= -360) {
				rotateAngle += 360;
			}
			bean.setRotateValue(rotateAngle);
			canvas.rotate(rotateAngle, x0, y0);
			bean.setIsReverse(reverse);
			// Mirroring: the canvas moves to the right edge and then flips x, so the flipped
			// bitmap lands back inside the view.
			if (reverse) {
				canvas.translate(getWidth(), 0); // 移动到原来的右上角
				canvas.scale(-1, 1);
			}

			canvas.drawBitmap(bitmap, area, area, paint);
			canvas.restoreToCount(saveFlag);
		}
		if (locked) {
			return;
		}
		// 移动缩放旋转点
		Bitmap bitmapDrag = BitmapFactory.decodeResource(getResources(), R.drawable.lormeza_marker_drag_point);
		Bitmap bitmapRotate = BitmapFactory.decodeResource(getResources(), R.drawable.lormeza_marker_rotate_point);
		float h = (float) AppUtils.dip2px(activity, 16) / bitmapDrag.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(h, h);
		Bitmap bitmapDrag2 = Bitmap.createBitmap(bitmapDrag, 0, 0, bitmapDrag.getWidth(), bitmapDrag.getHeight(), matrix, false);
		Bitmap bitmapRotate2 = Bitmap.createBitmap(bitmapRotate, 0, 0, bitmapRotate.getWidth(), bitmapRotate.getHeight(), matrix, false);

		int bitmapWidth = bitmapDrag2.getWidth() / 2;

		paint.setColor(Color.RED);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);
		Rect rect = new Rect(area, area, getWidth() - area, getHeight() - area);

		canvas.drawRect(rect, paint);

		// Handle centres sit on the frame corners; the top-right one is the rotate handle,
		// matching the rotation case in onTouchAction.
		canvas.drawBitmap(bitmapDrag2, rect.left - bitmapWidth, rect.top - bitmapWidth, paint);
		canvas.drawBitmap(bitmapRotate2, rect.right - bitmapWidth, rect.top - bitmapWidth, paint);
		canvas.drawBitmap(bitmapDrag2, rect.left - bitmapWidth, rect.bottom - bitmapWidth, paint);
		canvas.drawBitmap(bitmapDrag2, rect.right - bitmapWidth, rect.bottom - bitmapWidth, paint);


		bitmapDrag.recycle();
		bitmapRotate.recycle();
		bitmapDrag2.recycle();
		bitmapRotate2.recycle();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		final int action = event.getAction();
        // While unlocked, the scroll view is stopped from taking over the gesture; ACTION_UP
        // releases it.
        if (scrollView != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else if (!locked) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }

        // DOWN snapshots the view's current frame into the bound fields and picks the region from
        // the local touch point; later MOVE events reuse that region.
        if (action == MotionEvent.ACTION_DOWN) {
            LormezaMakerActivity.isTouch = true;
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();

			lastX = event.getX();
			lastY = event.getY();
			boundLeft = view.getLeft();
			boundRight = view.getRight();
			boundTop = view.getTop();
			boundBottom = view.getBottom();
			lastRawY = (int) event.getRawY();
			lastRawX = (int) event.getRawX();
			touchRegion = getTouchRegion(view, (int) event.getX(), (int) event.getY());

		}

		if (locked) {
			touchRegion = 0;
		}
		onTouchAction(view, event, action);
		invalidate();
		// Returning false lets the view's own touch handling run as well.
		return false;
	}
	protected void onTouchAction(View v, MotionEvent event, int action) {
		if (action == MotionEvent.ACTION_DOWN) {
			// The offset is rotateAngle plus the finger angle at DOWN, and MOVE sets rotateAngle
			// to the offset minus the current finger angle. Example: angle 30, finger at 45° then
			// 90° gives 75 − 90 = −15.
			touchAngleOffset = rotateAngle - -touchAngle(event.getX(), event.getY());
		}

		switch (action) {
			case MotionEvent.ACTION_MOVE:

				// Deltas use raw screen coordinates because the view itself moves during the
				// gesture, which would shift its local coordinates.
				float moveX = event.getRawX() - lastRawX;
				float moveY = event.getRawY() - lastRawY;
				// Edge regions are matched but do nothing; only the move, three corner resizes and
				// top-right rotation act.
				switch (touchRegion) {
					case MODE_MOVE:
						moveBounds(v, (int) moveX, (int) moveY);
						break;
					case MODE_CORNER_TOP_LEFT:
						resizeTopLeft(moveX, moveX);
						break;
					case MODE_CORNER_BOTTOM_LEFT:
						resizeBottomLeft(moveX, moveY);
						break;
					case MODE_CORNER_TOP_RIGHT:
						pendingRotate = touchAngleOffset - touchAngle(event.getX(), event.getY());
						rotateAngle = pendingRotate;
						break;
					case MODE_CORNER_BOTTOM_RIGHT:
						resizeBottomRight(moveX, moveX);
						break;
					case MODE_EDGE_TOP:
						break;
					case MODE_EDGE_LEFT:
						break;
					case MODE_EDGE_BOTTOM:
						break;
					case MODE_EDGE_RIGHT:
						break;
					default:
						break;
				}

				// Applies the updated frame at once; onLayout reapplies it on later layout passes.
				v.layout(boundLeft, boundTop, boundRight, boundBottom);
				if (scrollView.getPopWindow() != null && scrollView.getPopWindow().getVisibility() == View.VISIBLE) {
					scrollView.updatePopWindow(this, this);
				}
				lastRawX = event.getRawX();
				lastRawY = event.getRawY();

				lastX = event.getX();
				lastY = event.getY();
				// Distance is summed per MOVE, so a slow drag made of many small moves also counts
				// as dragging.
				moveDistance += Math.sqrt(Math.pow(moveX, 2) + Math.pow(moveY, 2));
				if (moveDistance > AppUtils.dip2px(activity, 12)) {
					dragged = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				LormezaMakerActivity.isTouch = false;
				// A tap hides the pop window if it already belongs to this image, otherwise moves
				// it here, and in every case unlocks this image.
				if (!dragged) {
					// 单击

					if (scrollView.getPopWindow() != null && scrollView.getPopWindow().getParent() != null) {
						if (!scrollView.getCurrentPopTag().equals(this)) {
							scrollView.hideImagePopWindow();
							scrollView.showImagePopWindow(this, this);
						}else{
							scrollView.hideImagePopWindow();
						}
					} else {
						scrollView.showImagePopWindow(this, this);
					}
					activity.callbackLockImage(this);
					locked = false;
				} else {
					scrollView.updatePopWindow(this, this);
				}
				// Per-gesture state is reset so the next DOWN starts fresh.
				touchRegion = 0;
				dragged = false;
				moveDistance = 0;
				break;
			default:
				break;
		}
	}

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each new bitmap is written to the draft file unless resume has set skipLocalSave.
        if (!skipLocalSave) {
            saveToLocal(bm);
        }
        skipLocalSave = false;
    }

    private void saveToLocal(Bitmap bitmap) {
        bean.saveImageToDisk(favoriteFile, bitmap);
    }

	public void setLock() {
		// Unlocks right away; the listener added here runs on later global layouts of the tree.
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ImageLockListener(this));
		locked = false;
		invalidate();
	}


    public void updatePopWindow() {
        scrollView.updatePopWindow(this, this);
    }

    public void showPopWindow() {
        scrollView.showImagePopWindow(this, this);
    }


    public void hidePopWindow() {
        scrollView.hideImagePopWindow();
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Once a frame is tracked, it overrides the one the parent assigned, so moves and resizes
		// survive relayouts.
		if (boundLeft != 0 || boundRight != 0 || boundTop != 0 || boundBottom != 0) {
			setFrame(boundLeft, boundTop, boundRight, boundBottom);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	private void moveBounds(View v, int left, int top) {
        int l = v.getLeft() + left;
        int t = v.getTop() + top;
        int r = v.getRight() + left;
        int b = v.getBottom() + top;
        // Clamps horizontally only; vertical motion is not limited. Example: minLeft 0, width 200
        // and l −150 become l −100 and r 100.
        if (l < minLeft - getWidth() / 2) {
            l = minLeft - v.getWidth() / 2;
            r = l + v.getWidth();
        }
        if (r > maxRight + getWidth() / 2) {
            r = maxRight + v.getWidth() / 2;
            l = r - v.getWidth();
        }
		boundLeft = l;
		boundRight = r;
		boundTop = t;
		boundBottom = b;
	}
	private float distance(double x, double y) {
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 按拖动方向所在象限缩放左上角，每累计拖动MIN_DRAG_STEP调整一次
	 */
	private void resizeTopLeft(float x, float y) {
		// The quadrant of the drag delta in screen axes (y down) picks the direction. Quadrant 1
		// (right/down) shrinks from the top-left: each MIN_DRAG_STEP of accumulated length moves
		// left by stepX and top by stepY, so −23 with steps 10 and 5 gives 2 steps, left +20 and
		// top +10. If the size check fails, accumulatedDrag keeps growing.
		switch (quadrantOf(x, y)) {
			case 1:
				accumulatedDrag -= distance(x, y);
				if (accumulatedDrag < -MIN_DRAG_STEP) {
					int dragTime = Math.round(Math.abs(accumulatedDrag) / MIN_DRAG_STEP);
					int dWidth = getRealWidth() + stepX * dragTime;
					int dHeight = getRealHeight() - stepY * dragTime;
					if (!isTooSmall(dWidth, dHeight)) {
						boundLeft += stepX * dragTime;
						boundTop += stepY * dragTime;
						accumulatedDrag = 0;
					}
				}
				break;
			case 2:

				break;
			case 3:
				// Quadrant 3 (left/up) grows from the top-left using the same step arithmetic,
				// gated by isTooLarge on the computed size.
				accumulatedDrag += distance(x, y);
				if (accumulatedDrag > MIN_DRAG_STEP) {
					int dragTime = Math.round(accumulatedDrag / MIN_DRAG_STEP);
					int dWidth = getRealWidth() - stepX * dragTime;
					int dHeight = getRealHeight() + stepY * dragTime;
					if (!isTooLarge(dWidth, dHeight)) {
						boundLeft -= stepX * dragTime;
						boundTop -= stepY * dragTime;
						accumulatedDrag = 0;
					}
                }
                break;
            case 4:
                break;
            default:
                break;
        }
    }

    private void resizeBottomLeft(float x, float y) {
        // Left and bottom move while top and right stay put: quadrant 2 (left/down) grows,
        // quadrant 4 (right/up) shrinks, and the other quadrants are ignored.
        int quadrant = quadrantOf(x, y);
        switch (quadrant) {
            case 1:
                break;
            case 2:
                accumulatedDrag += distance(x, y);
                if (accumulatedDrag > MIN_DRAG_STEP) {
                    int dragTime = Math.round(accumulatedDrag / MIN_DRAG_STEP);
                    int dWidth = getRealWidth() - stepX * dragTime;
                    int dHeight = getRealHeight() + stepY * dragTime;
                    if (!isTooLarge(dWidth, dHeight)) {
                        boundLeft -= stepX * dragTime;
                        boundBottom += stepY * dragTime;
                        accumulatedDrag = 0;
                    }
                }
                break;
            case 3:

                break;
            case 4:
                accumulatedDrag -= distance(x, y);
                if (accumulatedDrag < -MIN_DRAG_STEP) {
                    int dragTime = Math.round(Math.abs(accumulatedDrag) / MIN_DRAG_STEP);
                    int dWidth = getRealWidth() + stepX * dragTime;
                    int dHeight = getRealHeight() - stepY * dragTime;
                    if (!isTooSmall(dWidth, dHeight)) {
                        Logger.i("qiuxingbo", quadrant + "big");
                        boundLeft += stepX * dragTime;
                        boundBottom -= stepY * dragTime;
                        accumulatedDrag = 0;
                    }
                }


                break;
            default:
                break;
        }
    }

    /**
     * True if either side falls below the shared min_w_h.
     */
    private boolean isTooSmall(float realWidth, float realHeight) {
        float scaleWidth = realWidth;
        float scaleHeight = realHeight;

        if (scaleWidth < min_w_h || scaleHeight < min_w_h) {
            return true;
        }
        return false;
    }

    /**
     * True if either side exceeds maxWidth or maxHeight.
     */
    private boolean isTooLarge(float realWidth, float realHeight) {
        float scaleWidth = realWidth;
        float scaleHeight = realHeight;
        if (scaleWidth > maxWidth || scaleHeight > maxHeight) {
            return true;
        }
        return false;
    }

    private void resizeBottomRight(float x, float y) {
        // Only right and bottom move, so the top-left stays anchored: quadrant 1 (right/down)
        // grows, quadrant 3 (left/up) shrinks.
        int quadrant = quadrantOf(x, y);
        switch (quadrant) {
            case 1:
                accumulatedDrag += distance(x, y);
                if (accumulatedDrag > MIN_DRAG_STEP) {
                    int dragTime = Math.round(accumulatedDrag / MIN_DRAG_STEP);
                    int dWidth = getRealWidth() - stepX * dragTime;
                    int dHeight = getRealHeight() + stepY * dragTime;
                    if (!isTooLarge(dWidth, dHeight)) {
                        boundRight += stepX * dragTime;
                        boundBottom += stepY * dragTime;
                        accumulatedDrag = 0;
                    }
                }
                break;
            case 2:
                break;
            case 3:
                accumulatedDrag -= distance(x, y);
                if (accumulatedDrag < -MIN_DRAG_STEP) {
                    int dragTime = Math.round(Math.abs(accumulatedDrag) / MIN_DRAG_STEP);
                    int dWidth = getRealWidth() + stepX * dragTime;
                    int dHeight = getRealHeight() - stepY * dragTime;
                    if (!isTooSmall(dWidth, dHeight)) {
                        Logger.i("qiuxingbo", quadrant + "big");
                        boundRight -= stepX * dragTime;
                        boundBottom -= stepY * dragTime;
                        accumulatedDrag = 0;
                    }
                }
                break;
            case 4:
                break;
            default:
                break;
        }
    }
    /**
     * Corners are tested before edges, so a point in both bands counts as a corner. On a 200×200
     * view with touchArea 50, (180,10) gives MODE_CORNER_TOP_RIGHT and (100,10) gives
     * MODE_EDGE_TOP.
     */
    protected int getTouchRegion(View v, int x, int y) {
        int width = v.getWidth();
        int height = v.getHeight();
        int right = v.getLeft() + v.getWidth();
        int left = v.getLeft();
        int bottom = v.getTop() + v.getHeight();
        int top = v.getTop();
        if (x < touchArea && y < touchArea) {
            return MODE_CORNER_TOP_LEFT;
        } else if (y < touchArea && right - left - x < touchArea) {
            return MODE_CORNER_TOP_RIGHT;
        } else if (x < touchArea && bottom - top - y < touchArea) {
            return MODE_CORNER_BOTTOM_LEFT;
        } else if (width - x < touchArea && height - y < touchArea) {
            return MODE_CORNER_BOTTOM_RIGHT;
        } else if (x < touchArea) {
            return MODE_EDGE_LEFT;
        } else if (y < touchArea) {
            return MODE_EDGE_TOP;
        } else if (width - x < touchArea) {
            return MODE_EDGE_RIGHT;
        } else if (height - y < touchArea) {
            return MODE_EDGE_BOTTOM;
        } else {
            return MODE_MOVE;
        }
    }
    @Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; ids not listed here do nothing.
		switch (view.getId()) {
			case R.id.rotate_btn:
				// Toggles mirroring, which onDraw applies and stores in the bean.
				reverse = (reverse ? false : true);
				invalidate();
				break;
			case R.id.move_up_btn:
				scrollView.hideImagePopWindow();
				// Removing and re-adding changes the z-order: appended last draws above all
				// siblings, while index 0 in the next case draws beneath them.
				activity.mFatherLayout.removeView(this);
				activity.mFatherLayout.addView(this);
				scrollView.showImagePopWindow(this, this);
				break;
			case R.id.move_down_btn:
				scrollView.hideImagePopWindow();
				activity.mFatherLayout.removeView(this);
				activity.mFatherLayout.addView(this, 0);
				scrollView.showImagePopWindow(this, this);
				break;
			case R.id.cut_btn:
				// Snapshots the current frame into the bound fields, so later layouts keep this
				// position.
				boundLeft = getLeft();
				boundRight = getRight();
				boundTop = getTop();
				boundBottom = getBottom();
				activity.setCurrentEditImageView(this);
				File file = createCutPhotoFile();
				if (file != null) {
					// Cropping is only started when the PNG was written.
					activity.startPhotoZoom(Uri.fromFile(file), 1009, this, reverse);
				}
				break;
			case R.id.btn_collect:
                saveToCollection();
				break;
			case R.id.delete_btn:
				scrollView.hideImagePopWindow();
				activity.mFatherLayout.removeView(this);
                // Deletes the draft file once the view has left the layout.
                DraftStorage.deleteFolder(favoriteFile);
                break;
		}
	}

    /**
     * Writes the rotated but unmirrored bitmap as a PNG with a random name into the collection
     * directory, then posts an event asking listeners to refresh collection data.
     */
    private void saveToCollection() {
        //地址
        PhotoSaver.savePhotoToSDCard(DownloadPathUtils.getSmiliesCollectDire(), AddSmiliesActivity.randomString() +
                ".png", getBitmap(true));
        //刷新收藏界面
        DownloadProgressEvent event = new DownloadProgressEvent();
        event.setIsRefreshMySmiliesData(true);
        EventBus.getDefault().post(event);
        AppUtils.showToast("收藏成功");

    }

    private File createCutPhotoFile() {
		// Returns null if creating or writing the file throws, and onClick relies on that to skip
		// cropping.
		File file = null;
        file = new File(LormezaMakerActivity.getPathCutPhoto());
		try {
			file.createNewFile();
            Bitmap bitmap = getBitmap(true);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	/**
	 * 旋转恢复初始状态
	 */
	public void resetRotate() {
		rotateAngle = 0;
	}

	@Override
	public Bitmap getBitmap() {
		return getBitmap(false);
	}
	/**
	 * 不带镜面效果
	 */
	public Bitmap getBitmap(boolean withRotate) {
		// Draws the drawable at view size minus AREA and ignores the mirror flag; returns null
		// when there is no drawable or either size is not positive.
		Bitmap bitmap = null;
		Drawable drawable = getDrawable();
		int width = getWidth() - AREA;
		int height = getHeight() - AREA;
		float x0 = getWidth() / 2;
		float y0 = getHeight() / 2;
		if (drawable != null && width > 0 && height > 0) {
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			if (withRotate) {
				canvas.rotate(rotateAngle, x0, y0);
			}
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
		}
		return bitmap;
	}
    public Bitmap getDrawingBimap() {
        // Forces the locked state while the drawing cache is built, so the frame and handles are
        // left out, then restores the previous state.
        savedLockState = locked;
        if (!locked) {
            locked = true;
        }
        buildDrawingCache();
        Bitmap bitmap = getDrawingCache();
        locked = savedLockState;
        return bitmap;
    }

	/**
	 * 象限：x、y均不小于0为1，x小于0且y不小于0为2，均小于0为3，x不小于0且y小于0为4
	 */
	private static int quadrantOf(double x, double y) {
		if (x >= 0) {
			return y >= 0 ? 1 : 4;
		}
		return y >= 0 ? 2 : 3;
	}

	private float touchAngle(float x, float y) {
		// Moves the origin to the view centre with y pointing up, then maps asin to 0–360°
		// counter-clockwise from the positive x axis: straight above gives 90, left gives 180,
		// below gives 270.
		double xx = x - getWidth() / 2d;
		double yy = getHeight() - y - getHeight() / 2d;
		float angle = 0;
		switch (quadrantOf(xx, yy)) {
			case 1:
				angle = (float) (Math.asin(yy / Math.hypot(xx, yy)) * 180 / Math.PI);
				break;
			case 3:
			case 2:
				angle = (float) (180 - Math.asin(yy / Math.hypot(xx, yy)) * 180 / Math.PI);
				break;
			case 4:
				angle = (float) (360 + Math.asin(yy / Math.hypot(xx, yy)) * 180 / Math.PI);
				break;
		}
		return angle;
	}

	@Override
	public void setMinimumHeight(int minHeight) {
		super.setMinimumHeight(minHeight);
	}

	@Override
	public void setMinimumWidth(int minWidth) {
		super.setMinimumWidth(minWidth);
	}

	@Override
	public void setLockImage(boolean lock) {
		// Locking hides the frame and handles on the next draw and makes later touches inert.
		locked = lock;
		invalidate();
	}

	@Override
	public void setOriginalY(int original_y) {
		originalY = original_y;
	}

	@Override
	public void setOriginalX(int original_x) {
		originalX = original_x;
	}

	@Override
	public int getOriginalY() {
		return originalY;
	}

	@Override
	public int getOriginalX() {
		return originalX;
	}

	@Override
	public int getOriginalHeight() {
		// Prefers the tracked frame height and falls back to the default before any frame exists.
		int bHeight = boundBottom - boundTop;
		return bHeight > 0 ? bHeight : originalHeightDefault;
	}

	@Override
	public void setOriginalHeight(int original_height) {
		// Zero keeps the previous default but still recomputes the step sizes.
		if (original_height == 0) {
			updateStepSize();
		} else {
			originalHeightDefault = original_height;
			bean.setHeight(originalHeightDefault);
			updateStepSize();
		}
	}

	@Override
	public int getOriginalWidth() {
		// Prefers the tracked frame width and falls back to the default before any frame exists.
		int bWidth = boundRight - boundLeft;
		return bWidth > 0 ? bWidth : originalWidthDefault;
	}

	@Override
	public void setOriginalWidth(int original_width) {
		if (original_width == 0) {
			updateStepSize();
		} else {
			originalWidthDefault = original_width;
			bean.setWidth(originalWidthDefault);
			updateStepSize();
		}
	}

	@Override
	public void updateWidth(int width) {
		// Keeps boundLeft, sets the right edge from it and requests layout, so onLayout applies
		// the new frame.
		boundRight = boundLeft + width;
		if (boundRight + boundLeft < 0) {
			boundLeft -= Math.abs(boundRight + boundLeft + 5);
			boundRight -= Math.abs(boundRight + boundLeft + 5);
		}
		requestLayout();
	}

	@SuppressLint("NewApi")
	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	@Override
	public void updateHeight(int height) {
		// Keeps boundTop, sets the bottom edge from it and requests layout, so onLayout applies
		// the new frame.
		boundBottom = boundTop + height;
		if (boundTop + boundBottom < 0) {
			boundTop -= Math.abs(boundTop + boundBottom + 5);
			boundBottom -= Math.abs(boundTop + boundBottom + 5);
		}
		requestLayout();
	}

	/**
	 * Frame width from the tracked bounds; it is zero until a touch, a cut, resume or updateWidth
	 * fills them.
	 */
	public int getRealWidth() {
		return boundRight - boundLeft;
	}

	public int getRealHeight() {
		return boundBottom - boundTop;
	}

	@Override
	public void saveWidgetInfo(List<Object> widgets, int index) {
		// Adds this image's bean unless the list already contains it, so repeated saves do not
		// duplicate it.
		if (!widgets.contains(bean)) {
			widgets.add(bean);
		}
	}

	@Override
	public int getPosition() {
		// The child index is this view's z-order among its siblings, which move_up and move_down
		// change; returns −1 if this view is not found.
		ViewGroup group = (ViewGroup) getParent();
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			if (group.getChildAt(i) == this) {
				return i;
			}
		}
		return -1;
	}
	
	public void resume(LormezaMakerImageViewBean imageBean, DisplayImageOptions displayImageOptions) {
		// Does nothing until init has set activity.
		if (activity == null) {
			return;
		}
		// Replaces the bean, so later edits and onDraw write into the restored object.
		bean = imageBean;
        skipLocalSave = true;
		boundLeft = imageBean.getLeftX();
		boundRight = imageBean.getRightX();
		boundTop = imageBean.getTopY();
		boundBottom = imageBean.getBottomY();
		setOriginalX(imageBean.getLeftX());
		setOriginalY(imageBean.getTopY());
		setOriginalWidth(imageBean.getWidth());
		setOriginalHeight(imageBean.getHeight());
		rotateAngle = imageBean.getRotateValue();
		reverse = imageBean.isReverse();
		updateStepSize();
		activity.addViewToBoard(this);
		// Loads the saved draft image by file url; the skipLocalSave flag set above covers the
		// next setImageBitmap call.
		ImageLoader.getInstance().displayImage("file://" + imageBean.getImageUrl(), this, displayImageOptions);
	}

	public int getMinLeft() {
		return minLeft;
	}

	/**
	 * Lower limit that moveBounds lets the image overhang by half its width.
	 */
	public void setMinLeft(int minLeft) {
		this.minLeft = minLeft;
	}

	public int getMaxRight() {
		return maxRight;
	}

	public void setMaxRight(int maxRight) {
		this.maxRight = maxRight;
	}

}
