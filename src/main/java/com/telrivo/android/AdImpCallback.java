package com.telrivo.android;

import com.sky.manhua.tool.HttpUtils;

/** An ad impression report: the answer is not needed. */
public class AdImpCallback extends HttpUtils.HttpCallBack {
    public AdImpCallback(HomeContentTablayoutActivity activity) {
    }

    @Override
    public void success(String result) {
    }
}
