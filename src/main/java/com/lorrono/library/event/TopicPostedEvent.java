package com.lorrono.library.event;

import com.lorrono.library.model.Topic;

/** A topic was posted on the comic; subscribers of NewTopicEvent get it too. */
public class TopicPostedEvent extends NewTopicEvent {
    private final int comicId;

    public TopicPostedEvent(Topic topic, int comicId) {
        super(topic);
        this.comicId = comicId;
    }

    public int getComicId() {
        return comicId;
    }
}
