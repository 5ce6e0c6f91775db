package com.sky.manhua.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sky.manhua.entity.JokePoint;
import com.telrivo.android.ADWebActivity;

/** A tap on a page of the lists' top banner opens the page's link in the web page screen. */
class BannerItemClickListener implements View.OnClickListener {
	private final CommonArticleAdapter.NetworkImageHolderView holder;
	private final JokePoint data;

	BannerItemClickListener(CommonArticleAdapter.NetworkImageHolderView holder, JokePoint data) {
		this.holder = holder;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(data.link)) {
			Intent intent = new Intent(v.getContext(), ADWebActivity.class);
			intent.putExtra("ad_uri", data.link);
			v.getContext().startActivity(intent);
		}
	}
}
