package com.lorrono.library.event;

import com.lorrono.library.model.Comic;

/** The comic's details were loaded. */
public class ComicEvent {
    private final Comic comic;

    public ComicEvent(Comic comic) {
        this.comic = comic;
    }

    public Comic getComic() {
        return comic;
    }
}
