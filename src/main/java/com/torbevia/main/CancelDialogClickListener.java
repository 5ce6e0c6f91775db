package com.torbevia.main;

import android.view.View;

/** Closes the template editor's photo source dialog. */
public class CancelDialogClickListener implements View.OnClickListener {
	private final TemplateEditorActivity activity;

	public CancelDialogClickListener(TemplateEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.customSelDialog.dismiss();
	}
}
