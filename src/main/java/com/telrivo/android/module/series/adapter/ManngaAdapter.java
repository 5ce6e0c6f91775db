/*
 * Binds SeriesBean rows into the home series item layout: a rounded cover drawn at a fixed
 * width-to-height ratio, the series name, an "updated to" line and a like counter. The adapter
 * keeps the Context it was built with for image loading and string formatting.
 */
package com.telrivo.android.module.series.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.telrivo.android.R;
import com.telrivo.android.data.bean.SeriesBean;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.widget.RatioImageView;
import com.telrivo.android.widget.TipView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ManngaAdapter extends BaseQuickAdapter<SeriesBean, BaseViewHolder> {

    private Context context;

    public ManngaAdapter(Context context, @Nullable List<SeriesBean> data) {
        super(R.layout.item_adapter_home_mannga, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, SeriesBean item) {
        RatioImageView iv = viewHolder.getView(R.id.iv_cover);
        iv.setRatio(0.75f);
        ImageLoadUtils.loadSmallRoundedImage(context, item.book_cover, iv);
        viewHolder.setText(R.id.tv_name, item.name);
        // When update_to is missing, its words is null, or words is empty, the same format string
        // is filled with "0" instead, and because both branches set the text, a recycled holder
        // never keeps the previous row's title.
        if (item.update_to != null && item.update_to.words != null && !item.update_to.words.equals(""))
            viewHolder.setText(R.id.tv_title, String.format(context.getString(R.string.series_update_to), item.update_to.words));
        else
            viewHolder.setText(R.id.tv_title, String.format(context.getString(R.string.series_update_to), "0"));

        TipView tipLike = viewHolder.getView(R.id.tip_like);
        tipLike.setCount(item.pos_count);
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).id;
    }
}
