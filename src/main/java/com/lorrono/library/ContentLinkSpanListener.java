package com.lorrono.library;

/** A user's name in a message: it opens that user's page, as NameSpanListener does. */
public class ContentLinkSpanListener extends NameSpanListener {
    public ContentLinkSpanListener(CommentsFragment.CommentAdapter adapter) {
        super(adapter);
    }
}
