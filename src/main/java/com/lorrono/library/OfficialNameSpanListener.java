package com.lorrono.library;

/** A user's name in a message: it opens that user's page, as NameSpanListener does. */
public class OfficialNameSpanListener extends NameSpanListener {
    public OfficialNameSpanListener(CommentsFragment.CommentAdapter adapter) {
        super(adapter);
    }
}
