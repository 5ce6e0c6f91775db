/*
 * A named tag with an id and a list of child tags.
 */
package com.sky.manhua.entity;

import java.util.List;

public class TocaoTag {
    public List<TocaoTagChildren> mChildrens;
    public String name;
    public int id;

    /**
     * Stores the given list itself, not a copy.
     */
    public TocaoTag(int id, String name,
                               List<TocaoTagChildren> list) {
        super();
        this.id = id;
        this.name = name;
        this.mChildrens = list;
    }

    public TocaoTag() {

    }
	
}
