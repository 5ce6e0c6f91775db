package com.lorrono.library;

/** A list item opens what it holds (see FirstItemClickListener). */
public class ThirdItemClickListener extends FirstItemClickListener {
    public ThirdItemClickListener(ListBaseFragment fragment) {
        super(fragment);
    }
}
