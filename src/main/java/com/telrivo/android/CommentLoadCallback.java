package com.telrivo.android;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.Comments;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * ArticleDetailActivity's page of comments: the answer's "hot_comments" (page 1) and "comments"
 * (else the list itself), with their totals "hot_count"/"total"; page 1 replaces the tree, later
 * pages add their new comments.
 */
public class CommentLoadCallback implements UserApi.LoadCallback<String> {
	private final ArticleDetailActivity activity;

	public CommentLoadCallback(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	private static List<Comments> list(JsonObject o, String name) {
		return o.has(name) && o.get(name).isJsonArray() ? UserApi.parseList(o.get(name).toString(), Comments.class) : new ArrayList<Comments>();
	}

	@Override
	public void onSuccess(String data) {
		activity.isLoading = false;
		activity.loadLayout.setVisibility(View.GONE);
		List<Comments> hot;
		List<Comments> fresh;
		int hotCount, newCount;
		try {
			JsonElement root = new JsonParser().parse(data);
			JsonObject o = root.isJsonObject() ? root.getAsJsonObject() : null;
			hot = o != null ? list(o, "hot_comments") : new ArrayList<Comments>();
			fresh = o != null && o.has("comments") ? list(o, "comments") : UserApi.parseList(data, Comments.class);
			hotCount = o != null && o.has("hot_count") ? o.get("hot_count").getAsInt() : hot.size();
			newCount = o != null && o.has("total") ? o.get("total").getAsInt() : -1;
		} catch (Exception e) {
			onFailure(e.getMessage());
			return;
		}
		if (activity.pageIndex == 1) {
			activity.commentList.clear();
			activity.newCommentsEntity.getHotCommentsList().clear();
			activity.newCommentsEntity.getNewCommentsList().clear();
			activity.newCommentsEntity.getHotCommentsList().addAll(hot);
			activity.newCommentsEntity.setHotCommentsCount(hotCount);
			activity.commentList.addAll(hot);
		}
		activity.newCommentsEntity.getNewCommentsList().addAll(fresh);
		activity.newCommentsEntity.setNewCommentsCount(newCount >= 0 ? newCount : activity.newCommentsEntity.getNewCommentsList().size());
		activity.commentList.addAll(fresh);
		activity.commentTree = activity.buildCommentTree(activity.commentList);
		activity.commentAdapter.resetNewCommentsEntity(activity.newCommentsEntity);
		activity.commentAdapter.reSetList(activity.commentTree);
		activity.commentAdapter.notifyDataSetChangedBySelf();
	}

	@Override
	public void onFailure(String msg) {
		activity.isLoading = false;
		activity.loadLayout.setVisibility(View.GONE);
		AppUtils.showToast("评论加载失败");
	}

	@Override
	public void onNoData() {
		activity.isLoading = false;
		activity.loadLayout.setVisibility(View.GONE);
	}
}
