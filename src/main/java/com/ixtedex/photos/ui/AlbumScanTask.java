package com.ixtedex.photos.ui;

import android.os.Environment;

import com.ixtedex.photos.model.AlbumInfo;
import com.sky.manhua.tool.StorageDirs;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/** Walks external storage for folders of pictures (the app's own storage left out) and hands over the albums found. */
public class AlbumScanTask implements Observable.OnSubscribe<List<AlbumInfo>> {
	private final PhotoAlbumActivity activity;

	public AlbumScanTask(PhotoAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Subscriber<? super List<AlbumInfo>> subscriber) {
		activity.scanAlbums(Environment.getExternalStorageDirectory(), StorageDirs.getDire());
		subscriber.onNext(new ArrayList<AlbumInfo>(activity.albums));
		subscriber.onCompleted();
	}
}
