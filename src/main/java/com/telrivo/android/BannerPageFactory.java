package com.telrivo.android;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

/** HomeContentTablayoutActivity's banner pages. */
public class BannerPageFactory implements CBViewHolderCreator<HomeContentTablayoutActivity.BannerHolder> {
    private final HomeContentTablayoutActivity activity;

    public BannerPageFactory(HomeContentTablayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public HomeContentTablayoutActivity.BannerHolder createHolder() {
        return activity.new BannerHolder();
    }
}
