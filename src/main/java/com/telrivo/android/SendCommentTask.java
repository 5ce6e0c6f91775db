package com.telrivo.android;

import com.sky.manhua.entity.User;

import okhttp3.MultipartBody;

/** ArticleDetailActivity: sends a text comment. */
public class SendCommentTask extends CommentPostTask {
	private final String content;

	public SendCommentTask(ArticleDetailActivity.RecordSendListener listener, int articleId, User user, String content, int parentId) {
		super(listener, articleId, user, parentId);
		this.content = content;
	}

	@Override
	void fill(MultipartBody.Builder form) {
		form.addFormDataPart("content", content);
	}
}
