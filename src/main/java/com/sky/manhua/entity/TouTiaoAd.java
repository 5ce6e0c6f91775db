/*
 * Ad response: a list of ads, each wrapping a creative with an image, title, description, target
 * and download links, and arrays of click and show URLs.
 */
package com.sky.manhua.entity;

import java.util.List;

public class TouTiaoAd {
	
	/**
	 * 头条广告
	 */
    public static class TouTiaoAds{
    	public Creative creative;
    }
    
    public List<TouTiaoAds> ads;

	public static class Creative {		
		public Image image;
		public String title;
		public String[] click_url;
		public String[] show_url;
		public String description;
		public String target_url;
		public String download_url;
	}

	public static class Image {
		public String url;
		public int width;
		public int height;
	}
}
