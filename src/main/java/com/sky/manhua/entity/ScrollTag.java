/*
 * A tag with an id, name, url and a list of image strings.
 */
package com.sky.manhua.entity;

import java.util.List;

public class ScrollTag {
    public String url;
    public String name;
    public List<String> imgs;
    public int id;
}
