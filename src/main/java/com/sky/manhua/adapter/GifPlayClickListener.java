package com.sky.manhua.adapter;

import android.view.View;

import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.GifViewListInfo;

/**
 * The play button of a GIF row that waits for a tap (mobile data without preloading): starts the
 * download, making the position's record again if it was cleared.
 */
class GifPlayClickListener implements View.OnClickListener {
	private final CommonArticleAdapter adapter;
	private final int position;
	private final Article article;
	private final GifLoadCallback callback;

	GifPlayClickListener(CommonArticleAdapter adapter, int position, Article article, GifLoadCallback callback) {
		this.adapter = adapter;
		this.position = position;
		this.article = article;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		GifViewListInfo info = adapter.mGifBean.gifInfos.get(position);
		if (info == null) {
			info = new GifViewListInfo();
			adapter.mGifBean.gifInfos.put(position, info);
		}
		info.start(article.getPicUrl(), callback);
	}
}
