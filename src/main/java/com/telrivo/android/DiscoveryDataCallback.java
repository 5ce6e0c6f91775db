package com.telrivo.android;

import com.sky.manhua.entity.Article;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;

import java.util.List;

/** DiscoveryHotActivity's article page: page 1 replaces the list, later pages add to it. */
public class DiscoveryDataCallback extends HttpUtils.HttpCallback<List<Article>> {
    private final DiscoveryHotActivity activity;

    public DiscoveryDataCallback(DiscoveryHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Article> parseObect(String str) {
        return UserApi.parseList(str, Article.class);
    }

    @Override
    public void onSuccess(List<Article> result) {
        if (activity.isFinishing() || result == null) return;
        if (activity.pageNo == 1) activity.mInfos.clear();
        activity.mInfos.addAll(result);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail() {
        AppUtils.showToast("加载失败");
    }
}
