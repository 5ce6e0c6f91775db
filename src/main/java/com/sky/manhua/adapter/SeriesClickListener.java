package com.sky.manhua.adapter;

import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.Article;
import com.telrivo.android.ArticleDetailActivity;

/** A tap on an article's series strip opens the article's detail. */
class SeriesClickListener implements View.OnClickListener {
	private final CommonArticleAdapter adapter;
	private final Article article;

	SeriesClickListener(CommonArticleAdapter adapter, Article article) {
		this.adapter = adapter;
		this.article = article;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.mActivity, ArticleDetailActivity.class);
		intent.putExtra("classesType", adapter.mClass_Type);
		intent.putExtra("article", article);
		adapter.mActivity.startActivity(intent);
	}
}
