// Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh, not served): a text footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public static String REFRESH_FOOTER_LOADING = "", REFRESH_FOOTER_FINISH = "", REFRESH_FOOTER_NOTHING = "";

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter setTextSizeTitle(float size) {
        setTextSize(size);
        return this;
    }

    public ClassicsFooter setAccentColor(int color) {
        setTextColor(color);
        return this;
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
