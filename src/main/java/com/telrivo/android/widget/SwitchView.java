/*
 * Draws an on/off switch as a thin rounded track with a circular thumb, pink at the right edge
 * when checked and grey at the left when not. The state is loaded from PreferenceUtils'
 * notification setting when the view is built, and every toggle writes the new value back and
 * redraws. A tap toggles it; a drag toggles it only if it crosses the middle in the direction that
 * changes the state.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.telrivo.android.R;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ScreenUtils;

public class SwitchView extends View {

    /**
     * Minimum finger travel, in pixels, before a touch counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private Paint trackPaint, thumbPaint;
    private boolean checked = false;
    /**
     * Set once a drag exceeds touchSlop and stays set until the next ACTION_DOWN.
     */
    private boolean moved;
    private float downX;

    public SwitchView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initPaints();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initPaints();
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(R.color.grey_dd));
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setColor(getResources().getColor(R.color.pink_ff));
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setAntiAlias(true);
        // The initial state comes from the stored preference, not from layout attributes.
        checked = PreferenceUtils.getInstance().isNotificationEnabled();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() / 2;
        // The track is 4 dp tall (2 dp above and below the vertical centre), spans the full width
        // and has 2 dp corner radius.
        canvas.drawRoundRect(new RectF(0, height - ScreenUtils.dpToPx(2), getWidth(), height + ScreenUtils.dpToPx(2)), ScreenUtils.dpToPx(2), ScreenUtils.dpToPx(2), trackPaint);
        if (checked) {
            thumbPaint.setColor(getResources().getColor(R.color.pink_ff));
            // An 8 dp radius centred 8 dp from the edge makes the thumb touch that edge.
            canvas.drawCircle(getWidth() - ScreenUtils.dpToPx(8), height, ScreenUtils.dpToPx(8), thumbPaint);
        } else {
            thumbPaint.setColor(getResources().getColor(R.color.grey_cc));
            canvas.drawCircle(ScreenUtils.dpToPx(8), height, ScreenUtils.dpToPx(8), thumbPaint);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                float xUp = event.getX();
                float maxX = 0.5f * getWidth();
                // A tap toggles regardless of where it lands on the switch.
                if (!moved && Math.abs(xUp - downX) < touchSlop) {
                    toggle();
                } else {
                    // With width 100 and checked, a drag from 80 to 30 crosses the midpoint 50
                    // leftward and turns it off; 80 to 60 changes nothing.
                    if ((checked && downX > maxX && xUp < maxX) || (!checked && downX < maxX && xUp > maxX)) {
                        toggle();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the rest of the gesture, including ACTION_UP,
        // coming to this view.
        return true;
    }

    private void toggle() {
        checked = !checked;
        PreferenceUtils.getInstance().setNotificationEnabled(checked);
        postInvalidate();
    }
}
