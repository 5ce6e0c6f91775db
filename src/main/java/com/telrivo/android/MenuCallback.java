package com.telrivo.android;

import com.sky.manhua.tool.HttpUtils;
import com.telrivo.android.cache.CacheUtils;

/** HomeContentTablayoutActivity's home tabs: kept for offline starts and built; a failed load builds the kept ones. */
public class MenuCallback extends HttpUtils.HttpCallBack {
    private final HomeContentTablayoutActivity activity;

    public MenuCallback(HomeContentTablayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(String result) {
        CacheUtils.getSp(activity).edit().putString("home_tabs_data", result).apply();
        activity.loadTabs(result);
    }

    @Override
    public void fail(int code) {
        String json = CacheUtils.readHomeTabs("home_tabs_data");
        if (json != null) activity.loadTabs(json);
    }
}
