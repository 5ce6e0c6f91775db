package com.sky.manhua.adapter;

import android.text.TextUtils;
import android.view.View;

import com.sky.manhua.entity.Article;
import com.sky.manhua.tool.AppUtils;

/**
 * The ad strip's button of an app ad: starts the app's component when the app is installed,
 * else opens the ad's url (or its button url) in the ad web page.
 */
class AdAppLaunchClickListener extends AdUrlClickListener {
	AdAppLaunchClickListener(CommonArticleAdapter adapter, Article article) {
		super(adapter, article);
	}

	@Override
	String url() {
		return !TextUtils.isEmpty(article.getAdUrl()) ? article.getAdUrl() : article.getAdBtnUrl();
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.findPackge(adapter.mActivity, article.getAdPackageName())
				&& adapter.gotoTargetApplication(article.getAdPackageName(), article.getAdClassName())) {
			return;
		}
		if (!TextUtils.isEmpty(url())) {
			super.onClick(v);
		}
	}
}
