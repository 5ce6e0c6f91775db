package com.lorrono.library.event;

/** The welfare page of the type should load again. */
public class WelfareRefreshEvent {
    private final int type;

    public WelfareRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
