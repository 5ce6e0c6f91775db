/*
 * Builds a horizontal row from a HSVCarouselAdapter, adding every card at once.
 */
package com.telrivo.android.module.recommend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telrivo.android.R;
import com.telrivo.android.module.recommend.adapter.HSVCarouselAdapter;

public class HSVLayout extends LinearLayout {

    private Context context;
    private HSVCarouselAdapter adapter;

    public HSVLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAdapter(HSVCarouselAdapter adapter) {
        this.adapter = adapter;
        setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passes no reused view and no parent, so each card is inflated without parent layout
            // params; getView then sets its own.
            View view = adapter.getView(i, null, null);
            // Only the first card stays full size. Later cards are shrunk to 80%, their text is
            // hidden and their cover is half transparent.
            if (i != 0) {
                view.setScaleY(0.8f);
                view.setScaleX(0.8f);
                view.findViewById(R.id.ll_content).setAlpha(0.0f);
                view.findViewById(R.id.iv_cover).setAlpha(0.5f);
            }
            addView(view);
        }
    }
}
