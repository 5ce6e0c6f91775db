package com.telrivo.android;

import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

/** Favourite removed; on failure the like comes back. */
class CancelFavoriteCallback extends HttpUtils.HttpCallBack {
    private final VideoViewActivity activity;

    CancelFavoriteCallback(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(String result) {
        activity.ll_icon_video_like_tv.setText("收藏");
    }

    @Override
    public void fail(int code) {
        activity.llIconVideoLike.setSelected(true);
        activity.ll_icon_video_like_tv.setText("已收藏");
        AppUtils.showToastFromThreeBottom("取消收藏失败");
    }
}
