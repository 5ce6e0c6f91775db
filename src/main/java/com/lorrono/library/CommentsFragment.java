/*
 * Shows a pull-to-refresh list of Reply messages, fetched page by page from
 * ApiRequests.fetchMessagesV2 with the current user's id and token. onActivityCreated resolves the
 * user and requests page 1. onResume requests page 1 again once more than a minute has passed
 * since the time stored in preferences. registerPush requests the next page. fetchComments shares
 * pageIndex and loadingData with ListBaseFragment and hands each result to listeners that know
 * whether a next page was asked for. CommentAdapter draws each Reply by its content type and tags
 * views with the Reply, Topic or user that the click listeners read. updateFooterHeight stretches
 * the footer to fill the space below short lists.
 */
package com.lorrono.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.library.model.Comment;
import com.lorrono.library.model.Reply;
import com.lorrono.library.model.Topic;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.view.TextViewFixTouchConsume;
import com.telrivo.share.entity.BaoDianUser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on ListBaseFragment for pageIndex, loadingData, metrics, inflater, emptyImage and the
 * progress helpers; pageIndex 0 means no page has been requested yet.
 */
public class CommentsFragment extends ListBaseFragment {
    PullToRefreshListView listView;
    CommentAdapter adapter;

    /**
     * The same list object is handed to CommentAdapter, so changes made here show in the list once
     * the adapter is notified.
     */
    List<Reply> replies;

    /**
     * -1 means not resolved yet; onActivityCreated replaces it with the user's id, or with 0 and
     * an empty token when there is no user.
     */
    int userId;
    String userToken;

    /**
     * Footer height in dp, used whenever the rows already reach past the bottom of the screen.
     */
    private final static int FOOTER_HEIGHT_STANDARD = 60;
    private ViewGroup footerView;
    private AbsListView.LayoutParams footerLayoutParams;
    private int footerHeight;


    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        replies = new ArrayList<Reply>();
        adapter = new CommentAdapter(getActivity(), replies);

