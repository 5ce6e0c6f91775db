package com.lorrono.library;

/** A list item opens what it holds (see FirstItemClickListener). */
public class FourthItemClickListener extends FirstItemClickListener {
    public FourthItemClickListener(ListBaseFragment fragment) {
        super(fragment);
    }
}
