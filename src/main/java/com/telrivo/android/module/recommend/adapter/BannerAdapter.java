/*
 * Feeds a pager with banner cover images that repeat without end: the count is reported as the
 * largest int, and each page position is folded back onto the item list by remainder. Each page is
 * a newly inflated image view. It is added to the container when created, removed when destroyed,
 * and is itself the page key.
 */
package com.telrivo.android.module.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrivo.android.R;
import com.telrivo.android.data.bean.BannerBean;
import com.telrivo.android.module.common.BZPagerAdapter;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.widget.RatioImageView;

import java.util.List;

public class BannerAdapter extends BZPagerAdapter<BannerBean> {

    LayoutInflater inflater;
    int dataSize;

    public BannerAdapter(Context context, List<BannerBean> items) {
        super(items, context);
        inflater = LayoutInflater.from(context);
        dataSize = items.size();
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the pager keep scrolling, and instantiateItem maps each position
        // back onto the list: with 3 banners, position 7 gives item 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (items.size() > 0) {
            BannerBean item = items.get(position % items.size());
            RatioImageView view = (RatioImageView)inflater.inflate(R.layout.item_adapter_home_banner, null);
            ImageLoadUtils.loadImage(context, item.cover, view);
            view.setRatio(1.75F);
            container.addView(view);
            return view;
        }
        return null;
    }

    private int getRealPosition(int pos) {
        return pos % dataSize;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after a data-set change.
        return POSITION_NONE;
    }


}
