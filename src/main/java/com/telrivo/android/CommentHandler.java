package com.telrivo.android;

import android.os.Handler;
import android.os.Message;

/** ArticleDetailActivity: the rebuilt comment tree is shown and the list moves to the comment at position msg.what. */
public class CommentHandler extends Handler {
	private final ArticleDetailActivity activity;

	public CommentHandler(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing() || activity.commentAdapter == null) return;
		activity.commentAdapter.reSetList(activity.commentTree);
		activity.commentAdapter.notifyDataSetChangedBySelf();
		activity.commentListView.setSelection(msg.what + activity.commentListView.getHeaderViewsCount());
	}
}
