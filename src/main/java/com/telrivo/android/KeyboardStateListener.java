package com.telrivo.android;

import com.sky.manhua.tool.NewRecordHelper;
import com.sky.manhua.view.KeyboardListenRelativeLayout;

/** ArticleDetailActivity: the keyboard closed on an empty input ends the reply to a comment. */
public class KeyboardStateListener implements KeyboardListenRelativeLayout.OnKeyboardStateChangedListener {
	private final ArticleDetailActivity activity;

	public KeyboardStateListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyboardStateChanged(int state) {
		if (state != KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE || activity.mRecordHelper == null) return;
		if (NewRecordHelper.input != null && NewRecordHelper.input.length() == 0) {
			NewRecordHelper.input.setHint("");
			activity.mRecordHelper.replyOther(-1);
			activity.commentAdapter.setReplyOtherState(-1);
		}
	}
}
