package com.ixtedex.tocao;

import android.net.Uri;
import android.os.Message;

/** Decodes the picture at the uri off the UI thread; the editor's handler shows it (or the failure). */
public class UriLoadThread extends Thread {
	private final ImageEditeActivity activity;
	private final Uri uri;

	public UriLoadThread(ImageEditeActivity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		try {
			msg.obj = activity.getThumbnail(uri);
		} catch (Exception e) {
			msg.obj = null;
		}
		activity.handler.sendMessage(msg);
	}
}
