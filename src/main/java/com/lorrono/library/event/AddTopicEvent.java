package com.lorrono.library.event;

import com.lorrono.library.model.Topic;

/** A topic was added to a comic. */
public class AddTopicEvent {
    private final Topic topic;

    public AddTopicEvent(Topic topic) {
        this.topic = topic;
    }

    public Topic getTopic() {
        return topic;
    }
}
