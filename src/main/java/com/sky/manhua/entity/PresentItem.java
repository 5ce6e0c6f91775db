/*
 * Plain item with a title, link, picture, id, position and two int counters.
 */
package com.sky.manhua.entity;

/**
 * 赠送获得虚拟币的实体类
 */
public class PresentItem {

    public String title;

    public String link;

    public String pic;

    public int last;

    public int comment;

    public int id;

    public int pos;

}
