/*
 * Inflates a fixed layout into itself and paints a vertical three-color gradient over its whole
 * area before its children are drawn. Every constructor goes through initView, which turns drawing
 * on and adds the inflated children. onDraw rebuilds the shader from startColor, gray and endColor
 * on each frame, so the current height always sets the gradient's span.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telrivo.android.R;

public class GradientLinearLayout extends LinearLayout {

    private int startColor;
    private int endColor;

    public GradientLinearLayout(Context context) {
        super(context);

        initView();
    }

    public GradientLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public GradientLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        setWillNotDraw(false); // so that onDraw is called without a background
        View.inflate(getContext(), R.layout.gradient_linearlayout, this);

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_gradient);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        Paint paint = new Paint();
        // With null positions the three colors are spaced evenly: startColor at the top, gray at
        // half the height and endColor at the bottom.
        Shader shader = new LinearGradient(0, 0, 0, height, new int[]{startColor, Color.GRAY,
                endColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawRect(0, 0, width, height, paint);

    }

    public void setMainColor(int mainColor) {

    }

    /**
     * Keeps the red, green and blue bytes of color and replaces its alpha byte, e.g. 0xFF336699
     * with alpha 0x80 gives 0x80336699.
     */
    public int colorWithAlpha(int color, int alpha) {
        return Color.argb(alpha, (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
    }

}
