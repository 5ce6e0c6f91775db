/*
 * Replaces the duration of every scroll started through startScroll with a fixed length, so
 * callers get the same scroll speed whatever duration they pass. The duration is baseDuration
 * milliseconds, or 0 while instant is set, which makes the scroll finish at once.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 自定义 Scroller，控制滚动效果
 */
public class DurationScroller extends Scroller {

    /**
     * Scroll length in milliseconds that both startScroll overloads use in place of the caller's
     * duration.
     */
    private int baseDuration = 360;
    private boolean instant;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public DurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored: a request with 1000 still runs 360 ms by default, or 0
        // ms when instant.
        super.startScroll(startX, startY, dx, dy, instant ? 0 : baseDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, instant ? 0 : baseDuration);
    }

    public int getBaseDuration() {
        return baseDuration;
    }

    public void setBaseDuration(int baseDuration) {
        this.baseDuration = baseDuration;
    }

    public boolean isInstant() {
        return instant;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }
}
