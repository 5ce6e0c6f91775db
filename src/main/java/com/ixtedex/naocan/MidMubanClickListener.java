package com.ixtedex.naocan;

import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.NaocanMuban;

/** Tapping a template in the mid column opens the naocan maker with it. */
public class MidMubanClickListener implements View.OnClickListener {
	private final NaocanMubanActivity.MubanGridAdapter adapter;
	private final NaocanMuban muban;

	public MidMubanClickListener(NaocanMubanActivity.MubanGridAdapter adapter, NaocanMuban muban) {
		this.adapter = adapter;
		this.muban = muban;
	}

	@Override
	public void onClick(View v) {
		NaocanMubanActivity activity = LeftMubanClickListener.activityOf(v);
		Intent intent = new Intent(activity, NaocanMakerActivity.class);
		intent.putExtra("MubanParcelable", muban);
		intent.putExtra("group_id", activity.groupId);
		activity.startActivity(intent);
	}
}
