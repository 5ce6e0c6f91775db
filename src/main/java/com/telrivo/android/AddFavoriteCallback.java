package com.telrivo.android;

import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

/** Favourite added; on failure the like goes back. */
class AddFavoriteCallback extends HttpUtils.HttpCallBack {
    private final VideoViewActivity activity;

    AddFavoriteCallback(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(String result) {
        activity.ll_icon_video_like_tv.setText("已收藏");
    }

    @Override
    public void fail(int code) {
        activity.llIconVideoLike.setSelected(false);
        activity.ll_icon_video_like_tv.setText("收藏");
        AppUtils.showToastFromThreeBottom("收藏失败");
    }
}
