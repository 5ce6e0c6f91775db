package com.ixtedex.lormeza.upload;

import android.os.AsyncTask;

/** Runs a zip upload's packing off the UI thread. */
public class ZipUploadAsyncTask extends AsyncTask<Void, Void, Void> {
	private final ZipUploadTask task;

	public ZipUploadAsyncTask(ZipUploadTask task) {
		this.task = task;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (!isCancelled()) {
			task.run();
		}
		return null;
	}
}
