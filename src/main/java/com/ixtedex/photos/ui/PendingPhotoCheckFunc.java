package com.ixtedex.photos.ui;

import java.io.File;

import rx.functions.Func1;

/** Checks that the photo the camera was to write exists: its path if so, else null. */
public class PendingPhotoCheckFunc implements Func1<String, String> {
	public PendingPhotoCheckFunc(PhotoWallActivity activity) {
	}

	@Override
	public String call(String path) {
		return path != null && new File(path).isFile() ? path : null;
	}
}
