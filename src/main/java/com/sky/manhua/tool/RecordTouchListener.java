package com.sky.manhua.tool;

import android.view.MotionEvent;
import android.view.View;

/**
 * "按住说话": pressing starts a recording with its volume dialog, lifting the finger ends it and
 * sends it as a voice comment; recordings under one second only show the "too short" toast.
 */
class RecordTouchListener implements View.OnTouchListener {
	private final NewRecordHelper helper;

	RecordTouchListener(NewRecordHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (helper.voiceRecorder == null || !helper.voiceRecorder.isRecording()) {
					helper.voiceRecorder = new VoiceRecorder(helper.recordFilePath());
					helper.showDialog();
					helper.startRecording();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				finish(helper);
				return true;
			default:
				return true;
		}
	}

	/** Ends the running recording, also when it reaches maxRecordSeconds. */
	static void finish(NewRecordHelper helper) {
		VoiceRecorder recorder = helper.voiceRecorder;
		if (recorder == null) {
			return;
		}
		helper.voiceRecorder = null;
		int seconds = recorder.stop();
		if (helper.recordDialog != null && helper.recordDialog.isShowing()) {
			helper.recordDialog.dismiss();
		}
		if (seconds < 1) {
			helper.showShortToast();
		} else {
			NewRecordHelper.callback.sendRecordComment(NewRecordHelper.articleId, recorder.getPath(), seconds,
					NewRecordHelper.parentId);
		}
	}
}
