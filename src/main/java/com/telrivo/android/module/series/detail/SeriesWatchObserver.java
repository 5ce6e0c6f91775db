/*
 * Handles the subscribe or unsubscribe call. On success it flips the activity's flag, updates the
 * button and posts a bus event; on failure it shows the error message as a toast.
 */
package com.telrivo.android.module.series.detail;

import com.telrivo.android.util.ToastUtils;
import com.telrivo.android.util.Logger;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.BooleanResp;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;

class SeriesWatchObserver extends BaseObserver
{
	final SeriesDetailActivity activity;
	
	SeriesWatchObserver(SeriesDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected void onResult(Object result)
	{
		showWatchResult((BooleanResp) result);
	}
	
	protected void showWatchResult(BooleanResp resp)
	{
		Logger.logInfoObject(resp);
		// The request asked for the inverse state, so success flips the flag; the response content
		// is not inspected.
		activity.subscribed = !activity.subscribed;
		activity.updateSubscribeButton(activity.subscribed);
		// Announces the change on RxBus as "SERIES_WATCH" so other subscribers can react.
		RxBus.getInstance().post(new BusEvent("SERIES_WATCH"));
	}
	
	@Override
	protected void onFailed(ExceptionHandler.ResponseThrowable throwable)
	{
		Logger.logDebug(throwable.message);
		// The flag and button are left unchanged on failure.
		ToastUtils.showBottomToast(throwable.message);
	}
}
