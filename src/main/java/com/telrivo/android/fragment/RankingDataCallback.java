package com.telrivo.android.fragment;

import android.view.View;

import com.sky.manhua.entity.RankingEntity;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.DataParser;
import com.sky.manhua.tool.UserApi;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * A page of a ranking list: page 1 replaces the articles, later pages add to them; more pages
 * follow while the page is below total_pages. A failed load steps the page back and, with nothing
 * shown, offers the retry.
 */
public class RankingDataCallback implements UserApi.LoadCallback<String> {
    private final RankingFragment fragment;

    public RankingDataCallback(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String data) {
        RankingEntity entity = null;
        try {
            entity = DataParser.parseRankingEntity(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null) {
            onFailure(null);
            return;
        }
        fragment.isLoading = false;
        fragment.refreshLayout.setRefreshing(false);
        if (fragment.articles == null || fragment.page <= 1) fragment.articles = new ArrayList<SuperArticle>();
        fragment.articles.addAll(entity.data);
        fragment.hasMore = entity.page < entity.total_pages;
        fragment.adapter.setInfos(fragment.articles);
        fragment.failLayout.setVisibility(fragment.articles.isEmpty() ? View.VISIBLE : View.GONE);
        if (fragment.articles.isEmpty()) {
            fragment.failImage.setImageResource(R.drawable.data_tip_2);
            fragment.failText.setText("暂无内容");
            fragment.failButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String msg) {
        fragment.isLoading = false;
        fragment.refreshLayout.setRefreshing(false);
        if (fragment.page > 1) fragment.page--;
        if (fragment.articles == null || fragment.articles.isEmpty()) {
            fragment.failLayout.setVisibility(View.VISIBLE);
            fragment.failImage.setImageResource(R.drawable.data_tip_2);
            fragment.failText.setText("加载失败");
            fragment.failButton.setText("刷新重试");
            fragment.failButton.setVisibility(View.VISIBLE);
        }
    }
}
