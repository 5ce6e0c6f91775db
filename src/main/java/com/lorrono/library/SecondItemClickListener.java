package com.lorrono.library;

/** A list item opens what it holds (see FirstItemClickListener). */
public class SecondItemClickListener extends FirstItemClickListener {
    public SecondItemClickListener(ListBaseFragment fragment) {
        super(fragment);
    }
}
