package com.telrivo.android;

import android.view.View;

import com.sky.manhua.entity.Article;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;

/** ArticleDetailActivity opened by article id: the loaded article heads the comments. */
public class ArticleLoadCallback extends HttpUtils.HttpCallback<Article> {
	private final ArticleDetailActivity activity;

	public ArticleLoadCallback(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public Article parseObect(String str) {
		return UserApi.parseObject(str, Article.class);
	}

	@Override
	public void onSuccess(Article result) {
		if (activity.isFinishing()) return;
		activity.loadLayout.setVisibility(View.GONE);
		if (result == null) return;
		activity.article = result;
		activity.articles.clear();
		activity.articles.add(result);
		activity.articleAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFail() {
		activity.loadLayout.setVisibility(View.GONE);
		AppUtils.showToast("文章加载失败");
	}
}
