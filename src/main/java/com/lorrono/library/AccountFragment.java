package com.lorrono.library;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.library.event.MessageCountEvent;
import com.lorrono.library.event.UserChangeEvent;
import com.lorrono.library.event.UserChangedEvent;
import com.lorrono.library.model.MessageCount;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.LoginNavigator;
import com.lorrono.library.util.LoginState;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.UserUtils;
import com.telrivo.share.entity.BaoDianUser;

import de.greenrobot.event.EventBus;

/**
 * The "My" tab. It shows the current user, per-section totals and unread bubbles, and is refreshed
 * from EventBus user and message-count events.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener {

    private TextView nameView;
    private TextView descriptionView;
    private ImageView avatarView;

    private TextView recentName;
    private TextView favoriteName;
    private TextView downloadName;
    private TextView messageName;
    private TextView topicName;

    private ViewGroup replyContainer;
    private ViewGroup likeContainer;
    private ViewGroup topicContainer;
    private ViewGroup line3Container;
    private TextView line4Text;

    private TextView settingButton;
    private TextView recentBubble;
    private TextView favoriteBubble;
    private TextView downloadBubble;

    private TextView replyBubble;
    private TextView likeBubble;
    private TextView topicBubble;

    private BaoDianUser currentUser = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryHandler = new ContentQueryHandler(getActivity().getContentResolver());
        // Registered here and unregistered in onDestroy. Keep this pair matched so the bus never
        // holds a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_account, container, false);

        view.findViewById(R.id.back).setVisibility(View.GONE);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("我的");

        settingButton = ((TextView)view.findViewById(R.id.title_bar_right_button));
        settingButton.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.title_bar_right_button)).setText("设置");

        offlineView = (TextView) view.findViewById(R.id.tag);
        // This tag always shows a fixed "1". onStart makes it visible only when
        // LoginState.parseResponse returns true.
        offlineView.setText("1");

        view.findViewById(R.id.account_info).setOnClickListener(this);
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        nameView = (TextView) view.findViewById(R.id.name);
        descriptionView = (TextView) view.findViewById(R.id.description);

        view.findViewById(R.id.goto_recent).setOnClickListener(this);
        view.findViewById(R.id.goto_favorite).setOnClickListener(this);
        view.findViewById(R.id.goto_download).setOnClickListener(this);

        recentName = (TextView) view.findViewById(R.id.recent_name);
        favoriteName = (TextView) view.findViewById(R.id.favorite_name);
        downloadName = (TextView) view.findViewById(R.id.download_name);
        messageName = (TextView) view.findViewById(R.id.message_name);
        topicName = (TextView) view.findViewById(R.id.topic_name);

        line3Container = (ViewGroup) view.findViewById(R.id.line3);
        line4Text = (TextView) view.findViewById(R.id.line4);
        replyContainer = (ViewGroup) view.findViewById(R.id.goto_reply);
        replyContainer.setOnClickListener(this);

        topicContainer = (ViewGroup) view.findViewById(R.id.goto_topic);
        topicContainer.setOnClickListener(this);

        recentBubble = (TextView) view.findViewById(R.id.recent_bubble);
        favoriteBubble = (TextView) view.findViewById(R.id.favorite_bubble);
        downloadBubble = (TextView) view.findViewById(R.id.download_bubble);
        replyBubble = (TextView) view.findViewById(R.id.reply_bubble);
        likeBubble = (TextView) view.findViewById(R.id.like_bubble);
        topicBubble = (TextView) view.findViewById(R.id.topic_bubble);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        SearchTracker.MainTabAccountBegin(getActivity());

        // The user is read again on every start, so changes made while the tab was stopped still
        // appear.
        currentUser = getBaodianUser();
        showUser(currentUser);
        // A null stored count leaves the reply bubble and message label untouched.
        updateReplyBubble(PreferenceUtil.getMessageCount(getActivity()));

        // update count of favorite which is unread
        FragmentActivity activity = getActivity();
        // The cast assumes the host is FragmentTabs. Any other host activity throws
        // ClassCastException here.
        if (activity != null) {
            ((FragmentTabs)activity).queryNewFavoriteCount();
        }

        boolean isLogin = LoginState.parseResponse(getActivity());
        offlineView.setVisibility(isLogin ? View.VISIBLE : View.GONE);

        queryCounts();
    }

    @Override
    public void onStop() {
        super.onStop();

        SearchTracker.MainTabAccountEnd(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only refreshes the display. UserChangedEvent below also refetches favorites.
     */
    public void onEvent(UserChangeEvent event) {
        currentUser = event.getUser();
        showUser(currentUser);
    }

    public void onEvent(UserChangedEvent event) {
        currentUser = event.getUser();
        showUser(currentUser);

        // A logged-out user (null) still triggers a fetch, with id 0 and an empty token.
        int userId = 0;
        String token = "";
        BaoDianUser user = event.getUser();
        if (user != null) {
            userId = user.getId();
            token = user.getToken();
        }
        fetchMyFavorites(userId, UserUtils.getDeviceId(getActivity()), token);
    }

    public void onEvent(MessageCountEvent event) {
        updateReplyBubble(event.getMessageCount());
    }

    /**
     * These labels embed the raw total. For example, total 3 gives "最近阅读(3)".
     */
    public void updateRecentName(int total) {
        recentName.setText("最近阅读(" + total + ")");
    }

    public void updateFavoriteName(int total) {
        favoriteName.setText("我的收藏(" + total + ")");
    }

    public void updateDownloadName(int total) {
        downloadName.setText("下载(" + total + ")");
    }

    public void updateMessageName(int total) {
        messageName.setText("消息(" + total + ")");
    }

    public void updateTopicName(int total) {
        topicName.setText("我吐槽的(" + total + ")");
    }

    /**
     * Zero or a negative count hides the bubble. For example, 5 shows "5".
     */
    public void updateFavoriteBubble(int count) {
        if (count > 0) {
            favoriteBubble.setText(String.valueOf(count));
            favoriteBubble.setVisibility(View.VISIBLE);
        } else {
            favoriteBubble.setVisibility(View.GONE);
        }
    }

    /**
     * The bubble shows the unread count and the label shows the total. They can differ, for
     * example 2 unread out of 10.
     */
    public void updateReplyBubble(MessageCount messageCount) {
        if (messageCount == null) {
            return;
        }

        if (messageCount.getUnread() > 0) {
            replyBubble.setText(String.valueOf(messageCount.getUnread()));
            replyBubble.setVisibility(View.VISIBLE);
        } else {
            replyBubble.setVisibility(View.GONE);
        }
        updateMessageName(messageCount.getTotal());
    }

    public void updateLikeBubble(int count) {
        if (count > 0) {
            likeBubble.setText(String.valueOf(count));
            likeBubble.setVisibility(View.VISIBLE);
        } else {
            likeBubble.setVisibility(View.GONE);
        }
    }

    /**
     * Null means logged out. Both branches must set the same views, because whatever the previous
     * call set stays on screen.
     */
    private void showUser(BaoDianUser user) {
        if (user == null) {
            avatarView.setImageResource(R.drawable.user_icon);

            nameView.setText("立即登录/注册");
            nameView.setTextColor(getResources().getColor(R.color.updated));
            descriptionView.setText("登录后可同步收藏的漫画，还能吐槽漫画哦");

            replyContainer.setVisibility(View.GONE);
            topicContainer.setVisibility(View.GONE);
            line3Container.setVisibility(View.GONE);
        } else {
            // With no avatar the default icon is set explicitly, so a previous user's image is not
            // kept.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                imageLoader.displayImage(AppUtils.formatImageUrl(user.getAvatar()), avatarView, roundedUserIconOptions);
            } else {
                avatarView.setImageResource(R.drawable.user_icon);
            }

            nameView.setText(emptyIfNull(user.getName()));
            nameView.setTextColor(Color.BLACK);
            descriptionView.setText(emptyIfNull(user.getNote()));

            replyContainer.setVisibility(View.VISIBLE);
            topicContainer.setVisibility(View.VISIBLE);
            line3Container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.title_bar_right_button) {
            SearchTracker.setting(getActivity());
            Intent setting = new Intent(getActivity(), SettingActivity.class);
            startActivity(setting);
        } else if (id == R.id.account_info) {
            // The same header either starts sign-in or opens profile editing, depending on
            // currentUser.
            if (currentUser == null) {
                SearchTracker.accountSignInOrSignUp(getActivity());
                // not login
                LoginNavigator.gotoSignIn(getActivity());
            } else {
                // logged
                SearchTracker.accountEditUser(getActivity());
                Intent intent = new Intent(getActivity(), EditUserProfileActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.goto_recent) {
            SearchTracker.accountRecent(getActivity());
            Intent recents = new Intent(getActivity(), MyComicActivity.class);
            // MyComicActivity tab indices are recent 0, download 1, favorite 2. That is not the
            // order the buttons are handled here.
            recents.putExtra("tab", 0);
            startActivity(recents);
        } else if (id == R.id.goto_favorite) {
            SearchTracker.accountFavorite(getActivity());
            Intent favorites = new Intent(getActivity(), MyComicActivity.class);
            favorites.putExtra("tab", 2);
            startActivity(favorites);
        } else if (id == R.id.goto_download) {
            SearchTracker.accountDownload(getActivity());
            Intent downloads = new Intent(getActivity(), MyComicActivity.class);
            downloads.putExtra("tab", 1);
            startActivity(downloads);
        } else if (id == R.id.goto_reply) {
            SearchTracker.accountReply(getActivity());
            Intent replies = new Intent(getActivity(), MyMessageActivity.class);
            // MyMessageActivity tab 0 is replies and tab 1 is topics.
            replies.putExtra("tab", 0);
            startActivity(replies);
        } else if (id == R.id.goto_like) {

        } else if (id == R.id.goto_topic) {
            SearchTracker.accountTopics(getActivity());
            Intent topics = new Intent(getActivity(), MyMessageActivity.class);
            topics.putExtra("tab", 1);
            startActivity(topics);
        }
    }

}
