/*
 * A tag with an id, a name and child entries; the constructor keeps the given list itself, not a
 * copy.
 */
package com.sky.manhua.entity;

import java.util.List;

public class NaocanTag {
    public int id;
    public String name;
    /**
     * 脑残栏目数据
     * */
    public List<NaocanTagChildren> tag_children;

    public NaocanTag(int aID, String aName, List<NaocanTagChildren> aChildren) {
        this.id = aID;
        this.name = aName;
        this.tag_children = aChildren;
    }
    public NaocanTag() {}
}
