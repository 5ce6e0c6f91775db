/*
 * Shows one topic as a list header with its comments below in a pull-to-refresh list, and lets the
 * user like or unlike the topic and post comments or replies. Comments live in one list that
 * CommentAdapter reads by reference, so each fetch, post or event changes that list and then calls
 * notifyDataSetChanged. The login id and token cached at start and on UserChangedEvent feed each
 * fetch, while like and post re-read the signed-in user at tap time. Busy flags stop overlapping
 * requests and are cleared in callbacks and when the view is destroyed.
 */
package com.lorrono.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrono.library.event.CommentAddedEvent;
import com.lorrono.library.event.UserChangedEvent;
import com.lorrono.library.model.Comic;
import com.lorrono.library.model.Comment;
import com.lorrono.library.model.FetchCommentsResponseV2;
import com.lorrono.library.model.LikeTopicResponse;
import com.lorrono.library.model.PostCommentResponseV2;
import com.lorrono.library.model.Topic;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.LoginNavigator;
import com.lorrono.library.util.OfficialViewUtil;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.view.TextViewFixTouchConsume;
import com.telrivo.share.entity.BaoDianUser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class TopicFragment extends ListBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Set by a failed fetch and cleared only by pull-to-refresh. While it is set, a successful
	 * response still clears the busy flags and progress but leaves the list untouched.
	 */
	boolean isCancelTask;
	/**
	 * Lets only one like or unlike request run at a time. It is cleared on each early exit and in
	 * both callbacks.
	 */
	boolean isLoadingLike;
	Comic comic;
	Topic topic;
	BaoDianUser topicAuthor;
	/**
	 * Set to 0, with an empty loginToken, when no user is signed in.
	 */
	int loginUserId;
	BaoDianUser loginUser;
	String loginToken;
	List<Comment> comments;
	PullToRefreshListView listView;
	TopicHeaderHolder headerHolder;
	CommentAdapter commentAdapter;
	private int fragmentType;
	private Button submitButton;
	/**
	 * Seeded from the topic's comment_count and raised by one for each successful post. It is
	 * shown in the title and in the first row's header.
	 */
	int commentCount;
	EditText commentInput;
	/**
	 * Id of the comment being answered, or 0 for a plain comment. It is sent with each post and
	 * reset to 0 after one succeeds.
	 */
	int replyId = 0;

	/**
	 * Values of the "type" argument. REPLY and COMMENT both focus the input on start; NORMAL, and
	 * the -1 used when there are no arguments, do nothing.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_REPLY = 1;
	public static final int TYPE_COMMENT = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list and adapter are built here rather than with the view, so held comments outlive
		// a view rebuild until onDestroy clears them.
		comments = new ArrayList<Comment>();
		commentAdapter = new CommentAdapter(getActivity(), comments);
		comic = getArguments() == null ? null : (Comic) getArguments().getSerializable("comic");
		topic = getArguments() == null ? null : (Topic) getArguments().getSerializable("topic");
		topicAuthor = getArguments() == null ? null : (BaoDianUser) getArguments().getSerializable("user");
		fragmentType = getArguments() == null ? -1 : getArguments().getInt("type");
		replyId = getArguments() == null ? 0 : getArguments().getInt("reply_id");
		// Registered for the whole fragment lifetime, so events can arrive while no view exists;
		// that is why the handlers null-check emptyText.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		View rootView = inflater.inflate(R.layout.fragment_comments, container, false);
		showNightMode(rootView);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		listView.setShowIndicator(false);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// Pull-to-refresh clears isCancelTask and fetches. If a load is already running, it only
		// closes the refresh indicator so the spinner does not stay open.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isCancelTask = false;
				if (!loadingData) {
					fetchComments(true, topic.getId());
				} else {
					listView.onRefreshComplete();
				}
			}
		});
		bindProgressViews(rootView);
		commentInput = (EditText) rootView.findViewById(R.id.comment_content);
		submitButton = (Button) rootView.findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		emptyImage = (ImageView) rootView.findViewById(R.id.zero);
		emptyText = (TextView) rootView.findViewById(R.id.title);
		emptyText.setOnClickListener(this);
		// topic is used without a null check here, so a topic argument is required from this point
		// on.
		commentCount = topic.getComment_count();
		emptyText.setText(commentCount + "评论");
		rootView.findViewById(R.id.back).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loginUser = getBaodianUser();
		if (loginUser == null) {
			loginUserId = 0;
			loginToken = "";
		} else {
			loginUserId = loginUser.getId();
			loginToken = loginUser.getToken();
		}
		// The holder has to exist before createHeaderView fills its fields.
		headerHolder = new TopicHeaderHolder();
		listView.getRefreshableView().addHeaderView(createHeaderView(topic));
		listView.setAdapter(commentAdapter);
		// On first creation pageIndex goes from 0 to 1 and page 1 is loaded. On a rebuilt view
		// with data already held, only the empty image is updated from the kept list.
		if (!loadingData && pageIndex == 0) {
			pageIndex++;
			fetchComments(false, topic.getId());
		} else {
			emptyImage.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
		}
		switch (fragmentType) {
		case TYPE_NORMAL:
			break;
		case TYPE_REPLY:
			commentInput.requestFocus();
			break;
		case TYPE_COMMENT:
			commentInput.requestFocus();
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		SearchTracker.TopicInfoBegin(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		SearchTracker.TopicInfoEnd(getActivity());
	}

	@Override
	public void onDestroyView() {
		ApiRequests.cancelAll(getActivity());
		// Cancelled requests get no callback, so their busy flags are cleared here.
		loadingData = false;
		isLoading = false;
		isLoadingLike = false;
		super.onDestroyView();
		// Runs after super.onDestroyView, once the requests and busy flags above have been dealt
		// with.
		hideKeyboard();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (comments != null)
			comments.clear();
	}

	/**
	 * On a sign-in change, refreshes the cached credentials and reloads page 1 as a normal load,
	 * which replaces the list, so per-viewer fields are fetched again.
	 */
	public void onEvent(UserChangedEvent event) {
		if (event.isChanged()) {
			loginUser = event.getUser();
			if (loginUser == null) {
				loginUserId = 0;
				loginToken = "";
			} else {
				loginUserId = loginUser.getId();
				loginToken = loginUser.getToken();
			}
			pageIndex = 1;
			fetchComments(false, topic.getId());
		}
	}

	/**
	 * Puts the added comment first and redraws the title with the current commentCount.
	 */
	public void onEvent(CommentAddedEvent event) {
		Comment addComment = event.getComment();
		if (addComment != null) {
			comments.add(0, addComment);
			commentAdapter.notifyDataSetChanged();
			if (emptyText != null) {
				emptyText.setText(commentCount + "评论");
			}
		}
	}

	/**
	 * Inflates the header without a parent and fills headerHolder. The author comes from
	 * topic.getUser_info(), falling back to the "user" argument when the topic has none.
	 */
	private View createHeaderView(Topic topic) {
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.list_item_topic, null, false);
		headerHolder.findViews(headerView);
		if (topic == null) {
			headerHolder.userName.setText("");
			headerHolder.content.setText("");
			headerHolder.dateTime.setText("");
			headerHolder.floor.setText("");
			headerHolder.avatar.setImageResource(R.drawable.user_icon);
			headerHolder.avatar.setTag(null);
			headerHolder.avatar.setOnClickListener(null);
			headerHolder.topBadge.setVisibility(View.GONE);
			headerHolder.bestBadge.setVisibility(View.GONE);
			headerHolder.likeCount.setText("0");
		} else {
			BaoDianUser user = topic.getUser_info();
			if (user == null) {
				bindHeader(topicAuthor, headerHolder);
			} else {
				bindHeader(user, headerHolder);
			}
		}
		return headerView;
	}

	/**
	 * Topic fields are read from the fragment's topic field, not from a parameter. The avatar gets
	 * openUserClickListener with the user as its tag, even when that user is null.
	 */
	private void bindHeader(BaoDianUser user, TopicHeaderHolder holder) {
		holder.avatar.setTag(user);
		holder.avatar.setOnClickListener(openUserClickListener);
		if (user == null) {
			holder.userName.setText("");
			holder.avatar.setImageResource(R.drawable.user_icon);
		} else {
			holder.userName.setText(emptyIfNull(user.getName()));
			if (TextUtils.isEmpty(user.getAvatar())) {
				holder.avatar.setImageResource(R.drawable.user_icon);
			} else {
				imageLoader.displayImage(AppUtils.formatImageUrl(user.getAvatar()), holder.avatar, roundedUserIconOptions);
			}
		}
		holder.content.setText(emptyIfNull(topic.getContent()));
		holder.floor.setText(String.valueOf(topic.getFloor()) + "楼");
		if (comic != null && !TextUtils.isEmpty(comic.getName())) {
			String date = AppUtils.formatDateTimeForTopic(topic.getCreate_timestr());
			// Only the 《name》 part is clickable. For example, date "10:00" (length 5) and name
			// "ABC" give the span 9 to 14: after the space and three characters, it covers 《, ABC
			// and 》.
			SpannableString spannableString = new SpannableString(date + " 吐槽在《" + comic.getName() + "》");
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// The comic is read back from the view tag set below, not captured from this
					// call.
					Comic comic = (Comic) ((TextView) widget).getTag();
					if (comic != null) {
						startActivity(new Intent(getActivity(), ComicActivity.class).putExtra("comic", comic));
					}
				}
			}, date.length() + 4, date.length() + 4 + comic.getName().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.dateTime.setTag(comic);
			holder.dateTime.setMovementMethod(TextViewFixTouchConsume.ConsumeTouchMovement.getInstance());
			holder.dateTime.setText(spannableString);
		} else {
			holder.dateTime.setText(AppUtils.formatDateTimeForTopic(topic.getCreate_timestr()));
		}
		OfficialViewUtil.updateIsOfficialView(holder.userName, user != null && user.getOfficial() == 1);
		holder.bestBadge.setVisibility(topic.getBest() == 1 ? View.VISIBLE : View.GONE);
		// The top badge shows when either level or inner_level is above 0.
		holder.topBadge.setVisibility(topic.getLevel() > 0 || topic.getInner_level() > 0 ? View.VISIBLE : View.GONE);
		// init button like/unlike status,add data model
		holder.likeCount.setTag(topic);
		// upped 1 means already liked, so a tap undoes it. Each listener swaps in the other after
		// a successful request.
		if (topic.getUpped() == 1) {
			holder.likeCount.setOnClickListener(unlikeListener);
		} else {
			holder.likeCount.setOnClickListener(likeListener);
		}
		bindUpCount(holder.likeCount, topic);
	}

	/**
	 * Does nothing if either argument is null. The icon follows upped, and the number follows
	 * up_count.
	 */
	private void bindUpCount(TextView likeCount, Topic topic) {
		if (likeCount == null || topic == null) {
			return;
		}
		likeCount.setText(String.valueOf(topic.getUp_count()));
		likeCount.setCompoundDrawablesWithIntrinsicBounds(0, topic.getUpped() == 1 ? R.drawable.like : R.drawable.unlike, 0, 0);
	}

	/**
	 * Both modes replace the whole list rather than append. A refresh raises pageIndex before the
	 * request, so each one requests the next page. A normal load uses the current page, lifting 0
	 * to 1.
	 */
	private void fetchComments(final boolean isRefresh, int topicId) {
		if (isRefresh) {
			pageIndex++;
		}
		loadingData = true;
		showProgress(R.string.loading);
		// Uses the cached loginUserId and loginToken, so results reflect the viewer as of the last
		// sign-in change.
		ApiRequests.fetchCommentsV2(getActivity(), topicId, loginUserId, loginToken, pageIndex, new Listener<FetchCommentsResponseV2>() {
			@Override
			public void onResponse(FetchCommentsResponseV2 response) {
				// Busy flags and progress are reset before anything else, so they clear even when
				// isCancelTask drops the data.
				isLoading = false;
				loadingData = false;
				listView.onRefreshComplete();
				hideProgress();
				response.parseBaoDianJson();
				if (!isCancelTask) {
					if (isRefresh) {
						// A refresh keeps the current list when the response has no comments; a
						// normal load replaces it with whatever came back.
						if (response.getComments() != null) {
							comments.clear();
							comments.addAll(response.getComments());
						}
					} else {
						// A normal load started while pageIndex is 0 moves it to 1 here.
						if (pageIndex == 0) {
							pageIndex++;
						}
						comments.clear();
						comments.addAll(response.getComments());
					}
					commentAdapter.notifyDataSetChanged();
					if (comments == null || comments.size() == 0) {
						emptyImage.setVisibility(View.VISIBLE);
					} else {
						emptyImage.setVisibility(View.GONE);
					}
				}
				// Any code other than 1 shows the server message and the empty image, even if rows
				// were just set.
				switch (response.getCode()) {
				case 1:
					break;

				default:
					emptyImage.setVisibility(View.VISIBLE);
					showToast("加载评论失败，" + response.getMessage());
					break;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				isLoading = false;
				loadingData = false;
				// After a failure, responses to fetches started without pull-to-refresh, such as
				// from onEvent or registerPush, are dropped until a pull clears the flag.
				isCancelTask = true;
				listView.onRefreshComplete();
				emptyImage.setVisibility(View.VISIBLE);
				error.printStackTrace();
				if (error instanceof TimeoutError) {
					showToast("加载评论失败，请求超时");
				} else if (error instanceof NoConnectionError) {
					showToast("加载评论失败，没有网络连接");
				} else {
					showToast("加载评论失败");
				}
				hideProgress();
			}
		});
	}

	@Override
	protected void registerPush() {
		super.registerPush();
		fetchComments(true, topic.getId());
	}

	/**
	 * 顶楼主主题
	 */
	View.OnClickListener likeListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (isLoadingLike) {
				return;
			}
			isLoadingLike = true;
			Topic topic = (Topic) v.getTag();
			if (topic == null) {
				isLoadingLike = false;
				return;
			}
			loginUser = getBaodianUser();
			if (null == loginUser) {
				isLoadingLike = false;
				LoginNavigator.gotoSignIn(getActivity());
			} else {
				bindUpCount((TextView) v, topic);
				// A final copy, so the callbacks can update the same Topic object that sits in the
				// view tag.
				final Topic up = topic;
				ApiRequests.likeTopicV2(getActivity(), topic.getId(), loginUser.getId(), loginUser.getToken(), new Listener<LikeTopicResponse>() {
					@Override
					public void onResponse(LikeTopicResponse response) {
						isLoadingLike = false;
						if (response.getIsSuccessful()) {
							up.setUpped(1);
							up.setUp_count(up.getUp_count() + 1);
							bindUpCount((TextView) v, up);
							TextView textView = (TextView) v;
							textView.setOnClickListener(unlikeListener);
							showToast("顶一次哦~");
						} else if (response.isLoginAgain()) {
							showToast(R.string.login_dialog_title);
							LoginNavigator.gotoSignIn(getActivity());
						} else if (response.isNeedVerifyEmail()) {
							gotoVerifyEmail(response.getMessage(), response.getEmail());
						} else if (response.isInBlackList()) {
							showToast("您已被加入黑名单，无法顶评论");
						} else {
							showToast(R.string.operate_fail);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						isLoadingLike = false;
						showToast(R.string.operate_fail);
					}
				});
			}
		}
	};

	/**
	 * 撤销顶
	 */
	View.OnClickListener unlikeListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (isLoadingLike) {
				return;
			}
			isLoadingLike = true;
			Topic topic = (Topic) v.getTag();
			if (topic == null) {
				isLoadingLike = false;
				return;
			}
			loginUser = getBaodianUser();
			if (null == loginUser) {
				isLoadingLike = false;
				LoginNavigator.gotoSignIn(getActivity());
			} else {
				final Topic up = topic;
				ApiRequests.unlikeTopicV2(getActivity(), topic.getId(), loginUser.getId(), loginUser.getToken(), new Listener<LikeTopicResponse>() {
					@Override
					public void onResponse(LikeTopicResponse response) {
						isLoadingLike = false;
						if (response.getIsSuccessful()) {
							up.setUpped(0);
							up.setUp_count(up.getUp_count() - 1);
							bindUpCount((TextView) v, up);
							TextView textView = (TextView) v;
							textView.setOnClickListener(likeListener);
							showToast("撤销顶一次");
						} else if (response.isLoginAgain()) {
							showToast(R.string.login_dialog_title);
							LoginNavigator.gotoSignIn(getActivity());
						} else if (response.isNeedVerifyEmail()) {
							gotoVerifyEmail(response.getMessage(), response.getEmail());
						} else if (response.isInBlackList()) {
							showToast("您已被加入黑名单，无法顶评论");
						} else {
							showToast(R.string.operate_fail);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						isLoadingLike = false;
						showToast(R.string.operate_fail);
					}
				});
			}
		}
	};

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.submit) {
			// isLoading stays true until a postComment callback clears it, and each early exit in
			// this block clears it.
			if (AppUtils.isFastDoubleClick() || isLoading) {
				return;
			}
			isLoading = true;
			try {
				String comicId = topic != null ? String.valueOf(topic.getComic_id()) : "";
				SearchTracker.submit_comment(getActivity(), comicId);
				hideKeyboard();
				String commentContent = commentInput.getText().toString();
				if (TextUtils.isEmpty(commentContent)) {
					isLoading = false;
					return;
				}
				// The signed-in user is read at tap time rather than taken from the cached
				// loginUser.
				BaoDianUser user = getBaodianUser();
				if (null == user) {
					isLoading = false;
					LoginNavigator.gotoSignIn(getActivity());
				} else {
					postComment(String.valueOf(user.getId()), String.valueOf(topic.getComic_id()), String.valueOf(topic.getId()), commentContent,
							user.getToken());
				}
			} catch (Exception e) {
				isLoading = false;
				e.printStackTrace();
			}
		} else if (viewId == R.id.back) {
			((TopicActivity) getActivity()).back();
		} else if (viewId == R.id.title) {
			// Tapping the comment-count title scrolls back to the top.
			if (listView != null) {
				listView.getRefreshableView().smoothScrollToPosition(0);
			}
		}
	}

	/**
	 * Sends the text with replyId, so a reply is tied to the comment chosen in onItemClick. On
	 * code 1 the returned comment goes first, the count rises, and the input, hint and replyId are
	 * reset.
	 */
	private void postComment(String user, String comicId, String topic, String commentContent, String token) {
		showProgress("评论提交中...");
		ApiRequests.postCommentV2(getActivity(), user, commentContent, topic, String.valueOf(replyId), token, new Listener<PostCommentResponseV2>() {
			@Override
			public void onResponse(PostCommentResponseV2 response) {
				isLoading = false;
				if (response != null) {
					if (response.getCode() == 1) {
						Comment comment = response.getComment();
						comments.add(0, comment);
						commentAdapter.notifyDataSetChanged();
						commentCount++;
						if (emptyText != null) {
							emptyText.setText(commentCount + "评论");
						}

						// 重置评论输入框
						commentInput.setText("");
						commentInput.setHint("评论几句吧：");
						replyId = 0;
						// Progress is hidden here because the early return skips the hideProgress
						// at the end.
						hideProgress();
						showToast("评论成功");
						return;
					}

					if (response.isLoginAgain()) {
						showToast(R.string.login_dialog_title);
						LoginNavigator.gotoSignIn(getActivity());
					} else if (response.isNeedBindMobile()) {
						gotoBindMobile();
					} else if (response.isNeedVerifyEmail()) {
						gotoVerifyEmail(response.getMessage(), response.getEmail());
					} else {
						showToast("评论失败：" + response.getMessage());
					}
				} else {
					showToast("评论失败");
				}
				hideProgress();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				isLoading = false;
				error.printStackTrace();
				if (error instanceof TimeoutError) {
					showToast("评论失败，请求超时");
				} else if (error instanceof NoConnectionError) {
					showToast("评论失败，没有网络连接");
				} else {
					showToast("评论失败");
				}
				hideProgress();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows without a Comment, such as the topic header added without data, return null and are
		// ignored.
		Comment comment = (Comment) parent.getItemAtPosition(position);
		if (comment != null) {
			BaoDianUser user = comment.getUser_info();
			if (user == null)
				return;
			// Tapping someone else's comment, or any comment when signed out, starts a reply:
			// replyId takes that comment's id and the hint names its author. Tapping your own
			// comment does nothing.
			if (loginUser == null || loginUser.getId() != user.getId()) {
				commentInput.setHint("评论几句吧：");
				replyId = 0;
				commentInput.requestFocus();
				// 显示输入法
				showKeyboard(commentInput);
				replyId = comment.getId();
				commentInput.setHint("回复" + emptyIfNull(user.getName()) + "：");
			}
		}
	}

	/**
	 * Holds the header's views, looked up once by findViews.
	 */
	static class TopicHeaderHolder {
		ImageView avatar;
		TextView userName;
		TextView likeCount;
		TextView content;
		TextView dateTime;
		TextView floor;
		ImageView topBadge;
		ImageView bestBadge;

		public TopicHeaderHolder() {
		}

		public void findViews(View v) {
			userName = (TextView) v.findViewById(R.id.user_name);
			likeCount = (TextView) v.findViewById(R.id.like);
			content = (TextView) v.findViewById(R.id.content);
			dateTime = (TextView) v.findViewById(R.id.datetime);
			floor = (TextView) v.findViewById(R.id.floor);
			avatar = (ImageView) v.findViewById(R.id.avatar);
			topBadge = (ImageView) v.findViewById(R.id.top);
			bestBadge = (ImageView) v.findViewById(R.id.best);
		}
	}

	/**
	 * Cache of one row's views, stored as the row's tag so recycled rows skip findViewById.
	 */
	static class CommentHolder {
		TextView userName;
		TextViewFixTouchConsume content;
		TextView dateTime;
		TextView dateSplit;
		TextView floor;
		ImageView avatar;
		TextView line;
		TextView commentTitle;
		ViewGroup topTitleBox;

		public CommentHolder() {

		}

		public void findViews(View v) {
			userName = (TextView) v.findViewById(R.id.user_name);
			content = (TextViewFixTouchConsume) v.findViewById(R.id.content);
			dateTime = (TextView) v.findViewById(R.id.datetime);
			dateSplit = (TextView) v.findViewById(R.id.datetime_split);
			floor = (TextView) v.findViewById(R.id.floor);
			avatar = (ImageView) v.findViewById(R.id.avatar);
			line = (TextView) v.findViewById(R.id.line);
			commentTitle = (TextView) v.findViewById(R.id.comment_title);
			topTitleBox = (ViewGroup) v.findViewById(R.id.box_top_title);
		}
	}

	/**
	 * Reads the fragment's comments list by reference, so changes show after notifyDataSetChanged.
	 * Item ids are positions.
	 */
	class CommentAdapter extends BaseAdapter {
		private final List<Comment> comments;
		private final LayoutInflater inflater;

		public CommentAdapter(Context context, List<Comment> comments) {
			this.comments = comments;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_comments, parent, false);
				holder = new CommentHolder();
				holder.findViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CommentHolder) convertView.getTag();
			}
			Comment comment = (Comment) getItem(position);

			// Only row 0 shows the count title, and the divider is hidden on the last row. For
			// example, with 3 comments row 0 has the title and rows 0 and 1 have dividers.
			holder.topTitleBox.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
			holder.commentTitle.setText(commentCount + "评论");
			holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

			if (comment == null) {
				holder.userName.setText("");
				holder.content.setText("");
				holder.dateTime.setText("");
				holder.floor.setText("");
				holder.dateSplit.setVisibility(View.GONE);
				holder.avatar.setImageResource(R.drawable.user_icon);
			} else {
				BaoDianUser user = comment.getUser_info();
				// Your own comments are drawn from the local loginUser object rather than the user
				// data carried by the comment.
				if (user != null && loginUser != null && user.getId() == loginUser.getId()) {
					user = loginUser;
				}
				if (user == null) {
					holder.userName.setText("");
					holder.avatar.setImageResource(R.drawable.user_icon);
					holder.avatar.setTag(null);
					holder.avatar.setOnClickListener(null);
					holder.userName.setTag(null);
					holder.userName.setOnClickListener(null);
				} else {
					OfficialViewUtil.updateIsOfficialView(holder.userName, user.getOfficial() == 1);
					holder.userName.setText(emptyIfNull(user.getName()));
					if (TextUtils.isEmpty(user.getAvatar())) {
						holder.avatar.setImageResource(R.drawable.user_icon);
					} else {
						imageLoader.displayImage(AppUtils.formatImageUrl(user.getAvatar()), holder.avatar, roundedUserIconOptions);
					}
					holder.avatar.setTag(user);
					holder.avatar.setOnClickListener(openUserClickListener);
					holder.userName.setTag(user);
					holder.userName.setOnClickListener(openUserClickListener);
				}
				// Recycled rows must reset the tag and listener here, or a plain comment would
				// keep an earlier reply's click target.
				if (comment.getReply() == null) {
					holder.content.setText(emptyIfNull(comment.getContent()));
					holder.content.setTag(null);
					holder.content.setOnClickListener(null);
				} else {
					BaoDianUser replyUser = comment.getReply().getUser_info();
					String replyUserName = "";
					if (replyUser != null) {
						replyUserName = replyUser.getName();
					}
					if (TextUtils.isEmpty(replyUserName)) {
						replyUserName = "";
					}
					// "回复" is two characters, so the span 2 to 2+n covers only the name; for
					// example, "Tom" gives 2 to 5, and the content follows after ":".
					SpannableString spannableString = new SpannableString("回复" + replyUserName + ":" + comment.getContent());
					spannableString.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							BaoDianUser user = (BaoDianUser) ((TextView) widget).getTag();
							if (user != null) {
								startActivity(new Intent(TopicFragment.this.getActivity(), UserOtherActivity.class).putExtra("user", user));
							}
						}
					}, 2, 2 + replyUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.content.setText(spannableString);
					// The span's onClick reads this tag to open the replied-to user.
					holder.content.setTag(comment.getReply().getUser_info());
					holder.content.setMovementMethod(TextViewFixTouchConsume.ConsumeTouchMovement.getInstance());
				}

				holder.dateTime.setText(AppUtils.formatDateTimeForTopic(comment.getCreate_timestr()));

				BaoDianUser commentUser = comment.getUser_info();
				// The reply label and icon show only on comments by others; your own comments and
				// comments without a user get neither.
				if (commentUser == null || loginUser != null && commentUser.getId() == loginUser.getId()) {
					holder.floor.setText("");
					holder.dateSplit.setVisibility(View.GONE);
					holder.floor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else {
					holder.dateSplit.setVisibility(View.VISIBLE);
					holder.floor.setText(R.string.top_bar_button_reply);
					holder.floor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reply_icon, 0, 0, 0);
				}
			}
			return convertView;
		}
	}

}