        // DIP conversion multiplies by the display density, so a density of 3.0 turns 60 dp into
        // 180 px.
        footerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FOOTER_HEIGHT_STANDARD, metrics);
        // One LayoutParams instance is kept and changed in place by updateFooterHeight;
        // AbsListView.LayoutParams is the type a ListView expects on its children.
        footerLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footerHeight);

        // Marks the user as unresolved until onActivityCreated runs.
        userId = -1;
        userToken = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comments_reply, container,
                false);
        listView = (PullToRefreshListView) v.findViewById(R.id.listview);
        listView.setShowIndicator(false);
        // The footer is added here, before setAdapter in onActivityCreated, because older ListView
        // versions reject addFooterView once an adapter is set.
        listView.getRefreshableView().addFooterView(hasProgressViews());
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new CommentsRefreshListener(this));
        // Row additions and removals on the inner ListView are reported to
        // FooterHierarchyListener.
        listView.getRefreshableView().setOnHierarchyChangeListener(new FooterHierarchyListener(this));
        bindProgressViews(v);
        emptyImage = (ImageView) v.findViewById(R.id.zero);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView.setAdapter(adapter);

        // The user is resolved only once, so a recreated view keeps the id already found.
        if (userId == -1) {
            BaoDianUser user = getBaodianUser();
            if (user != null) {
                userId = user.getId();
                userToken = user.getToken();
            } else {
                // Without a user the request still goes out, with id 0 and an empty token.
                userId = 0;
                userToken = "";
            }
        }

        // At pageIndex 0 the first page is fetched, with the waiting state only when the list is
        // empty; otherwise replies survived from an earlier view and only the empty-state image is
        // refreshed.
        if (!loadingData && pageIndex == 0) {
            pageIndex++;
            fetchComments(false, replies.size() <= 0, userId, userToken);
        } else {
            // The empty image shows only when there are no replies, and its drawable is dropped
            // while it is hidden.
            emptyImage.setVisibility(replies.size() != 0 ? View.GONE : View.VISIBLE);
            if (emptyImage.getVisibility() == View.VISIBLE)
                emptyImage.setImageResource(R.drawable.zero_comments_to_me);
            else
                emptyImage.setImageDrawable(null);
        }
    }

    /**
     * Refetches page 1 when more than internal milliseconds have passed since the time stored
     * under comment_internal_key. For example, with internal 60000, a stored 1,000,000 and now
     * 1,070,000, the gap is 70,000 > 60,000, so it stores 1,070,000 and fetches; at now 1,050,000
     * it does nothing.
     */
    public void updateComments(Context context, long internal) {
        // 检查更新
        long lastUpdateTime = PreferenceUtil.getLong(context, "comment_internal_key");
        long now = System.currentTimeMillis();

        // The test is strictly greater, so a refresh exactly internal milliseconds later is not
        // yet due.
        boolean needUpdate = now - lastUpdateTime > internal;

        if (needUpdate) {
            // The time is stored before the request is made, so a failed fetch still waits out the
            // whole interval.
            PreferenceUtil.putLong(getActivity(), "comment_internal_key", now);
            // Set to 1, not 0, because fetchComments does not increment for a first-page request
            // and page 1 is what is wanted.
            pageIndex = 1;
            fetchComments(false, replies.size() <= 0, userId, userToken);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 一分钟更新一次
        updateComments(getActivity(), 60 * 1000);
    }

    @Override
    public void onDestroyView() {
        // loadingData is cleared and requests are cancelled through ApiRequests.cancelAll before
        // the view goes, so a stale loading flag cannot block the first-page check in the next
        // onActivityCreated.
        loadingData = false;
        ApiRequests.cancelAll(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Replies are kept across onDestroyView and dropped only when the fragment itself is
        // destroyed.
        if (null != replies) replies.clear();
    }

    /** A comment's text as shown: empty for none. */
    String formatContent(String content) {
        return emptyIfNull(content);
    }

    /**
     * Sets loadingData, advances pageIndex only for a next page, shows the loading text and
     * requests the current pageIndex; both listeners receive nextPage. For example, at pageIndex
     * 1, nextPage true requests page 2 and false requests page 1 again.
     */
    final void fetchComments(final boolean nextPage, boolean showWaiting, int userId, String userToken) {
        loadingData = true;
        if (nextPage) pageIndex++;
        showProgress(R.string.loading);
        ApiRequests.fetchMessagesV2(getActivity(), userId, pageIndex, userToken, new FetchSuccessListener(this, nextPage), new FetchFailureListener(this, nextPage));
    }

    @Override
    protected void registerPush() {
        super.registerPush();
        // Requests the page after the current one.
        fetchComments(true, false, userId, userToken);
    }

    /**
     * The footer is inflated without a parent, so its layout params are set by hand; the view is
     * kept in footerView for later resizing.
     */
    private View hasProgressViews() {
        footerView = (ViewGroup) inflater.inflate(R.layout.list_item_topics_footer, null, false);
        footerView.setLayoutParams(footerLayoutParams);
        return footerView;
    }

    /**
     * Acts only while the first row is visible. If the last visible child is a LinearLayout, the
     * footer is shown and sized to the gap between that child's bottom and the screen height, or
     * to footerHeight once the child reaches past it; any other last child hides the footer.
     */
    final void updateFooterHeight() {
        if (null != footerView && listView.getRefreshableView().getFirstVisiblePosition() == 0) {
            View v = listView.getRefreshableView().getChildAt(listView.getRefreshableView().getChildCount() - 1);
            if (v != null && v instanceof LinearLayout) {
                footerView.setVisibility(View.VISIBLE);
                int bottom = v.getBottom();
                if (bottom < metrics.heightPixels) {
                    // For example, heightPixels 1920 and a bottom of 1500 give a 420 px footer,
                    // while a bottom of 2000 takes the else branch.
                    int height = metrics.heightPixels - bottom;
                    footerLayoutParams.height = height;
                    footerView.setLayoutParams(footerLayoutParams);
                } else {
                    footerLayoutParams.height = footerHeight;
                    footerView.setLayoutParams(footerLayoutParams);
                }
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 消息 view holder
     **/
    static class ViewHolder {
        TextView userNameView;
        TextView contentView;
        TextView datetimeView;
        TextView floorView;

        ImageView avatarView;

        ViewGroup topButtonBox;
        ViewGroup leftButtonBox;
        ViewGroup rightButtonBox;

        TextView leftButton;
        TextView rightButton;

        /**
         * Set by getView to true only for the row at the last position.
         */
        boolean lastItem = false;

        /**
         * Looks up each child once per inflated row; getView keeps the holder in the row's tag and
         * reuses it when the row is recycled.
         */
        public void findViews(View v) {
            userNameView = (TextView) v.findViewById(R.id.user_name);
            contentView = (TextView) v.findViewById(R.id.content);
            datetimeView = (TextView) v.findViewById(R.id.datetime);
            floorView = (TextView) v.findViewById(R.id.floor);

            avatarView = (ImageView) v.findViewById(R.id.avatar);

            topButtonBox = (ViewGroup) v.findViewById(R.id.box_top_button);
            leftButtonBox = (ViewGroup) v.findViewById(R.id.box_left_button);
            rightButtonBox = (ViewGroup) v.findViewById(R.id.box_right_button);

            leftButton = (TextView) v.findViewById(R.id.left_button);
            rightButton = (TextView) v.findViewById(R.id.right_button);
        }
    }

    /**
     * Reads the fragment's own replies list; item ids are simply positions.
     */
    class CommentAdapter extends BaseAdapter {
        private final List<Reply> replies;
        private final LayoutInflater inflater;

        public CommentAdapter(Context ctx, List<Reply> replies) {
            super();
            this.replies = replies;

            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return replies.size();
        }

        @Override
        public Object getItem(int position) {
            return replies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and given a holder only when nothing is recycled; a recycled row
            // keeps its old content, so every branch below has to reset whatever it does not set.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_replies,
                        parent, false);
                ViewHolder holder = new ViewHolder();
                holder.findViews(convertView);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.lastItem = position == getCount() - 1;

            Reply item = (Reply) getItem(position);
            // A null entry blanks the row and removes click listeners the recycled row may still
            // carry.
            if (item == null) {
                holder.userNameView.setText("");
                holder.contentView.setText("");
                holder.datetimeView.setText("");
                holder.floorView.setText("");
                holder.floorView.setOnClickListener(null);
                holder.avatarView.setImageResource(R.drawable.user_icon);
                holder.topButtonBox.setOnClickListener(null);
                holder.leftButtonBox.setOnClickListener(null);
                holder.rightButtonBox.setOnClickListener(null);
                holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                Topic t = item.getTopic();
                if (t != null) {
                    // These four types show only the topic box; the else branch makes the side
                    // boxes visible again in case the row was recycled from one of these types.
                    if ("b_t".equals(item.getContent_type())
                            || "t_t".equals(item.getContent_type())
                            || "u_t".equals(item.getContent_type())
                            || "t_ct".equals(item.getContent_type())) {
                        // 没有讨论和赞，只显示一个主题
                        holder.topButtonBox.setBackgroundResource(R.drawable.box_single_button_normal);
                        holder.leftButtonBox.setVisibility(View.GONE);
                        holder.rightButtonBox.setVisibility(View.GONE);
                    } else {
                        holder.topButtonBox.setBackgroundResource(R.drawable.box_top_button_normal);
                        holder.leftButtonBox.setVisibility(View.VISIBLE);
                        holder.rightButtonBox.setVisibility(View.VISIBLE);
                    }

                    Comment c = item.getComment();
                    // The formatted sender name, which bindUserName or bindSenderName then links
                    // or colours.
                    SpannableString fullUserName = new SpannableString(item.getFormatName());
                    // The attached comment's time is used when there is one, otherwise the reply's
                    // own time.
                    if (null != c)
                        holder.datetimeView.setText(AppUtils.formatDateTimeForTopic(c.getCreate_timestr()));
                    else
                        holder.datetimeView.setText(AppUtils.formatDateTimeForTopic(item.getCreate_timestr()));
                    // contentView carries the Reply as its tag; the c_t branch clears it when the
                    // quoted user is missing.
                    holder.contentView.setTag(item);
                    // floorView gets the topic line, with its links, from bindTopicContent.
                    bindTopicContent(holder.floorView, item, t);

                    if ("u_t".equals(item.getContent_type())) {
                        // 我说好
                        bindAvatar(holder.avatarView, item.getSender());
                        bindUserName(fullUserName, holder.userNameView, item.getSender());

                        holder.contentView.setText("");
                        // u_t has no text; a like icon at the start of contentView stands in for
                        // it.
                        holder.contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                    } else if ("t_t".equals(item.getContent_type())
                            || "t_ct".equals(item.getContent_type())) {
                        // Message rows have no user to open, so the avatar's tag and click
                        // listener left by a recycled row are cleared.
                        holder.avatarView.setTag(null);
                        holder.avatarView.setOnClickListener(null);
                        holder.avatarView.setImageResource(R.drawable.message_icon);
                        bindSenderName(fullUserName, holder.userNameView);
                        holder.contentView.setText(item.getMsg_str());
                        holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else if ("b_t".equals(item.getContent_type())) {
                        holder.avatarView.setTag(null);
                        holder.avatarView.setOnClickListener(null);
                        holder.avatarView.setImageResource(R.drawable.message_icon);
                        bindSenderName(fullUserName, holder.userNameView);
                        holder.contentView.setText(item.getMsg_str());
                        holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else if ("c_t".equals(item.getContent_type())) {
                        // 评论主题
                        if (c != null) {
                            BaoDianUser reviewUser = c.getUser_info();
                            bindAvatar(holder.avatarView, reviewUser);
                            bindUserName(fullUserName, holder.userNameView, c.getUser_info());

                            // 回复评论
                            Comment rc = c.getReply();
                            if (null == rc) {
                                // Without a quoted reply, only the comment text is shown.
                                holder.contentView.setText(CommentsFragment.this.formatContent(c.getContent()));
                            } else {
                                BaoDianUser tarUser = rc.getUser_info();
                                if (null != tarUser) {
                                    String tarUserName = Reply.formatUserName(tarUser);
                                    // The text is comment + "//" + name + ":" + reply. For
                                    // example, comment "Nice" and name "Ann" give "Nice//Ann:hi",
                                    // with start 6 and last 9, so the range covers exactly "Ann".
                                    SpannableString content = new SpannableString(CommentsFragment.this.formatContent(c.getContent()) + "//" + tarUserName + ":" + rc.getContent());
                                    int start = CommentsFragment.this.formatContent(c.getContent()).length() + 2;
                                    int last = start + tarUserName.length();

                                    bindContentLinks(content, start, last, tarUser);
                                    holder.contentView.setText(content);
                                    // The clickable spans need a link movement method to receive
                                    // taps.
                                    holder.contentView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                                } else {
                                    // With no quoted user there are no spans, so the tag and
                                    // movement method are cleared and the text does not react to
                                    // taps.
                                    holder.contentView.setTag(null);
                                    holder.contentView.setMovementMethod(null);
                                    holder.contentView.setText(CommentsFragment.this.formatContent(c.getContent()));
                                }
                            }
                            holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            bindAvatar(holder.avatarView, null);
                            holder.userNameView.setText("");
                            holder.contentView.setText("");
                            holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    } else if ("r_tc".equals(item.getContent_type())) {
                        // 评论回复
                        if (c != null) {
                            BaoDianUser reviewUser = c.getUser_info();
                            bindAvatar(holder.avatarView, reviewUser);
                            bindUserName(fullUserName, holder.userNameView, c.getUser_info());

                            Comment rc = c.getReply();
                            // For r_tc the quoted reply is labelled with the fixed text "我" and
                            // has no spans.
                            holder.contentView.setText(null == rc ? CommentsFragment.this.formatContent(c.getContent()) : c.getContent() + "//我:" + rc.getContent());
                            holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            bindAvatar(holder.avatarView, null);
                            holder.userNameView.setText("");
                            holder.contentView.setText("");
                            holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    } else {
                        // Unknown content types blank the row the same way a null item does.
                        holder.userNameView.setText("");
                        holder.contentView.setText("");
                        holder.datetimeView.setText("");
                        holder.floorView.setText("");
                        holder.floorView.setOnClickListener(null);
                        holder.avatarView.setImageResource(R.drawable.user_icon);
                        holder.topButtonBox.setOnClickListener(null);
                        holder.leftButtonBox.setOnClickListener(null);
                        holder.rightButtonBox.setOnClickListener(null);
                        holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    // Without a topic the row is blanked and the avatar reset to the default icon.
                    holder.userNameView.setText("");
                    holder.contentView.setText("");
                    holder.datetimeView.setText("");
                    holder.floorView.setText("");
                    bindAvatar(holder.avatarView, null);
                    holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // Every non-null item reaches this point. The reply box is tagged with the Reply,
                // and the top and right boxes with the Topic, which may be null.
                holder.leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reply, 0, 0, 0);

                holder.leftButtonBox.setTag(item);
                // New listener objects are created on every bind.
                holder.leftButtonBox.setOnClickListener(new ReplyClickListener(this));

                holder.topButtonBox.setTag(t);
                holder.topButtonBox.setOnClickListener(new TopButtonClickListener(this));

                holder.rightButtonBox.setTag(t);
                holder.rightButtonBox.setOnClickListener(new RightButtonClickListener(this));
            }

            return convertView;
        }


        /**
         * The user is stored as the tag for openUserClickListener. A null user also clears the tag
         * and listener left by a recycled row.
         */
        void bindAvatar(ImageView iv, BaoDianUser user) {
            if (null != user) {
                iv.setTag(user);
                iv.setOnClickListener(openUserClickListener);
                // Users without an avatar URL get the default icon; otherwise the URL goes through
                // AppUtils.formatImageUrl and is loaded with the rounded icon options.
                if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                    imageLoader.displayImage(AppUtils.formatImageUrl(user.getAvatar()),
                            iv, roundedUserIconOptions);
                } else {
                    iv.setImageResource(R.drawable.user_icon);
                }
            } else {
                iv.setTag(null);
                iv.setOnClickListener(null);
                iv.setImageResource(R.drawable.user_icon);
            }
        }

        /**
         * Message senders get no spans and no tag, only opaque red text (ARGB 0xffff0000).
         */
        void bindSenderName(SpannableString span, TextView tv) {
            tv.setText(span);
            tv.setTextColor(0xffff0000);
        }

        /**
         * Turns the target name in [start, last) into a link: ContentLinkSpanListener plus an icon
         * when getOfficial() is 1, ContentUserSpanListener otherwise. The comment text with "//"
         * before it and the ":" with the reply after it get their own click spans.
         */
        void bindContentLinks(SpannableString content, int start, int last, BaoDianUser tarUser) {
            if (tarUser.getOfficial() == 1) {
                content.setSpan(new ContentLinkSpanListener(this), start, last,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置官方icon
                Drawable allIcon = getResources().getDrawable(R.drawable.official);
                allIcon.setBounds(0, 0, allIcon.getIntrinsicWidth(), allIcon.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(allIcon, ImageSpan.ALIGN_BASELINE);
                // The icon covers the last four characters of the name range, so the name needs at
                // least four characters for the icon to stay inside it.
                content.setSpan(imageSpan, last - 4, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                content.setSpan(new ContentUserSpanListener(this), start, last,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            content.setSpan(new PrefixSpanListener(this), 0, start,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new SuffixSpanListener(this), last, content.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * Makes the first getName().length() characters of span a link and tags tv with the user.
         * For official users an icon covers the four characters after the name, so span must be at
         * least four characters longer than the name or setSpan throws IndexOutOfBoundsException.
         */
        void bindUserName(SpannableString span, TextView tv, BaoDianUser user) {
            if (user != null) {
                if (user.getOfficial() == 1) {
                    span.setSpan(new OfficialNameSpanListener(this), 0, user
                                    .getName().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 设置官方icon
                    Drawable allIcon = getResources().getDrawable(R.drawable.official);
                    allIcon.setBounds(0, 0, allIcon.getIntrinsicWidth(), allIcon.getIntrinsicHeight());
                    ImageSpan imageSpan = new ImageSpan(allIcon, ImageSpan.ALIGN_BASELINE);
                    span.setSpan(imageSpan, user.getName().length(), user.getName().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    span.setSpan(new NameSpanListener(this), 0, user
                                    .getName().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv.setText(span);
                tv.setTag(user);
                // Linked names are opaque light grey, unlike the red used by bindSenderName.
                tv.setTextColor(0xffbebebe);
                tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            } else {
                tv.setText("");
            }
        }

        /**
         * Builds the topic line from getFormatTopicContent(userId). When the author is the current
         * user, everything but the last character links through SelfTopicSpanListener. Otherwise
         * the leading name links through UserNameSpanListener and the rest, again minus the last
         * character, through TopicTextSpanListener. For example, a 20-character line by "Ann" gets
         * spans 0–3 and 3–19.
         */
        void bindTopicContent(TextView tv, Reply item, Topic t) {
            String topicContent = item.getFormatTopicContent(userId);
            if (!TextUtils.isEmpty(topicContent)) {
                SpannableString span = new SpannableString(topicContent);

                BaoDianUser user = t.getUser_info();
                if (null != user) {
                    boolean isMe = user.getId() == userId;
                    if (isMe) {
                        span.setSpan(new SelfTopicSpanListener(this),
                                0,
                                topicContent.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // The name span assumes topicContent begins with the author's name.
                        span.setSpan(new UserNameSpanListener(this), 0, user
                                        .getName().length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(
                                new TopicTextSpanListener(this),
                                user.getName()
                                        .length(),
                                topicContent.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The tag is replaced with the Topic on every linked bind.
                    tv.setTag(t);
                    tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                    tv.setText(span);
                } else {
                    // Without an author the line stays plain and taps are not handled.
                    tv.setText(topicContent);
                    tv.setMovementMethod(null);
                }
            } else {
                tv.setText("");
            }
        }

        /**
         * Opens TopicActivity for the Topic in the clicked view's tag, passing its comic info, the
         * topic and type 0; an untagged view does nothing.
         */
        void openTopic(View clickView) {
            Topic topic = (Topic) clickView.getTag();
            if (null != topic) {
                Intent intent = new Intent(getActivity(),
                        TopicActivity.class);
                intent.putExtra("comic", topic.getComic_info());
                intent.putExtra("topic", topic);
                intent.putExtra("type", 0);
                CommentsFragment.this.startActivity(intent);
            }
        }
    }
}
