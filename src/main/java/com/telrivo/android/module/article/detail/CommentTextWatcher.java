/*
 * Enables the send button only when the comment box holds more than its mention spans. When
 * mentions are present, the text length must exceed getSpanSize; otherwise any non-empty text is
 * enough.
 */
package com.telrivo.android.module.article.detail;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class CommentTextWatcher implements TextWatcher {
    final ArticleDetailActivity activity;

    CommentTextWatcher(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.etComment.hasMentions()) {
            // For example, with a span size of 6, text of length 6 keeps send disabled, and length
            // 7 enables it.
            activity.icfSend.setEnabled(s.length() > activity.etComment.getSpanSize());
        } else {
            activity.icfSend.setEnabled(!TextUtils.isEmpty(s));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
