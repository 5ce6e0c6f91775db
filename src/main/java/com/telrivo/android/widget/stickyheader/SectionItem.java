/*
 * Holds a section title and an item's position within its section, from which it answers whether
 * the item is first or last.
 */
package com.telrivo.android.widget.stickyheader;

public class SectionItem {

    private String title;
    private int index;
    private int count;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFirst() {
        return index == 0;
    }

    public boolean isLast() {
        // With count 5, index 4 is last; the index check keeps a count of 0 and index -1 from
        // matching.
        return index == count - 1 && index >= 0;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
