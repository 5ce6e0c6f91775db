package com.sky.manhua.entity;

/**
 * One page of the lists' top banner: its picture, title and the link a tap opens.
 */
public class JokePoint {
	public String title;
	public String pic;
	public String link;

	public String getPic() {
		return pic;
	}
}
