package com.lorrono.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The reader's tap regions: left third, middle (menu) and right third of the screen. change(0/1)
 * shows them for the hand type, change(3) for top-to-bottom reading, change(2) hides them.
 */
public class RegionTips extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int type = 2;
    private boolean land;

    public RegionTips(Context context) {
        super(context);
    }

    public RegionTips(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void change(int type) {
        this.type = type;
        setVisibility(type == 2 ? GONE : VISIBLE);
        invalidate();
    }

    public void setLand(boolean land) {
        this.land = land;
        invalidate();
    }

    private int width() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public boolean hitLeftRegion(MotionEvent event) {
        return event.getRawX() < width() / 3f;
    }

    public boolean hitRightRegion(MotionEvent event) {
        return event.getRawX() > width() * 2 / 3f;
    }

    public boolean hitMenuRegion(MotionEvent event) {
        return !hitLeftRegion(event) && !hitRightRegion(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (type == 2) return;
        float third = getWidth() / 3f;
        paint.setColor(0x5500aaff);
        canvas.drawRect(0, 0, third, getHeight(), paint);
        paint.setColor(0x55ffaa00);
        canvas.drawRect(third * 2, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xffffffff);
        paint.setTextSize(getResources().getDisplayMetrics().density * 18);
        paint.setTextAlign(Paint.Align.CENTER);
        boolean prevLeft = type != 0;
        canvas.drawText(prevLeft ? "上一页" : "下一页", third / 2, getHeight() / 2f, paint);
        canvas.drawText("菜单", getWidth() / 2f, getHeight() / 2f, paint);
        canvas.drawText(prevLeft ? "下一页" : "上一页", third * 2.5f, getHeight() / 2f, paint);
    }
}
