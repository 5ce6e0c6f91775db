package com.sky.manhua.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

/** A round image view on a coloured disc (the pull-to-refresh spinner's circle), radius in dp. */
public class CircleView extends ImageView {
    public CircleView(Context context, int color, float radius) {
        super(context);
        int size = (int) (radius * 2 * context.getResources().getDisplayMetrics().density);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        circle.setIntrinsicWidth(size);
        circle.setIntrinsicHeight(size);
        setBackground(circle);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }
}
