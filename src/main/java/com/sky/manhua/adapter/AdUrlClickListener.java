package com.sky.manhua.adapter;

import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.Article;
import com.telrivo.android.ADWebActivity;

/** The ad strip's button opens the ad's url in the ad web page. */
class AdUrlClickListener implements View.OnClickListener {
	final CommonArticleAdapter adapter;
	final Article article;

	AdUrlClickListener(CommonArticleAdapter adapter, Article article) {
		this.adapter = adapter;
		this.article = article;
	}

	String url() {
		return article.getAdUrl();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.mActivity, ADWebActivity.class);
		intent.putExtra("ad_uri", url());
		adapter.mActivity.startActivity(intent);
	}
}
