package com.lorrono.library;

/** A list item opens what it holds (see OpenItemClickListener). */
public class FourthItemClickListener extends OpenItemClickListener {
    public FourthItemClickListener(ListBaseFragment fragment) {
        super(fragment);
    }
}
