package com.telrivo.android;

import com.sky.manhua.entity.User;

import okhttp3.MultipartBody;

/** ArticleDetailActivity: sends a GIF comment (the GIF's address) and its text. */
public class SendGifCommentTask extends CommentPostTask {
	private final String gifPath;
	private final String content;

	public SendGifCommentTask(ArticleDetailActivity.RecordSendListener listener, int articleId, User user, String gifPath, String content, int parentId) {
		super(listener, articleId, user, parentId);
		this.gifPath = gifPath;
		this.content = content;
	}

	@Override
	void fill(MultipartBody.Builder form) {
		if (content != null) form.addFormDataPart("content", content);
		if (gifPath != null) form.addFormDataPart("gif_url", gifPath);
	}
}
