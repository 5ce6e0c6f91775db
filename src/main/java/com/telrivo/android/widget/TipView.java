/*
 * A layout pairing an icon text with a label, configured from TipView styled attributes. The
 * two-argument constructor reads icon text, text, colours (defaulting to grey_cd) and pixel sizes,
 * then initView inflates item_tipview, binds mTipIcf and mTipText through ButterKnife and applies
 * those values. The chainable setters work on the bound views, which only that constructor sets
 * up.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivo.android.R;
import com.telrivo.android.util.NumberFormatter;

public class TipView extends RelativeLayout {

    private String iconText;
    private String text;
    private int iconColor;
    private int textColor;
    private float textSize;
    private float iconSize;

    private int count;

    public TipView(Context context) {
        super(context);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TipView);
        iconText = a.getString(R.styleable.TipView_tip_icon);
        text = a.getString(R.styleable.TipView_tip_text);
        iconColor = a.getColor(R.styleable.TipView_tip_iconColor, getResources().getColor(R
                .color.grey_cd));
        textColor = a.getColor(R.styleable.TipView_tip_textColor, getResources().getColor(R
                .color.grey_cd));
        // getDimensionPixelSize returns pixels, so the fallbacks 13 and 15 are pixel values,
        // matching the COMPLEX_UNIT_PX sizing below.
        textSize = a.getDimensionPixelSize(R.styleable.TipView_tip_textSize, 13);
        iconSize = a.getDimensionPixelSize(R.styleable.TipView_tip_iconSize, 15);
        // Recycled only after every attribute has been read into fields.
        a.recycle();
        initView(context);
    }

    public TipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                                                                                    .LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.item_tipview, this);
        }
        // Binding must come after inflation so the tip_icf and tip_text ids exist.
        ButterKnife.bind(this);

        mTipIcf.setText(iconText);
        mTipIcf.setTextColor(iconColor);
        mTipText.setText(text);
        mTipText.setTextColor(textColor);
        mTipIcf.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        mTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        invalidate();
    }

    @BindView(R.id.tip_icf) IconFontTextView mTipIcf;
    @BindView(R.id.tip_text) TextView mTipText;

    public TipView setText(String text) {
        mTipText.setText(text);
        return this;
    }

    /**
     * The raw count is kept for getCount while the label shows the NumberFormatter result.
     */
    public TipView setCount(int count) {
        this.count = count;
        mTipText.setText(NumberFormatter.formatCount(count));
        return this;
    }

    /**
     * One colour applies to both icon and text.
     */
    public TipView setTextColorRes(@ColorRes int color) {
        mTipIcf.setTextColor(getResources().getColor(color));
        mTipText.setTextColor(getResources().getColor(color));
        return this;
    }

    public int getCount() {
        return count;
    }
}
