/*
 * Turns refresh into loadDetail and load-more into onRefreshRequested on the activity.
 */
package com.telrivo.android.module.series.detail;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

class SeriesDetailRefreshListener implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
{
	final SeriesDetailActivity activity;
	
	SeriesDetailRefreshListener(SeriesDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore(RefreshLayout refreshLayout)
	{
		activity.onRefreshRequested();
	}
	
	@Override
	public void onRefresh(RefreshLayout refreshLayout)
	{
		activity.loadDetail();
	}
}
