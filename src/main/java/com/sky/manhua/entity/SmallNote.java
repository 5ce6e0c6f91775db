/*
 * Page of dialog summaries with paging counters; each item carries an unread count, its last
 * message text and the other party's profile in teller.
 */
package com.sky.manhua.entity;

import java.util.List;

public class SmallNote {

	public List<SmallNoteItem> dialogs;
	public int page;
	public int per_page;
	public int total_pages;
	public int total_count;

	public static class SmallNoteItem {

		public int id;
		public int unread;
		public String created_at;
		public String updated_at; // 最后一条更新时间
		public String last_message_content;
		public NoteInfo teller;

		public static class NoteInfo {

			public int id;
			public String login; // user name
			public String avatar; // avatar_url
			public int followers_count;
			public int salary;
			public int public_articles_count;

		}

	}

}
