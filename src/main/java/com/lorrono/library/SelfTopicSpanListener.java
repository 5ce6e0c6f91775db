package com.lorrono.library;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorrono.library.model.Topic;

/** The user's own topic: it opens the topic (the text view's tag). */
public class SelfTopicSpanListener extends ClickableSpan {
    private final CommentsFragment.CommentAdapter adapter;

    public SelfTopicSpanListener(CommentsFragment.CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View widget) {
        if (widget.getTag() instanceof Topic) adapter.openTopic(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
