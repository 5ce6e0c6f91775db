/*
 * Handles the reply to a comment like toggle. On success it flips the comment's entry in the
 * adapter's likedStates and moves the like view's color and count by one. On failure it shows the
 * error message in a bottom toast and changes no state.
 */
package com.telrivo.android.module.article.adapter;

import com.telrivo.android.R;
import com.telrivo.android.util.ToastUtils;
import com.telrivo.android.util.Logger;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.data.bean.CommentUpResp;
import com.telrivo.android.widget.TipView;

class CommentUpObserver extends BaseObserver<CommentUpResp> {
    CommentAdapter adapter;
    CommentBean comment;
    TipView likeView;

    CommentUpObserver(CommentAdapter adapter, CommentBean comment, TipView likeView) {
        this.adapter = adapter;
        this.comment = comment;
        this.likeView = likeView;
    }

    @Override
    protected void onResult(CommentUpResp data) {
        applyResult(data);
    }

    protected void applyResult(CommentUpResp result) {
        Logger.logInfoObject(result);

        // The new state is derived by negating the stored one, not read from the response.
        // Example: stored false with a shown count of 4 becomes true, the highlight color and a
        // count of 5.
        boolean state = !adapter.likedStates.get(comment.id);
        int count = likeView.getCount();
        adapter.likedStates.put(comment.id, state);

        if (state) {
            likeView.setTextColorRes(R.color.yellow_main);
            likeView.setCount(++count);
        } else {
            likeView.setTextColorRes(R.color.grey_cc);
            likeView.setCount(--count);
        }
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable responseThrowable) {
        ToastUtils.showBottomToast(responseThrowable.message);
    }
}
