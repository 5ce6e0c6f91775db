package com.lorrono.library;

/** A list item opens what it holds (see OpenItemClickListener). */
public class AppListItemClickListener extends OpenItemClickListener {
    public AppListItemClickListener(ListBaseFragment fragment) {
        super(fragment);
    }
}
