package com.lorrono.library;

/** The reply after the name: it opens the topic, as TopicTextSpanListener does. */
public class SuffixSpanListener extends TopicTextSpanListener {
    public SuffixSpanListener(CommentsFragment.CommentAdapter adapter) {
        super(adapter);
    }
}
