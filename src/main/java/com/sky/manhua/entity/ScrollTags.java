/*
 * A SuperArticle carrying a description and a list of ScrollTag items.
 */
package com.sky.manhua.entity;

import java.util.List;

public class ScrollTags extends SuperArticle {
    public String des;
    public List<ScrollTag> data;
}
