package com.ixtedex.naocan;

import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.NaocanMuban;

/** Tapping a template in the left column opens the naocan maker with it. */
public class LeftMubanClickListener implements View.OnClickListener {
	private final NaocanMubanActivity.MubanGridAdapter adapter;
	private final NaocanMuban muban;

	public LeftMubanClickListener(NaocanMubanActivity.MubanGridAdapter adapter, NaocanMuban muban) {
		this.adapter = adapter;
		this.muban = muban;
	}

	/** The template list a row is shown in: the adapter inflates its rows with the app's context, so the list's own is taken. */
	static NaocanMubanActivity activityOf(View v) {
		for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
			if (((View) p).getContext() instanceof NaocanMubanActivity) return (NaocanMubanActivity) ((View) p).getContext();
		}
		return null;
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
