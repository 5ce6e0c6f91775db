// Stand-in for SmartRefreshLayout's StoreHouseHeader (com.scwang.smartrefresh, not served): a text header.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class StoreHouseHeader extends TextView implements RefreshHeader {
    public StoreHouseHeader(Context context) {
        super(context);
    }

    public StoreHouseHeader initWithString(String text) {
        setText(text);
        return this;
    }
}
