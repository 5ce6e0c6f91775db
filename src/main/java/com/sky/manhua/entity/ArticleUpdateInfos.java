/*
 * Per-article update fields: id, public comment count, watched flag and position.
 */
package com.sky.manhua.entity;

public class ArticleUpdateInfos {
	public int id;
	public int public_comment_count;
	public boolean watched;
	public int pos;
}
