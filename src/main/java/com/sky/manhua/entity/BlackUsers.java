/*
 * One page of blocked users plus page, per_page and total counters. Counts per user are kept as
 * strings.
 */
package com.sky.manhua.entity;

import java.util.List;

public class BlackUsers {
	public List<BlackUserItem> black_list;
	public int page;
	public int per_page;
	public int total_count;
	public int total_pages;

	public class BlackUserItem {
		public String login;
		public String followers_count;
		public String articles_count;
		public int id;
		public String avatar;
	}
}
