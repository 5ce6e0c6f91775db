package com.sky.manhua.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.sky.manhua.entity.Article;
import com.sky.manhua.tool.ArticleActions;

/**
 * The like button: likes the article and floats the "+n" it earns over the counts bar; n comes
 * from the like count the row was bound with.
 */
class DingClickListener implements View.OnClickListener {
	private final CommonArticleAdapter adapter;
	private final Article article;
	private final ArticleBaseHolder holder;
	private final int likeCount;

	DingClickListener(CommonArticleAdapter adapter, Article article, ArticleBaseHolder holder, int likeCount) {
		this.adapter = adapter;
		this.article = article;
		this.holder = holder;
		this.likeCount = likeCount;
	}

	@Override
	public void onClick(View v) {
		ArticleActions.dingArticle(adapter.mActivity, article, adapter);
		adapter.playDingMaiAnimation((RelativeLayout) holder.commonCommentViewHolder.commonCommentItemViewHolderDingRL,
				v.getLeft(), adapter.caculateCanyuValue(likeCount));
	}
}
