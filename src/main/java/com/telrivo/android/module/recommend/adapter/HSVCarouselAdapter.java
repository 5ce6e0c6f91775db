/*
 * Builds the horizontal carousel's item views from a list of series, one inflated card per
 * position. Each card is sized from the screen width, filled from its series bean, and opens that
 * series' detail screen when clicked; HSVLayout calls getView once per item and adds every result
 * to its own row.
 */
package com.telrivo.android.module.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.data.bean.SeriesBean;
import com.telrivo.android.widget.RatioImageView;
import com.telrivo.android.widget.TipView;

import java.util.ArrayList;

public class HSVCarouselAdapter extends BaseAdapter {
    private static final String TAG = "HSV";

    private Context context;
    private ArrayList<SeriesBean> seriesList;

    public HSVCarouselAdapter(Context context, ArrayList<SeriesBean> seriesList) {
        this.context = context;
        this.seriesList = seriesList;
    }


    @Override
    public int getCount() {
        return seriesList.size();
    }

    @Override
    public Object getItem(int i) {
        return getSeriesAt(i);
    }

    /**
     * Reads the list directly, so an out-of-range position throws instead of returning null.
     */
    public SeriesBean getSeriesAt(int position) {
        return seriesList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates a new card on every call and never reuses the view passed in, so each position
        // gets its own instance.
        SeriesBean series = seriesList.get(position);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_adapter_home_recommended_carousel, viewGroup, false);

        LinearLayout contentContainer = root.findViewById(R.id.ll_content);
        RatioImageView cover = root.findViewById(R.id.iv_cover);
        TextView description = root.findViewById(R.id.tv_description);
        TextView name = root.findViewById(R.id.tv_title);
        TipView tipLike = root.findViewById(R.id.tip_like);

        // Each card is 64% of the screen wide; a 1080 px screen gives (int) 691.2 = 691 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.64f), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the last card gets a right margin: 36% of the screen minus 28 dp, so it can still
        // scroll to the left edge. On a 1080 px screen that is 388.8 px minus 28 dp in pixels,
        // truncated to int.
        if (position == seriesList.size() - 1) {
            layoutParams.setMargins(0, 0, (int) (ScreenUtils.getScreenWidth() * 0.36f - ScreenUtils.dp2px(28.0f)), 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        root.setLayoutParams(layoutParams);

        // The description takes 80% of the card width: 1080 × 0.64 × 0.8 = 552.96, which becomes
        // 552 px.
        description.setWidth((int) (ScreenUtils.getScreenWidth() * 0.64f * 0.8));
        // 1.7777778 is 16 / 9, so the cover height follows its width at that ratio.
        cover.setRatio(1.7777778f);
        ImageLoadUtils.loadImage(context, series.recommend_big_picture, cover);
        name.setText(series.name);
        description.setText(series.description);
        tipLike.setCount(series.pos_count);

        // The lambda captures this position's bean, so each card opens its own series id.
        root.setOnClickListener(v -> Navigator.openSeriesDetail(context, series.id));

        return root;
    }
}
