package com.telrivo.android.module.series.detail;

import com.scwang.smartrefresh.layout.a.l;

/**
 * Forwards refresh callbacks to the activity. Only b(...) starts a network load of the series
 * detail.
 */
class SeriesDetailRefreshListener implements com.scwang.smartrefresh.layout.d.e
{
	final SeriesDetailActivity activity;
	
	SeriesDetailRefreshListener(SeriesDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void a(l refreshLayout)
	{
		activity.onRefreshRequested();
	}
	
	@Override
	public void b(l refreshLayout)
	{
		activity.loadDetail();
	}
}
