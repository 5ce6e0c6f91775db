package com.lorrono.library.event;

/** The current tab should load again. */
public class TabRefreshEvent {
    private final int tab;

    public TabRefreshEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
