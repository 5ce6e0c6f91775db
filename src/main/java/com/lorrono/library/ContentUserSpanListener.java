package com.lorrono.library;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorrono.library.model.Topic;
import com.telrivo.share.entity.BaoDianUser;

/** A user's name in a message: it opens that user's page (the user is the text view's tag). */
public class ContentUserSpanListener extends ClickableSpan {
    private final CommentsFragment.CommentAdapter adapter;

    public ContentUserSpanListener(CommentsFragment.CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View widget) {
        Object tag = widget.getTag();
        BaoDianUser user = tag instanceof BaoDianUser ? (BaoDianUser) tag : tag instanceof Topic ? ((Topic) tag).getUser_info() : null;
        if (user != null) {
            widget.getContext().startActivity(new Intent(widget.getContext(), UserOtherActivity.class)
                    .putExtra("type", 1).putExtra("user", user));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xff2196f3);
        ds.setUnderlineText(false);
    }
}
