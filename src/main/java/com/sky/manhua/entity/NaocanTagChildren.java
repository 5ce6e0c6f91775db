package com.sky.manhua.entity;

/**
 * A keyword or category of the naocan maker's template tags; type tells which view shows it.
 */
public class NaocanTagChildren {
    public int id;
    public String name;
    public int type;

    public NaocanTagChildren() {
    }

    public NaocanTagChildren(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }
}
