package com.lorrono.library.event;

/** Night mode was switched. */
public class NightModeEvent {
    private final boolean night_mode;

    public NightModeEvent(boolean night_mode) {
        this.night_mode = night_mode;
    }

    public boolean getNight_mode() {
        return night_mode;
    }
}
