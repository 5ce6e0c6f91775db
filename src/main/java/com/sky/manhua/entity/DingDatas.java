/*
 * Holds one page of users with its paging counts; users starts as an empty list.
 */
package com.sky.manhua.entity;

import java.util.ArrayList;

public class DingDatas {

	public int page;
	public int per_page;
	public int total_count;
	public int total_pages;
	public	ArrayList<DingUser> users=new ArrayList<DingUser>();
	
}
