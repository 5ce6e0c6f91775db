/*
 * Binds ArticleItemBean rows into the series detail list: a 16:9 cover, a line built from the
 * article's words and title, and its publish date. Each bind asks the local article store whether
 * the item was read and dims it if so, so any rebind refreshes that look.
 */
package com.telrivo.android.module.series.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.telrivo.android.R;
import com.telrivo.android.data.bean.ArticleItemBean;
import com.telrivo.android.data.greendao.db.ArticleDetailBeanDaoManager;
import com.telrivo.android.util.DateUtils;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.widget.RatioImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SerialAdapter extends BaseQuickAdapter<ArticleItemBean, BaseViewHolder> {

    private Context context;

    public SerialAdapter(Context context, @Nullable List<ArticleItemBean> data) {
        super(R.layout.item_adapter_detail_serial, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ArticleItemBean item) {
        RatioImageView iv = viewHolder.getView(R.id.iv_cover);
        iv.setRatio(1.7777778f);
        ImageLoadUtils.loadImage(context, item.cover_picture, iv);
        viewHolder.setText(R.id.tv_words, String.format(context.getString(R.string.detail_words), item.words,
                item.title));
        viewHolder.setText(R.id.tv_date, DateUtils.truncateToDate(item.published_at));
        // Read rows get text at 0.4 and cover at 0.5 opacity; the else branch restores full
        // opacity because holders are reused, and a holder that last showed a read item would
        // otherwise stay dimmed.
        if (ArticleDetailBeanDaoManager.isRead(item.id)) {
            viewHolder.setAlpha(R.id.tv_words, 0.4f);
            viewHolder.setAlpha(R.id.iv_cover, 0.5f);
        } else {
            viewHolder.setAlpha(R.id.tv_words, 1f);
            viewHolder.setAlpha(R.id.iv_cover, 1f);
        }
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).id;
    }
}
