/*
 * Handles the result of posting a new comment from the newer fragment. On success the returned
 * comment is inserted into the list, the adapter is refreshed, an ARTICLE_COMMENT_SEND event goes
 * out on the RxBus and a centered toast is shown. On failure the error is logged and a different
 * toast appears.
 */
package com.telrivo.android.module.article.detail;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class CommentSendObserver extends BaseObserver {
    final ArticleDetailFragmentNew fragment;

    CommentSendObserver(ArticleDetailFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object object) {
        onCommentSent((CommentBean) object);
    }

    protected void onCommentSent(CommentBean bean) {
        Logger.logInfoObject(bean);
        // Index 0 places the new comment at the very top, ahead of any hot comments loaded by the
        // refresh path.
        fragment.comments.add(0, bean);
        fragment.commentAdapter.notifyDataSetChanged();
        RxBus.getInstance().post(new BusEvent("ARTICLE_COMMENT_SEND"));
        ToastUtils.showCenterToast("评论成功");
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
        ToastUtils.showCenterToast("评论失败");
    }
}
