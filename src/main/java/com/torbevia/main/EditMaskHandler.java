package com.torbevia.main;

import android.os.Handler;

/** The mask editor's handler; the editor posts nothing to it yet. */
public class EditMaskHandler extends Handler {
	private final EditMaskActivity activity;

	public EditMaskHandler(EditMaskActivity activity) {
		this.activity = activity;
	}
}
