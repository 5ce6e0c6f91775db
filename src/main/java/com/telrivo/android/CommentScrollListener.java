package com.telrivo.android;

import android.widget.AbsListView;

/** ArticleDetailActivity's comment list: at its end the next page of comments loads; the screen's own scroll listener hears every scroll. */
public class CommentScrollListener implements AbsListView.OnScrollListener {
	private final ArticleDetailActivity activity;

	public CommentScrollListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (activity.scrollListener != null) activity.scrollListener.onScrollStateChanged(view, scrollState);
		if (scrollState == SCROLL_STATE_IDLE && !activity.isLoading && view.getCount() > 0
				&& view.getLastVisiblePosition() >= view.getCount() - 1
				&& activity.commentList.size() < activity.newCommentsEntity.getHotCommentsCount() + activity.newCommentsEntity.getNewCommentsCount())
			activity.loadComments(false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.scrollListener != null) activity.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
