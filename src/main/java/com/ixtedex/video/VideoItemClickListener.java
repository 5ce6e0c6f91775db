package com.ixtedex.video;

import android.view.View;
import android.widget.AdapterView;

/** The capture tile (negative id) records a new video. */
public class VideoItemClickListener implements AdapterView.OnItemClickListener {
	private final ChooseVideoActivity activity;

	public VideoItemClickListener(ChooseVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (id < 0) {
			activity.openCamera();
		}
	}
}
