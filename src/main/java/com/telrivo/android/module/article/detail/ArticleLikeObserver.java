/*
 * Handles the like request made by ArticleDetailFragmentNew. Only a successful response flips the
 * fragment's liked flag and redraws the count, icon colour and rated-by avatars. A failure logs
 * the message and shows it in a toast.
 */
package com.telrivo.android.module.article.detail;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.BooleanResp;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class ArticleLikeObserver extends BaseObserver {
    final ArticleDetailFragmentNew fragment;

    ArticleLikeObserver(ArticleDetailFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object object) {
        onLikeSuccess((BooleanResp)object);
    }

    protected void onLikeSuccess(BooleanResp object) {
        Logger.logInfoObject(object);
        // The flip happens here, not at click time, so a failed request leaves the like state
        // unchanged. updateLikeState is called with init false so the count moves by one.
        fragment.liked = !fragment.liked;
        fragment.updateLikeState(fragment.liked, false);
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
        ToastUtils.showBottomToast(e.message);
    }
}
