/*
 * Pairs a Meta block with a list of SuperArticle items.
 */
package com.sky.manhua.entity;

import java.util.List;

public class ArticleEntity {

	public Meta meta;
	public List<SuperArticle> articles;

}
