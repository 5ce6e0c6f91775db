package com.lorrono.library.event;

import com.lorrono.library.model.Comic;

/** A reply to a topic of the comic was handled. */
public class HandleTopicReplyEvent {
    private final Comic comic;

    public HandleTopicReplyEvent(Comic comic) {
        this.comic = comic;
    }

    public Comic getComic() {
        return comic;
    }
}
