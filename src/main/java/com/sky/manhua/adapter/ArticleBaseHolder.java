package com.sky.manhua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.sky.manhua.view.AdButtonTextView;

/**
 * The parts every article row of the article adapters shares: author line, title, counts bar
 * with the god comment, vote, series, ad strip and article text. Each row layout holds them
 * through its common_article_top and common_article_bottom includes. It is the RecyclerView
 * holder of ArticleAdapter's rows and the view tag of CommonArticleAdapter's.
 */
public class ArticleBaseHolder extends RecyclerView.ViewHolder {
	public final View CommonCommentItemViewHolderItemLine;
	public final CommonUserInfoViewHolder commonUserInfoViewHolder;
	public final CommonArticleTitleViewHolder commonArticleTitleViewHolder;
	public final CommonCommentViewHolder commonCommentViewHolder;
	public final CommonVoteViewHolder commonVoteViewHolder;
	public final CommonSeriesViewHolder commonSeriesViewHolder;
	public final CommonAdViewHolder commonAdViewHolder;
	public final CommonContentArticleTextViewHolder commonContentArticleTextViewHolder;

	public ArticleBaseHolder(View view) {
		super(view);
		CommonCommentItemViewHolderItemLine = view.findViewById(R.id.item_line);
		commonUserInfoViewHolder = new CommonUserInfoViewHolder(view);
		commonArticleTitleViewHolder = new CommonArticleTitleViewHolder(view);
		commonCommentViewHolder = new CommonCommentViewHolder(view);
		commonVoteViewHolder = new CommonVoteViewHolder(view);
		commonSeriesViewHolder = new CommonSeriesViewHolder(view);
		commonAdViewHolder = new CommonAdViewHolder(view);
		commonContentArticleTextViewHolder = new CommonContentArticleTextViewHolder(view);
	}

	public static class CommonUserInfoViewHolder {
		public final View rlUserContent;
		public final ImageView photo;
		public final TextView name;
		public final TextView ctvTime;
		public final TextView hotNumber;
		public final ImageView painterTagImg;
		public final View followUser;

		CommonUserInfoViewHolder(View view) {
			rlUserContent = view.findViewById(R.id.rl_user_content);
			photo = (ImageView) view.findViewById(R.id.photo);
			name = (TextView) view.findViewById(R.id.name);
			ctvTime = (TextView) view.findViewById(R.id.ctv_time);
			hotNumber = (TextView) view.findViewById(R.id.hot_number);
			painterTagImg = (ImageView) view.findViewById(R.id.painter_tag_img);
			followUser = view.findViewById(R.id.follow_user);
		}
	}

	public static class CommonArticleTitleViewHolder {
		public final View rlTitleContent;
		public final TextView content;

		CommonArticleTitleViewHolder(View view) {
			rlTitleContent = view.findViewById(R.id.rl_title_content);
			content = (TextView) view.findViewById(R.id.content);
		}
	}

	/** The god comment shown under an article. */
	public static class CommentItemHolder {
		public final View CommonCommentItemViewHolderItemCommentRl;
		public final CommentContentHolder CommonCommentItemViewHolderComment;

		CommentItemHolder(View view) {
			CommonCommentItemViewHolderItemCommentRl = view.findViewById(R.id.item_comment_rl);
			CommonCommentItemViewHolderComment = new CommentContentHolder(view);
		}
	}

	/** The counts bar (like, comment, share, or an ad's tag and button) and the god comment. */
	public static class CommonCommentViewHolder extends CommentItemHolder {
		public final View commonCommentItemViewHolderDingRL;
		public final View commonCommentItemViewHolderDingLayout;
		public final TextView commonCommentItemViewHolderDingTv;
		public final TextView commonCommentItemViewHolderDingCountTv;
		public final View commonCommentItemViewHolderCommentLayout;
		public final TextView commonCommentItemViewHolderCommentCountTv;
		public final View commonCommentItemViewHolderShareLayout;
		public final TextView commonCommentItemViewHolderShareCountTv;
		public final View commonCommentItemViewHolderAdRL;
		public final TextView commonCommentItemViewHolderAdTagTv;
		public final TextView commonCommentItemViewHolderAdDownloadTv;

