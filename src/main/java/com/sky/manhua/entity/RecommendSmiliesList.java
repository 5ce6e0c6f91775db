/*
 * One page of recommended face groups with the usual paging totals.
 */
package com.sky.manhua.entity;

import java.util.List;

public class RecommendSmiliesList {

	public int total_count;

    public int total_pages;

    public int page;

    public int per_page;

    public List<SmiliesListEntity.Smilies> face_groups;
}
