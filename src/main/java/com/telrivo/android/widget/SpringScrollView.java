/*
 * A NestedScrollView that can be pulled down past its top edge and springs back on release. While
 * the content is at scroll position 0, downward drags move the whole view by translationY at a
 * third of the finger distance and optionally fade in fadeView. Releasing or cancelling starts a
 * spring back to translation 0. Scroll changes are forwarded to an optional ScrollViewListener.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.support.animation.SpringAnimation;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrivo.android.util.ScreenUtils;

/**
 * 弹性的 ScrollView
 */
public class SpringScrollView extends NestedScrollView {

    private ScrollViewListener scrollListener = null;
    /**
     * Raw Y where the current pull began; 0 means no pull is in progress.
     */
    private float dragStartY;
    private View fadeView = null;
    private SpringAnimation translationSpring;

    public SpringScrollView(Context context) {
        this(context, null);
    }

    public SpringScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The spring's final position is 0, so starting it always returns the view to its resting
        // place.
        translationSpring = new SpringAnimation(this, SpringAnimation.TRANSLATION_Y, 0);
        translationSpring.getSpring().setStiffness(1000.0F);
        // A damping ratio above 1 is overdamped, so the view settles back without bouncing past 0.
        translationSpring.getSpring().setDampingRatio(2.0F);
    }

    public void setView(View view) {
        fadeView = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE: {
                if (this.getScrollY() <= 0) {
                    // The first move at the top records the start point, because 0 serves as the
                    // "not started" value.
                    if (dragStartY == 0) dragStartY = ev.getRawY();
                    // Dragging upward above the start point ends the pull and lets
                    // NestedScrollView scroll normally.
                    if (ev.getRawY() - dragStartY < 0) {
                        dragStartY = 0;
                        translationSpring.cancel();
                        this.setTranslationY(0);
                    } else {
                        translationSpring.cancel();
                        // Dividing by 3 adds resistance: a 300 px pull moves the view 100 px.
                        this.setTranslationY((ev.getRawY() - dragStartY) / 3);
                        if (fadeView != null) {
                            // Alpha grows with the translation, reaching 1 at
                            // ScreenUtils.dpToPx(150) pixels, but is capped at 0.6 below.
                            float alpha = ((ev.getRawY() - dragStartY) / 3) / ScreenUtils.dpToPx(150);
                            if (alpha < 0.6) {
                                fadeView.setAlpha(alpha);
                            } else {
                                fadeView.setAlpha(0.6f);
                            }
                        }
                        // Consuming the move keeps NestedScrollView from scrolling while the view
                        // is being pulled.
                        return true;
                    }
                } else if (this.getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight()) {
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a displaced view needs the spring; the start point is cleared either way so
                // the next pull starts fresh.
                if (this.getTranslationY() != 0) {
                    translationSpring.start();
                }
                dragStartY = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged2(SpringScrollView view, int l, int t, int oldl, int oldt);
    }
}
