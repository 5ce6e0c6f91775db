package com.lorrono.library;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorrono.library.model.Topic;

/** The reply after the name: it opens the topic (the text view's tag). */
public class SuffixSpanListener extends ClickableSpan {
    private final CommentsFragment.CommentAdapter adapter;

    public SuffixSpanListener(CommentsFragment.CommentAdapter adapter) {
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
