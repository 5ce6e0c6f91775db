/*
 * Pinch-zooms and horizontally pans every visible row of a ListView, where each row is a
 * RelativeLayout whose first child is a ComicReaderImageView. Two-finger touches go only to a
 * ScaleGestureDetector2, whose listener sets the scaling flag and calls zoomToNoCenter. One-finger
 * touches go first to a TouchInterceptor from GestureHelperFactory, which is given this view (a
 * DragListener through onDrag), and then to the list. A shared target width (imageWidth) and pan
 * offset (translateX) drive every row: each row derives its scale from its drawable's intrinsic
 * width, clamped between fit-to-screen and twice intrinsic, then gets an image matrix (and on
 * zoom, new layout params).
 */
package com.sky.manhua.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telrivo.android.ApplicationContext;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.log.Logger;
import com.stane.image.ScaleGestureDetector2;

public class ComicReaderCustomListView extends ListView implements DragListener
{
    /**
     * Scratch rectangle reused for each row: set to the drawable's intrinsic bounds, then mapped
     * through that row's matrix to get its on-screen extent.
     */
    private final RectF imageRect = new RectF();
    private ScaleGestureDetector2 scaleDetector;
    /**
     * Built by GestureHelperFactory with this view, and gets each one-finger event before the
     * list's own handling.
     */
    private TouchInterceptor touchInterceptor;
    /**
     * Scale of the last row processed, recomputed per row from imageWidth.
     */
    private float scale = 1;
    /**
     * Horizontal pan in pixels, added up by onDrag and applied to every row's matrix before edge
     * correction; onDrag resets it when an edge is reached.
     */
    private float translateX = 0;
    /**
     * True between onScaleBegin and onScaleEnd; while set, onMeasure measures each row before the
     * list's own measure.
     */
    private boolean scaling = false;
    private int screenWidth;
    /**
     * Target displayed width in pixels shared by all rows; pinches multiply it and each row's
     * clamps may overwrite it, so later rows in the same pass see the clamped value.
     */
    private float imageWidth;
    /**
     * Which pan limit the last drag met: 2 image centred, 0 left edge, 1 right edge, -1 between
     * edges.
     */
    private int scrollEdge = 2;

    /**
     * Every constructor sets the same state; imageWidth starts at screenWidth, so rows open at
     * fit-width and onDrag ignores drags until a pinch changes it.
     */
    public ComicReaderCustomListView(Context context)
    {
        super(context);
        scaleDetector = new ScaleGestureDetector2(context, new ScaleListener());
        touchInterceptor = GestureHelperFactory.newInstance(context, this);
        screenWidth = AppUtils.getScreenWidth(context);
        imageWidth  = screenWidth;
    }

