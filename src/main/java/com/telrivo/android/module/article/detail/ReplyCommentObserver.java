/*
 * Handles the server's answer to a reply to an existing comment, which is fixed when the observer
 * is built. On success the returned reply is tied to that comment (same root id, parent details
 * copied from it) before the fragment's comment adapter gets it. An ARTICLE_COMMENT_SEND event and
 * a success toast follow. Failure logs the message, shows a failure toast and leaves the list
 * alone.
 */
package com.telrivo.android.module.article.detail;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.data.bean.ParentComment;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.EventTypes;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class ReplyCommentObserver extends BaseObserver
{
    final ArticleDetailFragment fragment;
    /**
     * The comment being replied to; its user must be non-null, because showResult reads the user's
     * id and login.
     */
    final CommentBean comment;

    @Override
    protected void onResult(Object data) {
        showResult((CommentBean)data);
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        Logger.logDebug(throwable.message, new Object[0]);
        ToastUtils.showCenterToast("评论失败");
    }

    ReplyCommentObserver(ArticleDetailFragment fragment, CommentBean comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    protected void showResult(CommentBean data) {
        Logger.logInfoObject(data);
        // The reply shares the root id of the comment it answers, so a reply to a reply carries
        // the same root as the comment it answers.
        data.root_id = this.comment.root_id;
        data.parent = new ParentComment(this.comment.id,
                this.comment.user.id,
                this.comment.user.login,
                this.comment.content);
        this.fragment.commentAdapter.addReply(data);
        RxBus.getInstance().post(new BusEvent(EventTypes.ARTICLE_COMMENT_SEND));
        ToastUtils.showCenterToast("评论成功");
    }
}
