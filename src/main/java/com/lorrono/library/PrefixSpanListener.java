package com.lorrono.library;

/** The comment before a reply: it opens the topic, as TopicTextSpanListener does. */
public class PrefixSpanListener extends TopicTextSpanListener {
    public PrefixSpanListener(CommentsFragment.CommentAdapter adapter) {
        super(adapter);
    }
}
