package com.lorrono.library;

/** The user's own topic: it opens the topic, as TopicTextSpanListener does. */
public class SelfTopicSpanListener extends TopicTextSpanListener {
    public SelfTopicSpanListener(CommentsFragment.CommentAdapter adapter) {
        super(adapter);
    }
}
