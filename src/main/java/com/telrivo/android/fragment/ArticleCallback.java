package com.telrivo.android.fragment;

import android.text.TextUtils;
import android.view.View;

import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of SearchSuperFragment's articles for keywords: a refresh replaces them, later pages add to them.
 * The answer is dropped once a search for other keywords has replaced this one.
 */
public class ArticleCallback extends HttpUtils.HttpCallback<List<SuperArticle>> {
	private final SearchSuperFragment fragment;
	private final String keywords;
	private final boolean isRefresh;

	public ArticleCallback(SearchSuperFragment fragment, String keywords, boolean isRefresh) {
		this.fragment = fragment;
		this.keywords = keywords;
		this.isRefresh = isRefresh;
	}

	@Override
	public List<SuperArticle> parseObect(String str) {
		return new ArrayList<SuperArticle>(UserApi.parseList(str, Article.class));
	}

	@Override
	public void onSuccess(List<SuperArticle> result) {
		if (!TextUtils.equals(keywords, fragment.keywords)) return;
		endLoad();
		if (fragment.articles == null || isRefresh) fragment.articles = new ArrayList<SuperArticle>();
		fragment.articles.addAll(result);
		fragment.hasMore = result.size() > 0;
		fragment.adapter.setInfos(fragment.articles);
		fragment.adapter.notifyDataSetChanged();
		if (isRefresh) fragment.initNoSearchResult(result.size() > 0);
	}

	@Override
	public void onFail() {
		if (!TextUtils.equals(keywords, fragment.keywords)) return;
		endLoad();
		if (isRefresh) {
			fragment.loadFailLayout.setVisibility(View.VISIBLE);
		} else {
			fragment.page--;
		}
	}

	private void endLoad() {
		fragment.loading = false;
		fragment.refreshLayout.setRefreshing(false);
		fragment.loadLayout.setVisibility(View.GONE);
		View footView = fragment.listView.findViewWithTag("footview");
		if (footView != null) footView.setVisibility(View.GONE);
	}
}
