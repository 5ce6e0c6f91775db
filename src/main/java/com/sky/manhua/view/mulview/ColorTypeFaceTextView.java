package com.sky.manhua.view.mulview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the app's icon font (assets/iconfont.ttf), whose glyphs are the title bars'
 * icons; colours follow the day and night themes like the other views here.
 */
public class ColorTypeFaceTextView extends TextView {
    private static Typeface iconfont;

    public ColorTypeFaceTextView(Context context) {
        super(context);
        init(context);
    }

    public ColorTypeFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorTypeFaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) return;
        try {
            if (iconfont == null) iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
            setTypeface(iconfont);
        } catch (RuntimeException e) {
            // no icon font: the default one stays
        }
    }
}
