/*
 * Handles the result of posting a reply in the newer fragment. On success the returned comment is
 * linked to the comment being answered, taking its root_id and a ParentComment built from its id,
 * author id, login and content. The reply then goes to the adapter's addReply, followed by an
 * ARTICLE_COMMENT_SEND event and a centered toast. A failure logs the error and shows a different
 * toast.
 */
package com.telrivo.android.module.article.detail;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.data.bean.ParentComment;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

/**
 * 回复评论
 */
class ReplySendObserver extends BaseObserver {
    final ArticleDetailFragmentNew fragment;
    final CommentBean comment;//获取回复的是谁的评论

    ReplySendObserver(ArticleDetailFragmentNew fragment, CommentBean comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    protected void onResult(Object object) {
        onReplySent((CommentBean) object);
    }

    protected void onReplySent(CommentBean bean) {
        Logger.logInfoObject(bean);
        // The server result is filled in locally with the parent's root_id and summary before
        // addReply receives it.
        bean.root_id = comment.root_id;
        bean.parent = new ParentComment(comment.id, comment.user.id, comment.user.login, comment.content);
        fragment.commentAdapter.addReply(bean);
        RxBus.getInstance().post(new BusEvent("ARTICLE_COMMENT_SEND"));
        ToastUtils.showCenterToast("评论成功");
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
        ToastUtils.showCenterToast("评论失败");
    }
}
