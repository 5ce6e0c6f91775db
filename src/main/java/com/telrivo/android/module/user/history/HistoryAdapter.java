/*
 * Binds each read article to an item_adapter_history row: a cover image at a 16:9 ratio, the
 * series name, and a formatted words/title line. getItemId and getReadDate expose the article id
 * and the read-date key that HistoryActivity's click handler and SectionHeaderProvider rely on.
 */
package com.telrivo.android.module.user.history;

import android.content.Context;
import android.support.annotation.Nullable;

import com.telrivo.android.R;
import com.telrivo.android.util.DateUtils;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.data.bean.ArticleDetailBean;
import com.telrivo.android.widget.RatioImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 显示历史浏览文章
 */
public class HistoryAdapter extends BaseQuickAdapter<ArticleDetailBean, BaseViewHolder> {

	private Context context;

	public HistoryAdapter(Context context, @Nullable List<ArticleDetailBean> data) {
		super(R.layout.item_adapter_history, data);
		this.context = context;
	}

	@Override protected void convert(BaseViewHolder helper, ArticleDetailBean item) {
		bindArticle(helper, item);
	}

	protected void bindArticle(BaseViewHolder helper, ArticleDetailBean item) {
		RatioImageView ivBg = (RatioImageView) helper.getView(R.id.iv_cover);
		// 16/9f is a float division, about 1.78; 16/9 would truncate to 1.
		ivBg.setRatio(16/9f);
		ImageLoadUtils.loadImage(context, item.cover_picture, ivBg);
		helper.setText(R.id.tv_title, item.series_name);
		helper.setText(R.id.tv_words, String.format(context.getString(R.string.words_title),
				item.words, item.title));
	}

	@Override public long getItemId(int position) {
		// Returns the article's own id rather than the position, and this id is what
		// Navigator.openArticle receives.
		return mData.get(position).id;
	}

	public String getReadDate(int position) {
		return DateUtils.formatUnixTime(mData.get(position).read_at / 1000);
	}

}
