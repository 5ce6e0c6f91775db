package com.ixtedex.photos.model;

import java.io.File;

/** A folder of pictures on the device: its path, how many pictures it holds and its newest one as cover. */
public class AlbumInfo {
	public final String path;
	public final int count;
	public final String coverPath;

	public AlbumInfo(String path, int count, String coverPath) {
		this.path = path;
		this.count = count;
		this.coverPath = coverPath;
	}

	public String getName() {
		return new File(path).getName();
	}

	/** The image loader's address of a local file. */
	public static String encapsalutionUriPath(String path) {
		return path.startsWith("file://") ? path : "file://" + path;
	}
}
