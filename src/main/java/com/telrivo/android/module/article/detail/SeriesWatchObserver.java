/*
 * Handles the subscribe request made by ArticleDetailFragmentNew. Success flips the fragment's
 * subscribed flag, restyles the button and posts a SERIES_WATCH event on RxBus so other
 * subscribers learn of the change. A failure logs the message and shows it in a toast.
 */
package com.telrivo.android.module.article.detail;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.BooleanResp;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class SeriesWatchObserver extends BaseObserver {

    final ArticleDetailFragmentNew fragment;

    SeriesWatchObserver(ArticleDetailFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object object) {
        onWatchSuccess((BooleanResp)object);
    }

    protected void onWatchSuccess(BooleanResp object) {
        Logger.logInfoObject(object);
        // The flag changes only on success, which keeps the button in step with the server.
        fragment.subscribed = !fragment.subscribed;
        fragment.updateSubscribeButton(fragment.subscribed);
        // Sent after the local update, so any code that listens for this event sees the changed
        // subscription.
        RxBus.getInstance().post(new BusEvent("SERIES_WATCH"));
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
        ToastUtils.showBottomToast(e.message);
    }
}
