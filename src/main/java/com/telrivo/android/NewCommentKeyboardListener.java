package com.telrivo.android;

import android.view.View;

import com.sky.manhua.view.KeyboardListenRelativeLayout;

/** NewCommentActivity: the reply bar shows while the keyboard is up and hides with it. */
public class NewCommentKeyboardListener implements KeyboardListenRelativeLayout.OnKeyboardStateChangedListener {
	private final NewCommentActivity activity;

	public NewCommentKeyboardListener(NewCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyboardStateChanged(int state) {
		if (activity.bottomView == null) return;
		activity.bottomView.setVisibility(state == KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW ? View.VISIBLE : View.GONE);
	}
}
