/*
 * Abstract layout that hosts a subclass-made content view and turns a vertical drag into a damped
 * zoom distance. onInterceptTouchEvent records the press and starts a drag once a move in the
 * mode's direction passes the touch slop. Drag moves then reach onTouchEvent, where handleMove
 * feeds onPullZoom and the listener. On release, handleRelease calls resetZoom and reports the
 * end. downY, lastY, dragging and pulling carry the gesture across these calls.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToZoomBaseView<T extends View> extends LinearLayout {

    public static final int MODE_DOWN = 0;
    public static final int MODE_UP = 1;

    /**
     * Damping divisor: a finger travel of 100 px reports a pull of 40.
     */
    private static final float RESISTANCE = 2.5f;
    protected static final long ZOOM_DURATION = 300;

    private boolean zoomEnabled;
    protected int mode;
    private boolean dragging;
    private boolean pulling;

    private int touchSlop;
    protected T contentView;
    protected View zoomView;
    protected ViewGroup headerContainer;

    private float downY;
    private float downX;
    private float lastY;
    private float lastX;

    private OnPullZoomListener listener;

    public PullToZoomBaseView(Context context) {
        this(context, null);
    }

    public PullToZoomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mode = getDefaultMode();
        zoomEnabled = true;
        dragging = false;
        pulling = false;


        // This runs inside the base constructor, so a subclass's own field initializers have not
        // run yet when createContentView is called.
        contentView = createContentView(context, attrs);

        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only a press carrying edge flags is refused; a press is never consumed anyway, so the
        // pull relies on a child taking it and interception later claiming the moves.
        if (zoomEnabled && (event.getEdgeFlags() == 0
                || event.getAction() != MotionEvent.ACTION_DOWN)) {
            return handleTouch(event);
        } else {
            return false;
        }
    }

    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    return handleRelease();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return handleMove(event);
                }
                break;
        }

        return false;

    }

    private boolean handleMove(MotionEvent event) {
        float deltaY;
        pulling = true;
        lastY = event.getY();
        lastX = event.getX();
        if (mode == PullToZoomBaseView.MODE_DOWN) {
            // Distance is measured from the press point, not from where the drag began, and motion
            // against the mode is clamped: in MODE_DOWN a finger 100 px below downY gives -100 /
            // 2.5 = -40, one above it gives 0.
            deltaY = Math.min(downY - lastY, 0) / RESISTANCE;
        } else {
            deltaY = Math.max(downY - lastY, 0) / RESISTANCE;
        }
        deltaY = Math.round(deltaY);

        onPullZoom(deltaY);
        if (listener != null) {
            listener.onPulling(deltaY);
        }

        return true;
    }

    private boolean handleRelease() {
        // Clearing dragging first means the next gesture must pass checkStartDrag again; the zoom
        // is reset only if at least one move was handled.
        dragging = false;
        if (pulling) {
            pulling = false;
            resetZoom();

            if (listener != null) {
                float releaseY;
                if (mode == PullToZoomBaseView.MODE_DOWN) {
                    // Same formula as the last handleMove, so onPullEnd reports the final
                    // onPulling value.
                    releaseY = (float) Math.round(Math.min(downY - lastY, 0) / RESISTANCE);
                } else {
                    releaseY = Math.round(Math.max(downY - lastY, 0) / RESISTANCE);
                }
                listener.onPullEnd(releaseY);
            }

        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (!zoomEnabled) {
            return false;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
            return true;

        } else {
            checkIntercept(event);
            return dragging;
        }

    }

    private void checkIntercept(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isPullable()) {
                    checkStartDrag(event);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;
        }
    }

    private void onActionDown(MotionEvent event) {
        downY = lastY = event.getY();
        downX = lastX = event.getX();

        dragging = false;
    }

    private void checkStartDrag(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        float deltaY = y - lastY;
        float deltaX = x - lastX;
        // lastY and lastX stay at the press point until this passes, so small moves add up: with a
        // slop of 8, moving 12 px down and 5 px sideways from the press starts a MODE_DOWN drag.
        if ((mode == MODE_DOWN && deltaY > touchSlop && deltaY > Math.abs(deltaX)) ||
                (mode == MODE_UP && -deltaY > touchSlop && -deltaY > Math.abs(deltaX))) {

            lastY = y;
            lastX = x;

            if (listener != null) {
                listener.onPullStart();
            }

            dragging = true;
        }
    }

    protected abstract T createContentView(Context context, AttributeSet attrs);

    protected abstract void onPullZoom(float delta);

    protected abstract boolean isPullable();

    protected abstract int getDefaultMode();

    protected abstract void resetZoom();

    /**
     * Only MODE_DOWN and MODE_UP can pass checkStartDrag; any other value never starts a drag.
     */
    public void setModel(int mode) {
        this.mode = mode;
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        this.listener = listener;
    }

    public void setIsZoomEnable(boolean isZoomEnable) {
        this.zoomEnabled = isZoomEnable;
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    public void setHeaderContainer(ViewGroup headerContainer) {
        this.headerContainer = headerContainer;
    }

    public boolean isZoomEnable() {
        return zoomEnabled;
    }

    public boolean isPulling() {
        return pulling;
    }

    /**
     * onPullStart fires once when a drag begins, onPulling on each handled move with the damped
     * distance, and onPullEnd on release only if a move was handled.
     */
    public interface OnPullZoomListener {
        public void onPullStart();

        public void onPulling(float distanceY);

        public void onPullEnd(float distanceY);
    }

}
