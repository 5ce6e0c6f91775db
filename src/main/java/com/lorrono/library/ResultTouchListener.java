package com.lorrono.library;

/** Touching the results puts the keyboard away; the list still scrolls. */
public class ResultTouchListener extends HistoryTouchListener {
    public ResultTouchListener(SearchFragment fragment) {
        super(fragment);
    }
}
