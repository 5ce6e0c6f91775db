/*
 * One page of Article results, with its paging counts stored as strings.
 */
package com.sky.manhua.entity;

import java.util.ArrayList;

public class RecentUpdateAll {

	public String total_count;
	public String total_pages;
	public String page;
	public String per_page;
	public ArrayList<Article> data;

}
