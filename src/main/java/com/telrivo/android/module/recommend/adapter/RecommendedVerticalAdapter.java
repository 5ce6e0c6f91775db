/*
 * Binds rows of a vertical series list with the small recommendation picture, the title, and the
 * description after it passes through ScreenUtils.formatText. Row ids come from each series' id.
 */
package com.telrivo.android.module.recommend.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.data.bean.SeriesBean;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.widget.RatioImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecommendedVerticalAdapter extends BaseQuickAdapter<SeriesBean, BaseViewHolder> {

    private Context context;

    public RecommendedVerticalAdapter(Context context, @Nullable List<SeriesBean> data) {
        super(R.layout.item_adapter_home_recommended_vertical, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SeriesBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, SeriesBean item) {
        RatioImageView cover = helper.getView(R.id.iv_cover);
        TextView description = helper.getView(R.id.tv_description);

        cover.setRatio(3);
        String formatText = ScreenUtils.formatText(item.description);
        // The description takes 45% of the screen width less two dp_12 margins. If dp_12 is 36 px
        // on a 1080 px screen, that is (1080 - 72) × 0.45 = 453.6, truncated to 453.
        description.setWidth((int) ((ScreenUtils.getScreenWidth() - 2 * context.getResources().getDimension(R.dimen.dp_12)) * 0.45));
        ImageLoadUtils.loadImage(context, item.recommend_small_picture, cover);
        helper.setText(R.id.tv_title, item.name);
        // The formatted text is what gets shown, not the raw item.description.
        helper.setText(R.id.tv_description, formatText);
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).id;
    }
}
