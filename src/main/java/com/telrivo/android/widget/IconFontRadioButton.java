/*
 * Radio button that draws its text in the icon font from the asset iconfont.ttf, applied in both
 * constructors.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class IconFontRadioButton extends AppCompatRadioButton {
    private Context context;

    public IconFontRadioButton(Context context) {
        super(context);

        this.context = context;

        applyIconFont();
    }

    public IconFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        applyIconFont();
    }

    private void applyIconFont() {
        // A new Typeface is read from the asset for each button; nothing here caches it across
        // instances.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        setTypeface(typeface);
    }

}
