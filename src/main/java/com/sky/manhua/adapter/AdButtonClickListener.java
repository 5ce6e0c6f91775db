package com.sky.manhua.adapter;

import android.text.TextUtils;
import android.view.View;

import com.sky.manhua.entity.Article;

/** The ad strip's button with a button url of its own opens that url in the ad web page. */
class AdButtonClickListener extends AdUrlClickListener {
	AdButtonClickListener(CommonArticleAdapter adapter, Article article) {
		super(adapter, article);
	}

	@Override
	String url() {
		return article.getAdBtnUrl();
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(url())) {
			super.onClick(v);
		}
	}
}
