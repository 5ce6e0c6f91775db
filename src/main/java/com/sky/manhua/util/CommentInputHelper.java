package com.sky.manhua.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sky.manhua.entity.Biaoqing;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.NewRecordHelper;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.server.ApiHost;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The comment bar of a comment screen (comment_input, comment_send_btn): sends the text (a reply
 * to the comment chosen by replyOther, with the cropped photo when isCustom) as the signed-in
 * user, and tells the listener the answer, or the HTTP code (0: no answer) when it failed.
 */
public class CommentInputHelper {
	public interface CommentInputListener {
		void sendSuccess(String resultInfo);

		void sendFailed(int errCode);
	}

	public EditText input;
	public boolean isCustom;
	private final int articleId;
	private final Activity activity;
	private final CommentInputListener listener;
	private int parentId = -1;

	public CommentInputHelper(int articleId, Activity activity, CommentInputListener listener) {
		this.articleId = articleId;
		this.activity = activity;
		this.listener = listener;
		input = (EditText) activity.findViewById(R.id.comment_input);
		activity.findViewById(R.id.comment_send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	/** The faces the comments may show (loaded by the comment bar of the article screens). */
	public ArrayList<Biaoqing> getBiaoqingList() {
		return NewRecordHelper.getBiaoqingList();
	}

	/** The next comment answers comment parentId. */
	public void replyOther(int parentId) {
		this.parentId = parentId;
	}

	public static void showSoftInputFromWindow(Activity activity, EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
	}

	void send() {
		final User user = ApplicationContext.getUser(true, activity);
		if (user == null) return;
		final String content = input.getText().toString();
		final int parent = parentId;
		final File photo = isCustom ? new File(Environment.getExternalStorageDirectory() + File.separator + "lormeza" + File.separator + "custom_face.png") : null;
		new AsyncTask<Void, Void, Object[]>() {
			@Override
			protected Object[] doInBackground(Void... voids) {
				MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
						.addFormDataPart("user_id", String.valueOf(user.getUid()))
						.addFormDataPart("access_token", String.valueOf(user.getToken()))
						.addFormDataPart("content", content);
				if (parent != -1) form.addFormDataPart("parent_id", String.valueOf(parent));
				if (photo != null && photo.exists()) form.addFormDataPart("image", photo.getName(), RequestBody.create(MediaType.parse("image/png"), photo));
				Request request = new Request.Builder().url(MUrl.build(MUrl.API_V2 + "/articles/" + articleId + "/comments")).post(form.build()).build();
				try {
					Response response = new OkHttpClient.Builder().addInterceptor(ApiHost.interceptor()).build().newCall(request).execute();
					try {
						return new Object[] { response.code(), response.body() == null ? "" : response.body().string() };
					} finally {
						response.close();
					}
				} catch (Exception e) {
					return new Object[] { 0, null };
				}
			}

			@Override
			protected void onPostExecute(Object[] result) {
				int code = (Integer) result[0];
				if (code < 200 || code >= 300) {
					listener.sendFailed(code);
					return;
				}
				input.setText("");
				parentId = -1;
				isCustom = false;
				listener.sendSuccess((String) result[1]);
			}
		}.execute();
	}
}
