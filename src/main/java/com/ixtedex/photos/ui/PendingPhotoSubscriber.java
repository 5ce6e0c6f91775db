package com.ixtedex.photos.ui;

import rx.Subscriber;

/** A photo just taken joins the wall as its last picture (before the camera cell), so the selection keeps its places. */
public class PendingPhotoSubscriber extends Subscriber<String> {
	private final PhotoWallActivity activity;

	public PendingPhotoSubscriber(PhotoWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNext(String path) {
		if (path != null && !activity.imagePaths.contains(path)) {
			activity.imagePaths.add(path);
			activity.photoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
	}
}
