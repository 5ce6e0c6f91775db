package com.telrivo.android;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;
import java.util.List;

/** SingleArticleActivity's page of articles: toward the head they go before the shown ones, else after. */
public class SingleArticleLoadCallback implements UserApi.LoadCallback<String> {
    private final SingleArticleActivity activity;
    private final int direction;

    public SingleArticleLoadCallback(SingleArticleActivity activity, int direction) {
        this.activity = activity;
        this.direction = direction;
    }

    private void done() {
        activity.loading = false;
        activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(String data) {
        done();
        List<SuperArticle> list = new ArrayList<SuperArticle>();
        try {
            // The first load asks for the one article (an object); later pages are lists.
            JsonElement root = new JsonParser().parse(data);
            if (root.isJsonObject() && root.getAsJsonObject().has("id")) list.add(UserApi.parseObject(data, Article.class));
            else list.addAll(UserApi.parseList(data, Article.class));
        } catch (Exception e) {
            onFailure(e.getMessage());
            return;
        }
        if (activity.articles == null) activity.articles = new ArrayList<SuperArticle>();
        if (direction == SingleArticleActivity.TO_HEAD) activity.articles.addAll(0, list);
        else activity.articles.addAll(list);
        activity.canLoadMore = list.size() > 0;
        activity.adapter.setInfos(activity.articles);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String msg) {
        done();
        AppUtils.showToast("加载失败，请稍后重试");
    }

    @Override
    public void onNoData() {
        done();
        activity.canLoadMore = false;
    }
}
