package com.torbevia.main;

import android.os.Handler;
import android.os.Message;

/**
 * The template maker's messages: 0 lays the picture out again, 1 and 2 centre the top and bottom
 * caption once laid out, 3 (a template came in) goes straight to the captions step.
 */
public class TocaoHandler extends Handler {
	private final TocaoMainActivity activity;

	public TocaoHandler(TocaoMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.drawLayout.requestLayout();
			break;
		case 1:
			activity.checkBottomSide(activity.topCaptionView);
			break;
		case 2:
			activity.checkBottomSide(activity.bottomCaptionView);
			break;
		case 3:
			activity.currentStep = 2;
			activity.selButtonFunc(2);
			break;
		default:
			break;
		}
	}
}
