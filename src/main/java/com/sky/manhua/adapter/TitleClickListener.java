package com.sky.manhua.adapter;

import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.Article;
import com.telrivo.android.ArticleDetailActivity;

/**
 * A tap on an article's title opens its detail at the comments; the draft comment is kept when
 * the same article is opened again.
 */
class TitleClickListener implements View.OnClickListener {
	private final CommonArticleAdapter adapter;
	private final Article article;

	TitleClickListener(CommonArticleAdapter adapter, Article article) {
		this.adapter = adapter;
		this.article = article;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.mActivity, ArticleDetailActivity.class);
		intent.putExtra("classesType", adapter.mClass_Type);
		intent.putExtra("article", article);
		intent.putExtra("scrollToComment", true);
		if (ArticleDetailActivity.articleIdRemember != article.getId()) {
			ArticleDetailActivity.articleIdRemember = article.getId();
			ArticleDetailActivity.sendContent = "";
		} else {
			intent.putExtra("sendContent", true);
		}
		adapter.mActivity.startActivity(intent);
	}
}
