package com.telrivo.android;

import com.sky.manhua.entity.User;

import okhttp3.MultipartBody;

/** ArticleDetailActivity: sends a voice comment (the recording and its length in seconds). */
public class SendRecordCommentTask extends CommentPostTask {
	private final String recordPath;
	private final int duration;

	public SendRecordCommentTask(ArticleDetailActivity.RecordSendListener listener, int articleId, User user, String recordPath, int duration, int parentId) {
		super(listener, articleId, user, parentId);
		this.recordPath = recordPath;
		this.duration = duration;
	}

	@Override
	void fill(MultipartBody.Builder form) {
		form.addFormDataPart("duration", String.valueOf(duration));
		addFile(form, "record", recordPath);
	}
}
