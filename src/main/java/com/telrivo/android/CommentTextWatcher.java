package com.telrivo.android;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/** AddArticleComment: the counter shows how many of the maxLength characters are left, red once past it. */
public class CommentTextWatcher implements TextWatcher {
	private final AddArticleComment activity;

	public CommentTextWatcher(AddArticleComment activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		int left = activity.maxLength - s.length();
		activity.countText.setText("" + left);
		activity.countText.setTextColor(left < 0 ? Color.RED : Color.GRAY);
	}
}
