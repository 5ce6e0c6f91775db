/*
 * Ad payload: a list of entries, each with link, picture and title.
 */
package com.sky.manhua.entity;

import java.util.List;

public class AdsEntities extends SuperArticle{
	public List<AdsEntitiy> data;
	public class AdsEntitiy{
		public String link;
		public String pic;
		public String title;
	}
}
