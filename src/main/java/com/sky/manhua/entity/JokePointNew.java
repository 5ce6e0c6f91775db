/*
 * Holds one item's title, picture and link.
 */
package com.sky.manhua.entity;

public class JokePointNew {
	public String title;
	public String pic;
	public String link;

}
