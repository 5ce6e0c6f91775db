package com.sky.manhua.entity;

/**
 * A keyword or category of the tocao maker's template tags; type tells which view shows it.
 */
public class TocaoTagChildren {
    public int id;
    public String name;
    public int type;

    public TocaoTagChildren() {
    }

    public TocaoTagChildren(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }
}