		CommonCommentViewHolder(View view) {
			super(view);
			commonCommentItemViewHolderDingRL = view.findViewById(R.id.ding_rl);
			commonCommentItemViewHolderDingLayout = view.findViewById(R.id.ding_layout);
			commonCommentItemViewHolderDingTv = (TextView) view.findViewById(R.id.ding_tv);
			commonCommentItemViewHolderDingCountTv = (TextView) view.findViewById(R.id.ding_count_tv);
			commonCommentItemViewHolderCommentLayout = view.findViewById(R.id.comment_layout);
			commonCommentItemViewHolderCommentCountTv = (TextView) view.findViewById(R.id.comment_count_tv);
			commonCommentItemViewHolderShareLayout = view.findViewById(R.id.share_layout);
			commonCommentItemViewHolderShareCountTv = (TextView) view.findViewById(R.id.share_count_tv);
			commonCommentItemViewHolderAdRL = view.findViewById(R.id.ad_rl);
			commonCommentItemViewHolderAdTagTv = (TextView) view.findViewById(R.id.ad_tag_tv);
			commonCommentItemViewHolderAdDownloadTv = (TextView) view.findViewById(R.id.ad_download_tv);
		}
	}

	public static class CommentContentHolder {
		public final View CommonCommentItemViewHolderRlEntryContainer;
		public final ImageView CommonCommentItemViewHolderHeadImg;
		public final TextView CommonCommentItemViewHolderCommentName;
		public final ImageView CommonCommentItemViewHolderGodCommentImage;
		public final TextView CommonCommentItemViewHolderCommentCustomContent;
		public final View CommonCommentItemViewHolderCommentCustomImageTvLayout;

		CommentContentHolder(View view) {
			CommonCommentItemViewHolderRlEntryContainer = view.findViewById(R.id.rl_entry_container);
			CommonCommentItemViewHolderHeadImg = (ImageView) view.findViewById(R.id.comment_head_img);
			CommonCommentItemViewHolderCommentName = (TextView) view.findViewById(R.id.comment_name);
			CommonCommentItemViewHolderGodCommentImage = (ImageView) view.findViewById(R.id.god_comment_image);
			CommonCommentItemViewHolderCommentCustomContent = (TextView) view.findViewById(R.id.comment_custom_content);
			CommonCommentItemViewHolderCommentCustomImageTvLayout = view.findViewById(R.id.comment_custom_image_layout);
		}
	}

	public static class CommonVoteViewHolder {
		public final LinearLayout voteLayout;
		public final LinearLayout voteItemsList;
		public final TextView voteTitle;
		public final TextView voteTip;
		public final TextView voteCommit;

		CommonVoteViewHolder(View view) {
			voteLayout = (LinearLayout) view.findViewById(R.id.vote_layout);
			voteItemsList = (LinearLayout) view.findViewById(R.id.vote_items_list);
			voteTitle = (TextView) view.findViewById(R.id.vote_title);
			voteTip = (TextView) view.findViewById(R.id.vote_tip);
			voteCommit = (TextView) view.findViewById(R.id.vote_commit);
		}
	}

	public static class CommonSeriesViewHolder {
		public final View seriesLayout;
		public final TextView seriesName;
		public final TextView series_publish_position;

		CommonSeriesViewHolder(View view) {
			seriesLayout = view.findViewById(R.id.series_layout);
			seriesName = (TextView) view.findViewById(R.id.series_name);
			series_publish_position = (TextView) view.findViewById(R.id.series_publish_position);
		}
	}

	public static class CommonAdViewHolder {
		public final View adLayout;
		public final AdButtonTextView adTitleTv;

		CommonAdViewHolder(View view) {
			adLayout = view.findViewById(R.id.ad_layout);
			adTitleTv = (AdButtonTextView) view.findViewById(R.id.ad_title_tv);
		}
	}

	public static class CommonContentArticleTextViewHolder {
		public final TextView contentArticleTextView;

		CommonContentArticleTextViewHolder(View view) {
			contentArticleTextView = (TextView) view.findViewById(R.id.content_article_text);
		}
	}
}
