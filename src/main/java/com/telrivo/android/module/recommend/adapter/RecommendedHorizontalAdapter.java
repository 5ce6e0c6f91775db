/*
 * Binds series cards for horizontal lists. Each card gets a cover picture, title, description and
 * like count, and by default a width fixed to a share of the screen. Row ids come from each
 * series' id.
 */
package com.telrivo.android.module.recommend.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.data.bean.SeriesBean;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.widget.RatioImageView;
import com.telrivo.android.widget.TipView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecommendedHorizontalAdapter extends BaseQuickAdapter<SeriesBean, BaseViewHolder> {

    private Context context;
    /**
     * When true, each card is 61% of the screen width with a description 80% of that; when false,
     * the layout's own widths stand.
     */
    private boolean useFixedWidth;

    public RecommendedHorizontalAdapter(Context context, @Nullable List<SeriesBean> data) {
        // The two-argument form defaults to the fixed width, which the FlexibleAdapter carousel
        // relies on.
        this(context, data, true);
    }

    public RecommendedHorizontalAdapter(Context context, @Nullable List<SeriesBean> data, boolean useFixedWidth) {
        super(R.layout.item_adapter_home_recommended_horizontal, data);
        this.context = context;
        this.useFixedWidth = useFixedWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, SeriesBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, SeriesBean item) {
        RatioImageView cover = helper.getView(R.id.iv_cover);
        TextView description = helper.getView(R.id.tv_description);
        TipView like = helper.getView(R.id.tip_like);
        if (useFixedWidth) {
            helper.getView(R.id.ll_whole).setLayoutParams(new LinearLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.61f), LinearLayout.LayoutParams.WRAP_CONTENT));
            description.setWidth((int) (ScreenUtils.getScreenWidth() * 0.61f * 0.8));
        }
        // The cover ratio is the same as CarouselAdapter's, so both carousel forms shape covers
        // alike.
        cover.setRatio(1.7777778F);
        ImageLoadUtils.loadImage(context, item.recommend_big_picture, cover);
        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_description, item.description);
        like.setCount(item.pos_count);
    }

    @Override
    public long getItemId(int position) {
        // Returns the series id; position must lie within the data list.
        return mData.get(position).id;
    }

}
