/*
 * A tab item built from the item_tab layout, showing an icon text and a label, both given as
 * string resources.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;

public class TabView extends LinearLayout {

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, @StringRes int iconStrRes, @StringRes int textRes) {
        super(context);
        bindContent(iconStrRes, textRes);
    }

    private void bindContent(@StringRes int iconStrRes, @StringRes int textRes) {
        // Inflating attaches the layout to this LinearLayout; the one-argument constructor skips
        // this, so it has no child views.
        View.inflate(getContext(), R.layout.item_tab, this);
        IconFontTextView iconFontTextView = (IconFontTextView) findViewById(R.id.tab_icon);
        TextView textView = (TextView) findViewById(R.id.tab_text);
        iconFontTextView.setText(iconStrRes);
        textView.setText(textRes);
    }
}
