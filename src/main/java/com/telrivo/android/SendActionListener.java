package com.telrivo.android;

import com.sky.manhua.tool.NewRecordHelper;

/** ArticleDetailActivity: when a comment is sent the keyboard closes. */
public class SendActionListener implements NewRecordHelper.SendCommentListener {
	private final ArticleDetailActivity activity;

	public SendActionListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSendComment() {
		activity.hideSoftInputFromWindow();
	}
}
