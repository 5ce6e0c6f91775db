package com.telrivo.android;

import android.text.Editable;
import android.text.TextWatcher;

/** RegistActivity: each edit of the field re-checks it and the send button. */
public class PasswordTextWatcher implements TextWatcher {
	private final RegistActivity activity;

	public PasswordTextWatcher(RegistActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.checkPassword();
		activity.updateSendButton();
	}
}
