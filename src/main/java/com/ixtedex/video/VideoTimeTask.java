package com.ixtedex.video;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.TextView;

/** Reads a video's length off the UI thread and shows it as m:ss on its tile, if the tile still shows that video. */
public class VideoTimeTask extends AsyncTask<String, Void, String> {
	private final ChooseVideoActivity.VideoCursorAdapter adapter;
	private final TextView timeView;
	private String path;

	public VideoTimeTask(ChooseVideoActivity.VideoCursorAdapter adapter, TextView timeView) {
		this.adapter = adapter;
		this.timeView = timeView;
	}

	@Override
	protected String doInBackground(String... params) {
		path = params[0];
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			long ms = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			return formatDuration(ms);
		} catch (Exception e) {
			return "";
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	/** 75000 ms gives "1:15". */
	public static String formatDuration(long ms) {
		long seconds = ms / 1000;
		return seconds / 60 + ":" + String.format("%02d", seconds % 60);
	}

	@Override
	protected void onPostExecute(String time) {
		if (path != null && path.equals(timeView.getTag())) {
			timeView.setText(time);
		}
	}
}
