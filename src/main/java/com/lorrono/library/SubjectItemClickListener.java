package com.lorrono.library;

/** A list item opens what it holds (see OpenItemClickListener). */
public class SubjectItemClickListener extends OpenItemClickListener {
    public SubjectItemClickListener(ListBaseFragment fragment) {
        super(fragment);
    }
}
