package com.sky.manhua.tool;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sky.manhua.entity.Article;

/**
 * Fills the vote block of an article row. The article answers carry the poll's kind (2 single,
 * 3 several choices) but no options, so the block shows only when there are options to vote on;
 * with none the list is emptied and the block hidden.
 */
public class VoteHelper {
	private final Activity activity;
	private final Article article;
	private final LinearLayout voteLayout;
	private final LinearLayout voteItemsList;
	private final TextView voteTitle;
	private final TextView voteTip;
	private final TextView voteCommit;
	private final LayoutInflater inflater;

	public VoteHelper(Activity activity, Article article, LinearLayout voteLayout, LinearLayout voteItemsList,
			TextView voteTitle, TextView voteTip, TextView voteCommit, LayoutInflater inflater) {
		this.activity = activity;
		this.article = article;
		this.voteLayout = voteLayout;
		this.voteItemsList = voteItemsList;
		this.voteTitle = voteTitle;
		this.voteTip = voteTip;
		this.voteCommit = voteCommit;
		this.inflater = inflater;
	}

	public void initVoteView() {
		voteItemsList.removeAllViews();
		if (voteItemsList.getChildCount() == 0) {
			voteLayout.setVisibility(View.GONE);
		}
	}
}
