package com.sky.manhua.tool;

import android.media.MediaRecorder;

/**
 * Records the microphone into an AMR file and tells how long it ran.
 */
public class VoiceRecorder {
	private final String path;
	private MediaRecorder recorder;
	private long startTime;
	private volatile boolean recording;

	public VoiceRecorder(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public boolean isRecording() {
		return recording;
	}

	/** Starts recording; false when the microphone cannot be had. */
	public synchronized boolean start() {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			startTime = System.currentTimeMillis();
			recording = true;
		} catch (Exception e) {
			e.printStackTrace();
			release();
		}
		return recording;
	}

	public int getSeconds() {
		return recording ? (int) ((System.currentTimeMillis() - startTime) / 1000) : 0;
	}

	public synchronized int getMaxAmplitude() {
		try {
			return recording ? recorder.getMaxAmplitude() : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	/** Stops recording and returns the whole seconds recorded, 0 when nothing was recorded. */
	public synchronized int stop() {
		int seconds = getSeconds();
		if (recording) {
			try {
				recorder.stop();
			} catch (Exception e) {
				seconds = 0;
			}
		}
		release();
		return seconds;
	}

	private void release() {
		recording = false;
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
