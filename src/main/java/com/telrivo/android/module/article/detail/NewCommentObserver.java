/*
 * Handles the server's answer to posting a top-level comment on an article. On success the
 * returned comment goes to the head of the fragment's comments, the adapter redraws, an
 * ARTICLE_COMMENT_SEND event goes out on the bus and a success toast shows. On failure only a log
 * line and a failure toast happen.
 */
package com.telrivo.android.module.article.detail;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.EventTypes;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class NewCommentObserver extends BaseObserver
{
    final ArticleDetailFragment fragment;

    protected void onCommentAdded(CommentBean data) {
        Logger.logInfoObject(data);
        // Index 0 places the new comment ahead of all comments already loaded.
        this.fragment.comments.add(0, data);
        this.fragment.commentAdapter.notifyDataSetChanged();
        RxBus.getInstance().post(new BusEvent(EventTypes.ARTICLE_COMMENT_SEND));
        ToastUtils.showCenterToast("评论成功");
    }

    @Override
    protected void onResult(Object data) {
        // The cast is unchecked, so a result of any other type throws ClassCastException.
        onCommentAdded((CommentBean)data);
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        Logger.logDebug(throwable.message, new Object[0]);
        ToastUtils.showCenterToast("评论失败");
    }

    NewCommentObserver(ArticleDetailFragment fragment) {
        this.fragment = fragment;
    }
}
