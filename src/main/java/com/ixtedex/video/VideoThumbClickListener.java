package com.ixtedex.video;

import android.content.Intent;
import android.view.View;

/** Tapping a video's thumbnail picks it: back to the caller that asked for one, else into the video preview. */
public class VideoThumbClickListener implements View.OnClickListener {
	private final ChooseVideoActivity.VideoCursorAdapter adapter;
	private final String path;
	private final String displayName;

	public VideoThumbClickListener(ChooseVideoActivity.VideoCursorAdapter adapter, String path, String displayName) {
		this.adapter = adapter;
		this.path = path;
		this.displayName = displayName;
	}

	@Override
	public void onClick(View v) {
		ChooseVideoActivity activity = (ChooseVideoActivity) v.getContext();
		if (activity.fromResource == 1) {
			Intent intent = new Intent();
			intent.putExtra("videoData", path);
			intent.putExtra("display_name", displayName);
			activity.setResult(1, intent);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, VideoPreviewActivity.class);
			intent.putExtra("videoData", path);
			intent.putExtra("display_name", displayName);
			intent.putExtra("group_id", activity.groupId);
			activity.startActivity(intent);
		}
	}
}
