/*
 * Binds each CreateBean to a full-width row showing the cover, name, style tags, description,
 * subscriber count and like counter. convert delegates to bindItem. Unlike the grid adapter, the
 * cover's width is left to the layout and only its ratio is set in code. getItemId returns the
 * bean's id from the backing list.
 */
package com.telrivo.android.module.user.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.data.bean.CreateBean;
import com.telrivo.android.widget.RatioImageView;
import com.telrivo.android.widget.TipView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CreateInAllAdapter extends BaseQuickAdapter<CreateBean, BaseViewHolder> {

    private Context context;

    public CreateInAllAdapter(Context context, @Nullable List<CreateBean> data) {
        super(R.layout.item_adapter_user_create_all, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, CreateBean item) {
        RatioImageView coverImg = helper.getView(R.id.iv_cover);
        coverImg.setRatio(0.75f);
        ImageLoadUtils.loadRoundedImage(context, item.book_cover, coverImg, R.dimen.dp_2);

        helper.setText(R.id.tv_name, item.name);

        LinearLayout styleContainer = helper.getView(R.id.ll_style);
        // Rows are recycled, so tags from the previous item are removed first; without this step,
        // tags would pile up on each rebind.
        styleContainer.removeAllViews();
        // Adds one inflated TextView per style string, so an empty list leaves the container
        // empty. A null style list would throw NullPointerException here.
        for (String style : item.style) {
            // Inflating with a null parent drops the root layout attributes of item_style. addView
            // then gives the view the container's default layout params.
            TextView styleView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_style, null);
            styleView.setText(style);
            styleContainer.addView(styleView);
        }
        helper.setText(R.id.tv_description, item.description);
        helper.setText(R.id.tv_subscriber, String.format(context.getString(R.string.subscriber_count), item.subscriptions_count));

        TipView tipView = helper.getView(R.id.tip_like);
        // pos_count is passed straight to TipView, whose own code decides how the count is shown.
        tipView.setCount(item.pos_count);
    }

    @Override
    public long getItemId(int position) {
        // Same rule as the other adapters: position must index into mData, and the bean id becomes
        // the item id.
        return mData.get(position).id;
    }
}
