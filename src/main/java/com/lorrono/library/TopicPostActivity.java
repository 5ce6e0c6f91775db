/*
 * Lets a signed-in user write and publish a topic for the comic named in the intent. The post
 * button is enabled only while the input is non-empty. A tap posts the text with the intent's user
 * id, comic id and token, and a success broadcasts a TopicPostedEvent with the topic and comic id
 * before closing. isSubmitting blocks a second post until a callback clears it.
 */
package com.lorrono.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrono.library.event.TopicPostedEvent;
import com.lorrono.library.model.PostTopicResponseV2;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.LoginNavigator;

import de.greenrobot.event.EventBus;

/**
 * 发布话题
 */
public class TopicPostActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Taken from the "user_id" extra, defaulting to 0; with 0, a submit returns without posting.
	 */
	private int userId;
	private boolean isSubmitting;
	private int comicId4;
	private String token;
	private String comicName;
	private EditText contentInput;
	TextView postButton;
	TextView contentCountView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_post);
		EventBus.getDefault().register(this);
		setNightMode(findViewById(R.id.container));
		// The result starts as cancelled, and nothing here replaces it.
		setResult(Activity.RESULT_CANCELED);
		Intent intent = getIntent();
		userId = intent.getIntExtra("user_id", 0);
		token = intent.getStringExtra("token");
		comicId4 = intent.getIntExtra("comic_id", 0);
		comicName = intent.getStringExtra("comic_name");

		bindProgressViews();
		((TextView) findViewById(R.id.title)).setText(R.string.topic_post_title);
		contentCountView = (TextView) findViewById(R.id.content_count);
		findViewById(R.id.back).setOnClickListener(this);
		postButton = (TextView) findViewById(R.id.title_bar_right_button);
		postButton.setText(R.string.topic_post_button);
		postButton.setVisibility(View.VISIBLE);
		postButton.setOnClickListener(this);
		postButton.setEnabled(false);

		contentInput = (EditText) findViewById(R.id.content);
		contentInput.setHint("《" + comicName + "》介部漫画，你想吐槽点啥？(500字)");
		contentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables the post button only while the input holds text, including text made
				// only of spaces.
				if (!TextUtils.isEmpty(s.toString())) {
					postButton.setEnabled(true);
				} else {
					postButton.setEnabled(false);
				}
			}
		});
		contentInput.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ApiRequests.cancelAll(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.title_bar_right_button) {
			// Rapid double taps and taps during a running post are ignored.
			if (AppUtils.isFastDoubleClick() || isSubmitting) {
				return;
			}
			isSubmitting = true;
			try {
				String content = contentInput.getText().toString();
				if (TextUtils.isEmpty(content)) {
					isSubmitting = false;
					return;
				}
				// Each silent early return clears isSubmitting so the button works again.
				if (userId == 0) {
					isSubmitting = false;
					return;
				}
				postTopic(String.valueOf(userId), String.valueOf(comicId4), content, token);
			} catch (Exception e) {
				isSubmitting = false;
				e.printStackTrace();
			}
		}
	}

	private void postTopic(String user, String comic, String content, String token) {
		showProgress(R.string.topic_post_ing);
		// The request is built with the application context, not the activity.
		ApiRequests.postTopicV2(getApplicationContext(), user, content, comic, token, new Listener<PostTopicResponseV2>() {
			@Override
			public void onResponse(PostTopicResponseV2 response) {
				isSubmitting = false;
				if (response != null) {
					if (response.isSuccess()) {
						EventBus.getDefault().post(new TopicPostedEvent(response.getTopic(), comicId4));
						showToast("发布成功");
						// A success closes the screen and returns before the hideProgress at the
						// end of the method.
						finish();
						return;
					}

					// Failure cases are tried in this order: sign in again, bind mobile, verify
					// email, then a generic message.
					if (response.isLoginAgain()) {
						showToast(R.string.login_dialog_title);
						LoginNavigator.gotoSignIn(TopicPostActivity.this);
					} else if (response.isNeedBindMobile()) {
						gotoBindMobile();
					} else if (response.isNeedVerifyEmail()) {
						gotoVerifyEmail(response.getMessage(), response.getEmail());
					} else {
						showToast(R.string.topic_post_failed);
					}
				} else {
					showToast(R.string.topic_post_failed);
				}
				hideProgress();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				isSubmitting = false;
				showPostError(error);
				hideProgress();
			}
		});
	}

	/**
	 * Logs the error and maps timeouts and missing connections to their own messages; any other
	 * error gets the generic failure text.
	 */
	protected void showPostError(VolleyError error) {
		error.printStackTrace();
		if (error instanceof TimeoutError) {
			showToast("吐槽失败,请求超时");
		} else if (error instanceof NoConnectionError) {
			showToast("吐槽失败,没有网络连接");
		} else {
			showToast(R.string.topic_post_failed);
		}
	}

}
