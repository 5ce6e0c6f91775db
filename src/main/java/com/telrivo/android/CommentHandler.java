package com.telrivo.android;

import android.os.Handler;
import android.os.Message;

/**
 * ArticleDetailActivity: the rebuilt comment tree is shown and the list moves to the comment at position msg.what.
 * AddArticleComment: a message closes the composer (after the keyboard went away).
 */
public class CommentHandler extends Handler {
	private ArticleDetailActivity activity;
	private AddArticleComment composer;

	public CommentHandler(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	public CommentHandler(AddArticleComment composer) {
		this.composer = composer;
	}

	@Override
	public void handleMessage(Message msg) {
		if (composer != null) {
			if (!composer.isFinishing()) composer.showExitAnimation(composer.rootLayout, composer.closeContainer);
			return;
		}
		if (activity.isFinishing() || activity.commentAdapter == null) return;
		activity.commentAdapter.reSetList(activity.commentTree);
		activity.commentAdapter.notifyDataSetChangedBySelf();
		activity.commentListView.setSelection(msg.what + activity.commentListView.getHeaderViewsCount());
	}
}
