package com.ixtedex.video;

/** A chosen picture or video: its path and size; items sort by path. */
public class MediaItem implements Comparable<MediaItem> {
	public String path;
	public int width;
	public int height;

	@Override
	public int compareTo(MediaItem other) {
		return String.valueOf(path).compareTo(String.valueOf(other.path));
	}

	@Override
	public String toString() {
		return path + " " + width + "x" + height;
	}
}
