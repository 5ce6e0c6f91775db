package com.telrivo.android;

import android.os.AsyncTask;

import com.sky.manhua.entity.Comments;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.UserApi;
import com.telrivo.server.ApiHost;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts one comment of ArticleDetailActivity (its text, the comment it answers, and a file when it
 * carries one) as the signed-in user; the saved comment, or null, goes to the screen's sendCallback.
 */
abstract class CommentPostTask extends AsyncTask<Void, Void, Comments> {
	private final ArticleDetailActivity.RecordSendListener listener;
	private final int articleId;
	private final User user;
	private final int parentId;

	CommentPostTask(ArticleDetailActivity.RecordSendListener listener, int articleId, User user, int parentId) {
		this.listener = listener;
		this.articleId = articleId;
		this.user = user;
		this.parentId = parentId;
	}

	/** Adds this kind's fields (text, file) to the form. */
	abstract void fill(MultipartBody.Builder form);

	static void addFile(MultipartBody.Builder form, String name, String path) {
		if (path == null) return;
		File file = new File(path);
		if (file.exists()) form.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
	}

	@Override
	protected Comments doInBackground(Void... voids) {
		try {
			MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
					.addFormDataPart("user_id", String.valueOf(user.getUid()))
					.addFormDataPart("access_token", String.valueOf(user.getToken()));
			if (parentId != -1) form.addFormDataPart("parent_id", String.valueOf(parentId));
			fill(form);
			String url = MUrl.build(MUrl.API_V2 + "/articles/" + articleId + "/comments");
			OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ApiHost.interceptor()).build();
			Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute();
			try {
				if (!response.isSuccessful() || response.body() == null) return null;
				return UserApi.parseObject(response.body().string(), Comments.class);
			} finally {
				response.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Comments comment) {
		listener.sendCallback(comment, parentId);
	}
}
