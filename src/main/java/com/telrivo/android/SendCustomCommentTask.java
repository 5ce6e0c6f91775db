package com.telrivo.android;

import com.sky.manhua.entity.User;

import okhttp3.MultipartBody;

/** ArticleDetailActivity: sends a picture comment (the custom face and its text). */
public class SendCustomCommentTask extends CommentPostTask {
	private final String imagePath;
	private final String content;

	public SendCustomCommentTask(ArticleDetailActivity.RecordSendListener listener, int articleId, User user, String imagePath, String content, int parentId) {
		super(listener, articleId, user, parentId);
		this.imagePath = imagePath;
		this.content = content;
	}

	@Override
	void fill(MultipartBody.Builder form) {
		if (content != null) form.addFormDataPart("content", content);
		addFile(form, "image", imagePath);
	}
}