    public ComicReaderCustomListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector2(context, new ScaleListener());
        touchInterceptor = GestureHelperFactory.newInstance(context, this);
        screenWidth = AppUtils.getScreenWidth(context);
        imageWidth  = screenWidth;
    }

    public ComicReaderCustomListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector2(context, new ScaleListener());
        touchInterceptor = GestureHelperFactory.newInstance(context, this);
        screenWidth = AppUtils.getScreenWidth(context);
        imageWidth  = screenWidth;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        Logger.v("ComicReaderCustomListView", "ComicReaderCustomListView dispatchTouchEvent x = " + event.getX());
        // Only one- and two-pointer events are routed specially; three or more fall straight
        // through to the list.
        if (event.getPointerCount() == 1) {
            ViewParent parent = getParent();
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On first touch, ancestors are told not to intercept, so horizontal drags keep
                // reaching this list.
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                break;
            }

            // The event goes on to the list's normal handling whether or not the interceptor
            // consumes it.
            if (touchInterceptor != null && touchInterceptor.onTouchEvent(event)) {
                return super.dispatchTouchEvent(event);
            }
        } else if (event.getPointerCount() == 2) {
            // two fingers: pinch zoom handled by the scale detector only
            scaleDetector.onTouchEvent(event);
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scaling) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                // The cast expects every row to be a RelativeLayout, as zoomToNoCenter and onDrag
                // also do.
                RelativeLayout convertView = (RelativeLayout)getChildAt(i);
                measureChild(convertView, widthMeasureSpec, heightMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class ScaleListener extends ScaleGestureDetector2.ScaleGestureListener
    {

        @Override
        public void onScaleEnd(ScaleGestureDetector2 detector)
        {
            scaling = false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector2 detector)
        {
            scaling = true;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector2 detector, float x, float y)
        {
            zoomToNoCenter(detector);
            return true;
        }
    }

    private void zoomToNoCenter(ScaleGestureDetector2 d) {
        Logger.v("ComicReaderCustomListView", "zoomToNoCenter" + "===============");
        // The detector's factor is relative to the previous scale event, so multiplying builds the
        // whole pinch into the shared width.
        this.imageWidth *= d.getScaleFactor();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            RelativeLayout convertView = (RelativeLayout)getChildAt(i);

            if (convertView != null) {
                ComicReaderImageView imageView = (ComicReaderImageView) convertView.getChildAt(0);
                Drawable drawable = imageView.getDrawable();
                if (drawable == null) {
                    continue;
                }
                int imageWidth = drawable.getIntrinsicWidth();
                int imageHeight = drawable.getIntrinsicHeight();
                // getIntrinsicWidth returns -1 when the drawable has no intrinsic size. Such a row
                // is skipped; the other rows are still resized and laid out.
                if (imageWidth == -1) {
                    continue;
                }

                // Example: screen 1080, intrinsic width 800, width 1080 pinched by 1.2 gives 1296,
                // so scale is 1.62; tscale is 1.35, so neither clamp fires.
                scale = this.imageWidth/imageWidth;
                float tscale = ((float)screenWidth)/((float)imageWidth);

                if (scale < tscale){
                    scale = tscale;
                    this.imageWidth = screenWidth;
                }

                // The upper clamp runs after the lower one, so an image narrower than half the
                // screen (tscale above 2) ends at scale 2 and is drawn narrower than the screen,
                // then centred below.
                if (scale > 2.0F){
                    scale = 2.0F;
                    this.imageWidth = imageWidth * 2.0F;
                }

                Logger.v("ComicReaderCustomListView", "ComicReaderCustomListView onDrag imageView = " + imageView);
                Logger.v("ComicReaderCustomListView", "ComicReaderCustomListView zoomToNoCenter imageWidth = " + imageWidth + " imageHeight = " + imageHeight);

                // Width is the shared width and height keeps the aspect ratio: an 800x1200
                // drawable at scale 1.62 gets 1296x1944.
                int width = (int)(this.imageWidth);
                int height = (int)(imageHeight * scale);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                lp.width = width;
                lp.height = height;
                imageView.setLayoutParams(lp);

                Matrix matrixTran = new Matrix();
                matrixTran.postScale(scale, scale);

                imageRect.set(0, 0, imageWidth, imageHeight);
                matrixTran.postTranslate(this.translateX, 0);
                matrixTran.mapRect(imageRect);
                float deltaX = 0;

                    final float rectWidth = imageRect.width();
                    // getWidth still reports the width from the last layout pass, not the lp.width
                    // just set; the new size only applies after the requestLayout below.
                    final int viewWidth = imageView.getWidth();

                    // A narrow image is centred, otherwise whichever edge has come inside the view
                    // is pulled back to it; unlike onDrag, translateX itself is left unchanged
                    // here.
                    if (rectWidth <= viewWidth) {
                        deltaX = (viewWidth - rectWidth) / 2 - imageRect.left;
                    } else if (imageRect.left > 0) {
                        deltaX = -imageRect.left;
                    } else if (imageRect.right < viewWidth) {
                        deltaX = viewWidth - imageRect.right;
                    }
                matrixTran.postTranslate(deltaX, 0);
                ApplicationContext.commicImageWidth = this.imageWidth;
                imageView.setImageMatrix(matrixTran);
                Logger.v("ComicReaderCustomListView", "ComicReaderCustomListView zoomToNoCenter newWidth = " + width + " newHeight = " + height);
                Logger.v("ComicReaderCustomListView", "ComicReaderCustomListView zoomToNoCenter currentTran = " + translateX + " deltaX = " + deltaX);
                Logger.v("ComicReaderCustomListView", "ComicReaderCustomListView zoomToNoCenter currentScale = " + scale);
            }
        }

        // Triggers a layout so the new layout params take effect; onMeasure then measures the rows
        // while scaling is still true.
        requestLayout();
    }

    @Override
    public void onDrag(float dx, float dy) {
        Logger.v("ComicReaderCustomListView", "onDrag" + "----------------");
        // At fit-width there is nothing to pan, so drags are ignored until a zoom changes
        // imageWidth.
        if (this.imageWidth == screenWidth) {
            return;
        }
        // dx adds up in the shared offset; the loop below may pull it back to an edge.
        translateX += dx;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            RelativeLayout convertView = (RelativeLayout)getChildAt(i);

            if (convertView != null) {
                ComicReaderImageView imageView = (ComicReaderImageView) convertView.getChildAt(0);
                Drawable drawable = imageView.getDrawable();
                if (drawable == null) {
                    continue;
                }
                int imageWidth = drawable.getIntrinsicWidth();
                int imageHeight = drawable.getIntrinsicHeight();
                if (imageWidth == -1) {
                    continue;
                }

                // Same scale and clamps as zoomToNoCenter, so a drag also re-applies the limits to
                // imageWidth.
                scale = this.imageWidth/imageWidth;
                float tscale = ((float)screenWidth)/((float)imageWidth);
                if (scale < tscale){
                    scale = tscale;
                    this.imageWidth = screenWidth;
                }

                if (scale > 2.0F){
                    scale = 2.0F;
                    this.imageWidth = imageWidth * 2.0F;
                }

                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);

                matrix.postTranslate(translateX, 0);

                imageRect.set(0, 0, imageWidth, imageHeight);
                matrix.mapRect(imageRect);
                float deltaX = 0;

                final float rectWidth = imageRect.width();
                final int viewWidth = imageView.getWidth();
                Logger.v("ComicReaderCustomListView", "ComicReaderCustomListView displayWidth = " + rectWidth + " viewWidth = " + viewWidth);
                if (rectWidth <= viewWidth) { // 拖动到中间
                    deltaX = (viewWidth - rectWidth) / 2 - imageRect.left;
                    scrollEdge = 2;
                } else if (imageRect.left > 0) { // 拖动到最右边
                    // Resetting translateX to 0 makes the next drag start from the edge instead of
                    // from the overshoot.
                    scrollEdge = 0;
                    deltaX = -imageRect.left;
                    translateX = 0;
                } else if (imageRect.right < viewWidth) { // 拖动到最左边
                    // Example: view 1080, 800-wide drawable at scale 2 gives 1600; translateX -600
                    // puts right at 1000, so deltaX is 80 and translateX becomes -520, lining the
                    // right edge up with the view.
                    deltaX = viewWidth - imageRect.right;
                    scrollEdge = 1;
                    translateX = viewWidth - rectWidth;
                } else {
                    scrollEdge = -1;
                    deltaX = 0;
                }
                ApplicationContext.commicImageTran = translateX;
                ApplicationContext.commicImageWidth = this.imageWidth;
                matrix.postTranslate(deltaX, 0);
                Logger.v("ComicReaderCustomListView", "ComicReaderCustomListView onDrag currentTran = " + translateX + "　deltaX = " + deltaX + " dx = " + dx);
                Logger.v("ComicReaderCustomListView", "ComicReaderCustomListView onDrag currentScale = " + scale);
                Logger.v("ComicReaderCustomListView", "ComicReaderCustomListView onDrag mScrollEdge = " + scrollEdge);
                imageView.setImageMatrix(matrix);
            }
        }
    }
}
