package com.lorrono.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorrono.library.Global;
import com.lorrono.library.model.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws finger strokes over the picture being edited (Global's chosen picture unless another is
 * set), each stroke a step that can be taken back; getImage gives picture and strokes as one bitmap.
 */
public class TouchDrawView extends View {
    public Bitmap bitmap = Global.selectedBitmap;
    private final List<Path> steps = new ArrayList<Path>();
    private final List<Paint> paints = new ArrayList<Paint>();
    private int color;
    private float strokeWidth = 1f;
    private Config config;

    public TouchDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setSourceBitmap(Bitmap source) {
        bitmap = source;
        invalidate();
    }

    public boolean hasStep() {
        return !steps.isEmpty();
    }

    public void restoreStep() {
        steps.remove(steps.size() - 1);
        paints.remove(paints.size() - 1);
        invalidate();
    }

    /** The picture with every stroke, at the view's size. */
    public Bitmap getImage() {
        Bitmap image = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(image));
        return image;
    }

    /** Ends the editing: the strokes are dropped. */
    public void exit() {
        steps.clear();
        paints.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        for (int i = 0; i < steps.size(); i++) {
            canvas.drawPath(steps.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            steps.add(path);
            paints.add(paint);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !steps.isEmpty()) {
            steps.get(steps.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }
}
