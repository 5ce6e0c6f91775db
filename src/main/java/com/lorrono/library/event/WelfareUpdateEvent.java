package com.lorrono.library.event;

import com.lorrono.library.model.Welfare;

/** A welfare image changed (liked or unliked). */
public class WelfareUpdateEvent {
    private final Welfare welfare;

    public WelfareUpdateEvent(Welfare welfare) {
        this.welfare = welfare;
    }

    public Welfare getWelfare() {
        return welfare;
    }
}
