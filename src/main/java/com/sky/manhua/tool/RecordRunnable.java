package com.sky.manhua.tool;

/**
 * The recording thread: starts the recorder, then every 100 ms reads the loudness for the
 * dialog's volume picture, and ends the recording at maxRecordSeconds.
 */
class RecordRunnable implements Runnable {
	private final NewRecordHelper helper;

	RecordRunnable(NewRecordHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		final VoiceRecorder recorder = helper.voiceRecorder;
		if (recorder == null || !recorder.start()) {
			return;
		}
		while (recorder.isRecording()) {
			NewRecordHelper.amplitude = recorder.getMaxAmplitude();
			final boolean timeUp = recorder.getSeconds() >= NewRecordHelper.maxRecordSeconds;
			NewRecordHelper.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (timeUp) {
						RecordTouchListener.finish(helper);
					} else if (helper.voiceRecorder == recorder) {
						helper.updateVolumeImage();
					}
				}
			});
			if (timeUp) {
				return;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
