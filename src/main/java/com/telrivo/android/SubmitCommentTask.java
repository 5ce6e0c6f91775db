package com.telrivo.android;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * AddArticleComment: posts the text as a comment of the article as the signed-in user. Sent, the
 * composer closes; failed, the "telrivo.send_comment_error" broadcast tells the screens.
 */
public class SubmitCommentTask extends UserApi.LoadTask {

	public SubmitCommentTask(final AddArticleComment activity, User user, String content) {
		super(MUrl.build(MUrl.API_V2 + "/articles/" + activity.articleId + "/comments"), form(user, content), new UserApi.Parser() {
			public Object parse(String body) {
				return body;
			}

			public void deliver(Object result, String error) {
				if (result == null) {
					activity.sendBroadcast(new Intent(ArticleDetailActivity.SEND_COMMENT_ERROR));
					return;
				}
				if (activity.loadingDialog.isShowing()) activity.loadingDialog.dismiss();
				AppUtils.showToast("评论成功");
				activity.showExitAnimation(activity.rootLayout, activity.closeContainer);
			}
		});
	}

	private static Map<String, String> form(User user, String content) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("user_id", String.valueOf(user.getUid()));
		form.put("access_token", user.getToken());
		form.put("content", content);
		return form;
	}
}
