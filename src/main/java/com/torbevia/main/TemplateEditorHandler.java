package com.torbevia.main;

import android.os.Handler;

/** The template editor's handler; the editor posts nothing to it yet. */
public class TemplateEditorHandler extends Handler {
	private final TemplateEditorActivity activity;

	public TemplateEditorHandler(TemplateEditorActivity activity) {
		this.activity = activity;
	}
}
