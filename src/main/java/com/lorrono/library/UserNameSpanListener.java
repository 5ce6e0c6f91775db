package com.lorrono.library;

/** A user's name in a message: it opens that user's page, as NameSpanListener does. */
public class UserNameSpanListener extends NameSpanListener {
    public UserNameSpanListener(CommentsFragment.CommentAdapter adapter) {
        super(adapter);
    }
}
