package com.lorrono.library.util;

import java.util.Comparator;

/** Orders visible pictures by page, the more visible first within a page. */
public class ItemPositionComparator implements Comparator<VisibleItemInfo> {
    @Override
    public int compare(VisibleItemInfo a, VisibleItemInfo b) {
        if (a.getPosition() != b.getPosition()) return a.getPosition() < b.getPosition() ? -1 : 1;
        return b.getH() - a.getH();
    }
}
