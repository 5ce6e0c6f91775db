package com.sky.manhua.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sky.manhua.entity.Article;

/**
 * The channel name in front of an article's title: clickable, drawn in the colour set by the
 * title's other spans, without underline. A tap opens the channel (ChannelDetailsActivity, "channel_id").
 */
class ChannelNameClickSpan extends ClickableSpan {
	private final CommonArticleAdapter adapter;
	private final Article article;

	ChannelNameClickSpan(CommonArticleAdapter adapter, Article article) {
		this.adapter = adapter;
		this.article = article;
	}

	@Override
	public void onClick(View widget) {
		adapter.mActivity.startActivity(new Intent().setClassName(adapter.mActivity, "com.telrivo.android.ChannelDetailsActivity")
				.putExtra("channel_id", article.getChannelId()));
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
