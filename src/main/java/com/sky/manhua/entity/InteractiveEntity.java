package com.sky.manhua.entity;

import java.util.List;

/**
 * A page of the interactive articles: its articles and paging (meta).
 */
public class InteractiveEntity {
    public List<SuperArticle> articles;
    public Meta meta;
}
