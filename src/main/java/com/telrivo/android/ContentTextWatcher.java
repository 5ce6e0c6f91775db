package com.telrivo.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 投稿内容改变时显示字数
 */
public class ContentTextWatcher implements TextWatcher {
	private TouGaoActivity activity;

	public ContentTextWatcher(TouGaoActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.textCountView.setText(String.valueOf(s.length()));
	}
}
