package com.lorrono.library.event;

import com.lorrono.library.model.Comment;

/** A comment was posted. */
public class CommentAddedEvent {
    private final Comment comment;

    public CommentAddedEvent(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }
}
