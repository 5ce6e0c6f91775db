package com.lorrono.library.event;

import com.lorrono.library.model.Topic;

/** A new topic was posted on the comic. */
public class NewTopicEvent {
    private final Topic topic;

    public NewTopicEvent(Topic topic) {
        this.topic = topic;
    }

    public Topic getTopic() {
        return topic;
    }
}
