package com.ixtedex.naocan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sky.manhua.entity.NaocanTag;

import java.util.List;

/** Message 0 carries the loaded template categories into the category panel. */
public class MubanHandler extends Handler {
	private final NaocanMubanActivity activity;

	public MubanHandler(NaocanMubanActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && msg.obj != null) {
			activity.tags.clear();
			activity.tags.addAll((List<NaocanTag>) msg.obj);
			activity.categoryAdapter.setList(activity.tags);
		}
	}
}
