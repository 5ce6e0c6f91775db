/*
 * A typed banner block with a description and a list of items. Each item carries display fields,
 * an ad flag and id, and string arrays named imp, clk and download.
 */
package com.sky.manhua.entity;

import java.util.ArrayList;

public class Banner {
	public ArrayList<BannerItem> data;
	public String des;
	public String type;
	public class BannerItem{ 
		public boolean is_allow_show;
		public String title;
		public String url;
		public String pic;
		public int count;
		public boolean is_ad;
		public String ad_id;
		public String[] imp;
		public String[] clk;
		public String[] download;
	} 
}
