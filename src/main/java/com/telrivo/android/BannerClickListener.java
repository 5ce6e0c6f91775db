package com.telrivo.android;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.sky.manhua.entity.Banner;
import com.sky.manhua.tool.HttpUtils;

/** A tapped banner page: an ad reports its click; the page's address opens. */
public class BannerClickListener implements View.OnClickListener {
    private final Banner.BannerItem data;

    public BannerClickListener(HomeContentTablayoutActivity.BannerHolder holder, Banner.BannerItem data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (data.clk != null) {
            for (String url : data.clk) HttpUtils.doGet(url, new HttpUtils.HttpCallBack() {
                @Override
                public void success(String result) {
                }
            });
        }
        if (!TextUtils.isEmpty(data.url)) v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.url)));
    }
}
