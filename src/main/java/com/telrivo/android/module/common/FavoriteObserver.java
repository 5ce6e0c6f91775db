/*
 * Handles the reply to the favorite request that ShareDialog sends. On success it flips the
 * dialog's marked state, posts the article id on RxBus, shows a toast and closes the dialog two
 * seconds later through DismissRunnable. On failure it only logs and shows the error message, and
 * marked is left as it was.
 */
package com.telrivo.android.module.common;

import android.os.Handler;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.BooleanResp;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class FavoriteObserver extends BaseObserver<BooleanResp> {

    final ShareDialog dialog;

    FavoriteObserver(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onResult(BooleanResp result) {
        handleResult(result);
    }

    protected void handleResult(BooleanResp result) {

        Logger.logInfoObject(result);

        // The toggle does not read result, so any success reply flips the state; e.g. false
        // becomes true after a request that asked for true, and setMarked then refreshes the
        // label.
        dialog.marked = !dialog.marked;
        dialog.setMarked(dialog.marked);

        RxBus.getInstance().post(new BusEvent("ARTICLE_WATCH", dialog.articleId));

        ToastUtils.showBottomToast(dialog.marked ? "收藏成功" : "取消成功");

        Handler handler = new Handler();
        handler.postDelayed(new DismissRunnable(this), 2000);
    }


    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
        ToastUtils.showBottomToast(e.message);
    }
}
