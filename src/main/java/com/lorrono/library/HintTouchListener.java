package com.lorrono.library;

/** Touching the suggestions puts the keyboard away; the list still scrolls. */
public class HintTouchListener extends HistoryTouchListener {
    public HintTouchListener(SearchFragment fragment) {
        super(fragment);
    }
}
