/*
 * Text view whose text uses the icon font from the asset iconfont.ttf, set in both constructors
 * through applyIconFont.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class IconFontTextView extends AppCompatTextView {
    private Context context;

    public IconFontTextView(Context context) {
        super(context);

        this.context = context;

        applyIconFont();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        applyIconFont();
    }

    private void applyIconFont() {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        setTypeface(typeface);
    }

    private void setText(String text) {
        // The cast selects TextView's CharSequence setText; without it this call would resolve to
        // this String overload and recurse endlessly, and the font is applied again afterwards.
        setText((CharSequence) text);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        setTypeface(typeface);

    }

}
