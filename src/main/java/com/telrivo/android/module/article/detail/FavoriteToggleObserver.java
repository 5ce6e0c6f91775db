/*
 * Finishes a like toggle request for the older detail fragment. On success it flips the fragment's
 * local liked flag and redraws the like state from it. On failure it logs the error and shows the
 * server message in a bottom toast, leaving the flag unchanged.
 */
package com.telrivo.android.module.article.detail;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.BooleanResp;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class FavoriteToggleObserver extends BaseObserver {
    final ArticleDetailFragment fragment;

    FavoriteToggleObserver(ArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object result) {
        onFavoriteToggled((BooleanResp) result);
    }

    protected void onFavoriteToggled(BooleanResp result) {
        Logger.logInfoObject(result);
        // The response is only logged, never inspected; the new state is derived by negating the
        // current flag.
        fragment.liked = !fragment.liked;
        fragment.updateLikeState(fragment.liked, false);
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
        ToastUtils.showBottomToast(e.message);
    }
}
