package com.ixtedex.lormeza;

import android.text.Editable;
import android.text.TextWatcher;

/** The confirm button is usable only while there is text. */
public class FaceTextWatcher implements TextWatcher {
	private final LormezaTextEditActivity activity;

	public FaceTextWatcher(LormezaTextEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.publishButton.setEnabled(s.toString().trim().length() > 0);
	}
}
