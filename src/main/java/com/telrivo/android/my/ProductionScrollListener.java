package com.telrivo.android.my;

import com.sky.manhua.view.EndlessRecyclerOnScrollListener;

/** NewMyProduction's list nearing its end asks for the next page. */
public class ProductionScrollListener extends EndlessRecyclerOnScrollListener {
	private final NewMyProduction activity;

	public ProductionScrollListener(NewMyProduction activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadRank(false, false);
	}
}
