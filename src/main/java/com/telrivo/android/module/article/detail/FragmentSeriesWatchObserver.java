/*
 * Finishes a series subscribe request for the older fragment. On success it negates the fragment's
 * subscribed flag, redraws the button from it and posts a SERIES_WATCH event on the RxBus. On
 * failure it logs the error and shows the server message, leaving the flag alone.
 */
package com.telrivo.android.module.article.detail;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.BooleanResp;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class FragmentSeriesWatchObserver extends BaseObserver {
    final ArticleDetailFragment fragment;

    FragmentSeriesWatchObserver(ArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object result) {
        onSeriesWatched((BooleanResp) result);
    }

    protected void onSeriesWatched(BooleanResp result) {
        Logger.logInfoObject(result);
        // The BooleanResp is only logged; the new state comes from negating the old flag.
        fragment.subscribed = !fragment.subscribed;
        fragment.updateSubscribeButton(fragment.subscribed);
        RxBus.getInstance().post(new BusEvent("SERIES_WATCH"));
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
        ToastUtils.showBottomToast(e.message);
    }
}
