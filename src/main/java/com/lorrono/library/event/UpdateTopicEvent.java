package com.lorrono.library.event;

import com.lorrono.library.model.Topic;

/** A topic changed (likes, replies). */
public class UpdateTopicEvent {
    private final Topic topic;

    public UpdateTopicEvent(Topic topic) {
        this.topic = topic;
    }

    public Topic getTopic() {
        return topic;
    }
}
