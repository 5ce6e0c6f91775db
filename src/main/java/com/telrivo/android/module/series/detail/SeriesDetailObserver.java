package com.telrivo.android.module.series.detail;

import com.telrivo.android.util.Logger;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.SeriesDetailResp;

/**
 * Handles the series detail response. On success it fills the activity's views and replaces its
 * article list; on either outcome it ends the refresh indicator.
 */
class SeriesDetailObserver extends BaseObserver
{
	final SeriesDetailActivity activity;
	
	SeriesDetailObserver(SeriesDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected void onResult(Object result)
	{
		SeriesDetailResp resp = (SeriesDetailResp) result;
		showResult(resp);
	}
	
	protected void showResult(SeriesDetailResp resp)
	{
		Logger.logInfoObject(resp);
		activity.showDetail(resp);
		// Clear then addAll keeps the adapter's list instance, so the notify below is enough.
		activity.articles.clear();
		activity.articles.addAll(resp.articles);
		activity.adapter.notifyDataSetChanged();
		// Null check needed because the refresh container is bound as optional.
		if (activity.mRefreshContainer != null)
			activity.mRefreshContainer.finishRefresh(true);
	}
	
	@Override
	protected void onFailed(ExceptionHandler.ResponseThrowable throwable)
	{
		Logger.logDebug(throwable.message);
		if (activity.mRefreshContainer != null)
			activity.mRefreshContainer.finishRefresh(false);
	}
}
