package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sky.manhua.tool.AppUtils;

/** ArticleDetailActivity: a changed comment count redraws the article; a failed send is told; a GIF chosen with its text is sent as a comment. */
public class CommentReceiver extends BroadcastReceiver {
	private final ArticleDetailActivity activity;

	public CommentReceiver(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("CommonArticleAdapter.change.comment_count".equals(action)) {
			activity.articleAdapter.notifyDataSetChanged();
		} else if (ArticleDetailActivity.SEND_COMMENT_ERROR.equals(action)) {
			AppUtils.showToast("评论发送失败，请稍后重试");
		} else if (ArticleDetailActivity.SEND_GIF_COMMENT.equals(action) && activity.mRecordHelper != null) {
			activity.mRecordHelper.isGif = true;
			activity.mRecordHelper.sendGifComment(intent.getStringExtra("gif_text"), intent.getStringExtra("gif_url"));
		}
	}
}
