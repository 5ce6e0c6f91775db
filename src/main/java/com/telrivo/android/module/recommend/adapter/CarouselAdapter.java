/*
 * Supplies carousel cards for a list of series through the plain android.widget.Adapter interface.
 * getView inflates a card for the requested position and fills in its cover, title, description
 * and like count. The count, item and id lookups read the same list directly.
 */
package com.telrivo.android.module.recommend.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.data.bean.SeriesBean;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.widget.RatioImageView;
import com.telrivo.android.widget.TipView;

import java.util.ArrayList;

public class CarouselAdapter implements Adapter {
    private Context context;
    public CarouselAdapter(Context context, ArrayList<SeriesBean> series) {

        this.context = context;
        this.series = series;
    }

    /**
     * Observers are not stored, so nothing is notified when the series list passed in changes; the
     * host view has to be refreshed by its owner.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        return series.size();
    }

    private ArrayList<SeriesBean> series;
    @Override
    public Object getItem(int position) {
        return series.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The series id serves as the row id, while hasStableIds still reports false.
        return series.get(position).id;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    class Placeholder {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position must lie within the list, because ArrayList.get throws for any index outside
        // it.
        final SeriesBean item = series.get(position);

        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_adapter_home_recommended_carousel, parent, false);
        RatioImageView cover = (RatioImageView) ll.findViewById(R.id.iv_cover);
        TextView desc = (TextView) ll.findViewById(R.id.tv_description);
        TextView title = (TextView) ll.findViewById(R.id.tv_title);
        TipView like = (TipView) ll.findViewById(R.id.tip_like);
        // The card is 61% of the screen width and the description gets 80% of that, both truncated
        // to int: a 1080 px screen gives a 658 px card and a 527 px description.
        ll.setLayoutParams(new LinearLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.61f), LinearLayout.LayoutParams.WRAP_CONTENT));
        desc.setWidth((int) (ScreenUtils.getScreenWidth() * 0.61f * 0.8));
        cover.setRatio(1.7777778F);
        ImageLoadUtils.loadImage(context, item.recommend_big_picture, cover);
        title.setText(item.name);
        desc.setText(item.description);
        like.setCount(item.pos_count);
        return ll;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
