package com.lorrono.library.event;

/** The topic list should load again. */
public class RefreshTopicListEvent {

    public RefreshTopicListEvent() {
    }
}
