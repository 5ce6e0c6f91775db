/*
 * Shows a paged list of topics fetched from the server for one of four list kinds: a comic, the
 * signed-in user, another user, or the square. The kind comes from the "type" argument and the
 * target from "id". Every fetch goes through loadTopics, which calls ApiRequests.fetchTopicsV2
 * with the shared pageIndex; a page-1 response replaces the topics list and later pages are
 * appended to it. The inner TopicsAdapter reads that same list by reference. EventBus handlers,
 * registered in onCreate and removed in onDestroy, insert, replace or reload rows and re-read the
 * signed-in user. The adapter binds each row's name, avatar or comic cover, like button and badges
 * by list kind, and in square mode alternates rows between left and right layouts.
 */
package com.lorrono.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrono.library.event.AddTopicEvent;
import com.lorrono.library.event.HandleTopicReplyEvent;
import com.lorrono.library.event.RefreshTopicListEvent;
import com.lorrono.library.event.UpdateTopicEvent;
import com.lorrono.library.event.UserChangeEvent;
import com.lorrono.library.event.UserChangedEvent;
import com.lorrono.library.model.Comic;
import com.lorrono.library.model.Topic;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.ComicImageUtils;
import com.lorrono.library.util.OfficialViewUtil;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.view.TextViewFixTouchConsume;
import com.telrivo.share.entity.BaoDianUser;
import com.telrivo.share.eventbus.LoginPromptEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicsFragment extends ListBaseFragment implements View.OnClickListener {
    /**
     * Set true when a non-comic list receives a non-empty page, and false when a response carries
     * no topic list at all.
     */
    boolean loadMore;

    /**
     * List kinds stored in the "type" argument and forwarded unchanged to fetchTopicsV2 as the
     * query type; onCreate falls back to the comic kind when the fragment has no arguments.
     */
    public static final int TYPE_BY_COMIC_ID = 1;
    public static final int TYPE_BY_USER_ID = 0;
    public static final int TYPE_BY_OTHER_USER_ID = 2 ;
    public static final int TYPE_BY_SQUARE = 3;
    /**
     * Backing rows, handed to topicsAdapter as the same instance, so changes made here appear
     * after notifyDataSetChanged without any copying.
     */
    List<Topic> topics;
    ListView listView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Credentials sent with every fetch. The pair 0 and "" stands for signed out;
     * hasProgressViews, signChanged and the UserChangedEvent handler keep it in step with the
     * current user.
     */
    int currentUserId;
    String currentUserToken;
    private BaoDianUser currentUser;
    int targetId;
    private Comic comic;
    TopicsAdapter topicsAdapter;
    /**
     * Default footer height in pixels (60dp); updateFooterVisibility falls back to it once the
     * rows already reach the bottom of the screen.
     */
    private int footerHeight;
    /**
     * A single params object that updateFooterVisibility mutates and reapplies, so the footer
     * height always reflects the last measurement.
     */
    private AbsListView.LayoutParams footerLayoutParams;
    /**
     * 40x40dp square used for user avatars; both params carry a 6dp top margin.
     */
    private RelativeLayout.LayoutParams smallAvatarParams;
    /**
     * 40dp wide by 53dp high, used when a row shows a comic cover instead of an avatar.
     */
    private RelativeLayout.LayoutParams comicCoverParams;
    private String comicName;
    int listType;
    /**
     * Created only for the comic list in onActivityCreated; for other kinds it stays null, which
     * turns updateFooterVisibility into a no-op.
     */
    private ViewGroup footerView;
    /**
     * Number shown in the comic list's title text; each response resets it to the number of loaded
     * rows and AddTopicEvent increments it.
     */
    int topicCount = 0;
    /**
     * Error text from the last failed fetch. onResume shows it again while the adapter is empty,
     * and each new fetch clears it.
     */
    String emptyHint = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each argument has a default, so a fragment without arguments becomes a comic list with
        // id 0, no comic and an empty comic name.
        listType = getArguments() == null ? TYPE_BY_COMIC_ID : getArguments().getInt("type");
        targetId = getArguments() == null ? 0 : getArguments().getInt("id");
        comic = (Comic) (getArguments() == null ? null : getArguments().getSerializable("comic"));
        // The name comes from the "comic_name" argument first, then from the serialized comic, and
        // is otherwise empty.
        comicName = getArguments() == null ? "" : getArguments().getString("comic_name", comic == null ? "" : comic.getName());
        topics = new ArrayList<>();
        // The adapter keeps listType separately, so the list kind must be decided before this
        // point and is never changed later.
        topicsAdapter = new TopicsAdapter(getActivity(), topics, listType);

        // Converts dp to pixels with the display metrics. At a density of 3.0, 60dp gives 180px;
        // the int cast drops any fraction.
        footerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
        footerLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);

        int smallIcon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
        int comicCoverHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53, metrics);
        int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
        smallAvatarParams = new RelativeLayout.LayoutParams(smallIcon, smallIcon);
        smallAvatarParams.topMargin = topMargin;
        comicCoverParams = new RelativeLayout.LayoutParams(smallIcon, comicCoverHeight);
        comicCoverParams.topMargin = topMargin;
        // Paired with the unregister in onDestroy, so the onEvent handlers below receive events
        // for the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * Re-reads the signed-in user, asks the host to set its result, then discards all rows and
     * reloads from page 1. The host activity must be a TopicsActivity, or the cast throws
     * ClassCastException.
     */
    public void signChanged() {
        BaoDianUser user = getBaodianUser();
        if (null != user) {
            currentUserId = user.getId();
            currentUserToken = user.getToken();
        } else {
            currentUserId = 0;
            currentUserToken = "";
        }
        FragmentActivity activity = getActivity();
        if (null != activity) {
            ((TopicsActivity) activity).setTopicResult();
        }
        // Clearing and notifying before the fetch removes the previous user's rows, including
        // their liked state, at once instead of when the response arrives.
        pageIndex = 1;
        topics.clear();
        topicsAdapter.notifyDataSetChanged();
        // This reload always uses TYPE_BY_COMIC_ID as the query type, whatever listType is.
        loadTopics(false, false, TYPE_BY_COMIC_ID, targetId, currentUserId, currentUserToken);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_topics, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.common_baodian_red));
        // Every row view the ListView attaches or detaches triggers a new footer measurement, so
        // the filler height follows layout changes and scrolling.
        listView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                updateFooterVisibility();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                updateFooterVisibility();
            }
        });
        // The fragment itself, through its base class, serves as the scroll listener.
        listView.setOnScrollListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        bindProgressViews(view);

        emptyImage = (ImageView) view.findViewById(R.id.zero);
        emptyText = (TextView) view.findViewById(R.id.title);
        // The title bar is hidden for every list kind; the comic list instead uses the title text
        // as its topic counter.
        view.findViewById(R.id.title_bar).setVisibility(View.GONE);
        // Only the comic list gets the submit bar, a title that scrolls back to the top on tap,
        // and a back button that finishes the activity.
        if (listType == TYPE_BY_COMIC_ID){
            emptyImage.setImageResource(R.drawable.zero_topics);
            view.findViewById(R.id.submit_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.submit).setOnClickListener(this);

            emptyText = (TextView) view.findViewById(R.id.title);
            emptyText.setOnClickListener(this);
            // Starts empty; the first successful response writes the topic count here.
            emptyText.setText("");

            view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = getActivity();
                    if (null != activity) {
                        activity.finish();
                    }
                }
            });
        }else{
            // The literals 0 and 2 equal TYPE_BY_USER_ID and TYPE_BY_OTHER_USER_ID. The square
            // list keeps the layout's own empty image.
            if (listType == 0) {
                emptyImage.setImageResource(R.drawable.zero_topics_to_me);
            } else if (listType == 2){
                emptyImage.setImageResource(R.drawable.zero_topics_other);
            }
            view.findViewById(R.id.submit_layout).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The footer is added before setAdapter because ListView on older Android versions accepts
        // header and footer views only before an adapter is set.
        if (listType == TYPE_BY_COMIC_ID) {
            listView.addFooterView(createFooterView());
        }

        listView.setAdapter(topicsAdapter);

        // Refreshes currentUserId and currentUserToken so the first fetch below uses the current
        // credentials.
        hasProgressViews();
        progressLayout.setVisibility(View.GONE);

        // A pageIndex of 0 means nothing has been requested yet. Raising it to 1 makes the
        // response replace the list. When the view is recreated with data or a request is still in
        // flight, only the empty image is restored, and the user's own list refreshes at most once
        // per 60000 ms.
        if (!loadingData && pageIndex == 0) {
            pageIndex++;
            loadTopics(false, topics.size() > 0 ? false : true, listType, targetId, currentUserId, currentUserToken);
        } else {
            emptyImage.setVisibility(topics.size() != 0 ? View.GONE : View.VISIBLE);
            if (listType == TYPE_BY_USER_ID) {
                updateMyTopics(getActivity(), 1000 * 60);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An error hint saved by a failed fetch is shown again only while there are no rows, and
        // it replaces the empty image.
        if (!TextUtils.isEmpty(emptyHint) && topicsAdapter.getCount() == 0) {
            showHint(emptyHint);
            emptyImage.setVisibility(View.GONE);
        } else {
            hideProgress();
        }
    }

    /**
     * Copies the signed-in user's id and token into the credential fields. For
     * TYPE_BY_OTHER_USER_ID a signed-out user leaves the previous values in place; every other
     * kind resets them to 0 and "".
     */
    final void hasProgressViews() {
        currentUser = getBaodianUser();

        if (TYPE_BY_USER_ID == listType){
            if (null != currentUser) {
                currentUserId = currentUser.getId();
                currentUserToken = currentUser.getToken();
            } else {
                currentUserId = 0;
                currentUserToken = "";
            }
        } else if (listType == TYPE_BY_COMIC_ID) {
            if (null != currentUser) {
                currentUserId = currentUser.getId();
                currentUserToken = currentUser.getToken();
            } else {
                currentUserId = 0;
                currentUserToken = "";
            }
        } else if (TYPE_BY_OTHER_USER_ID == listType){
            if (null != currentUser) {
                currentUserId = currentUser.getId();
                currentUserToken = currentUser.getToken();
            }
        } else {
            if (null != currentUser) {
                currentUserId = currentUser.getId();
                currentUserToken = currentUser.getToken();
            } else {
                currentUserId = 0;
                currentUserToken = "";
            }
        }
    }

    /**
     * Throttles reloads with a timestamp stored in preferences. For example, with a stored time of
     * t, now at t+90000 and a timeout of 60000, the gap 90000 exceeds 60000, so the time is stored
     * and page 1 is refetched. A gap of 60000 or less does nothing.
     */
    public void updateMyTopics(Context context, long timeOut) {
        long time = PreferenceUtil.getLong(context, "my_topics_internal_key");
        long now = System.currentTimeMillis();
        if ((now - time) > timeOut) {
            // The timestamp is written before the fetch starts, so a failed fetch still holds off
            // the next try for a full timeout.
            PreferenceUtil.putLong(getActivity(), "my_topics_internal_key", now);
            pageIndex = 1;
            loadTopics(false, topics.size() > 0 ? false : true, listType, targetId, currentUserId, currentUserToken);
        }
    }

    /**
     * The footer starts INVISIBLE, which keeps its layout space but draws nothing; a non-empty
     * comic page or updateFooterVisibility later shows it.
     */
    private View createFooterView() {
        footerView = (ViewGroup) inflater.inflate(R.layout.list_item_topics_footer, null, false);
        footerView.setLayoutParams(footerLayoutParams);
        footerView.setVisibility(View.INVISIBLE);
        return footerView;
    }

    @Override
    public void onDestroyView() {
        // Outstanding requests are cancelled through ApiRequests with this activity before the
        // base class tears down the view.
        ApiRequests.cancelAll(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events before the shared list is emptied.
        EventBus.getDefault().unregister(this);
        if (topics != null) {
            topics.clear();
        }
    }

    /**
     * Only the square and comic lists react to a user change; the two user lists ignore it. Rows
     * are not cleared first, so they stay visible until the page-1 response replaces them.
     */
    public void onEvent(UserChangedEvent userChangedEvent) {
        if (listType == TYPE_BY_SQUARE || listType == TYPE_BY_COMIC_ID) {
            currentUser = userChangedEvent.getUser();
            if (null != currentUser) {
                currentUserId = currentUser.getId();
                currentUserToken = currentUser.getToken();
            } else {
                currentUserId = 0;
                currentUserToken = "";
            }
            pageIndex = 1;
            loadTopics(false, false, listType, targetId, currentUserId, currentUserToken);
        }
    }

    public void onEvent(UserChangeEvent userChangeEvent) {
    }

    /**
     * Inserts a newly posted topic into the comic list only. For example, in [notice, pinned
     * (level 1), normal A] the new topic lands at index 2, just ahead of A. If every row is a
     * notice or pinned, it goes at the end.
     */
    public void onEvent(AddTopicEvent addTopicEvent) {
        if (listType == TYPE_BY_COMIC_ID) {
            Topic topic = addTopicEvent.getTopic();
            if (topic != null) {
                if (!topics.isEmpty()) {
                    // Insert before the first topic that is neither a notice nor pinned.
                    boolean find = false;
                    for (int i = 0; i < topics.size(); i++) {
                        Topic item = topics.get(i);
                        if (item.getIs_notice() != 1 && item.getLevel() == 0) {
                            topics.add(i, topic);
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        topics.add(topic);
                    }
                } else {
                    // Resetting to 0 here means the increment below makes the counter read 1 for
                    // the first topic.
                    topicCount = 0;
                    topics.add(topic);
                }

                topicsAdapter.notifyDataSetChanged();
                if (emptyText != null){
                    // The counter is raised by one instead of being recomputed from topics.size(),
                    // so it stays in step with the response-based count.
                    topicCount += 1;
                    emptyText.setText(topicCount + "个吐槽");
                }
                emptyImage.setVisibility(topics.size() != 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the first row whose id matches, then stops. An update with no matching row, or a
     * null topic, is ignored.
     */
    public void onEvent(UpdateTopicEvent event) {
        Topic update = event.getTopic();
        if (update != null) {
            for (int i = 0, j = topics.size(); i < j; i++) {
                if (topics.get(i).getId() == update.getId()) {
                    topics.set(i, update);
                    topicsAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Shows the refresh spinner, re-reads the credentials and reloads page 1. The rows stay until
     * the response replaces them.
     */
    public void onEvent(RefreshTopicListEvent event) {
        if (listView != null) {
            refreshLayout.setRefreshing(true);
        }
        hasProgressViews();
        pageIndex = 1;
        loadTopics(false, topics.size() > 0 ? false : true, listType, targetId, currentUserId, currentUserToken);
    }

    /**
     * Swaps the fallback comic that rows without comic_info display, and the name sent to the post
     * screen; a null comic leaves both unchanged.
     */
    public void onEvent(HandleTopicReplyEvent handleTopicReplyEvent) {
        Comic handlerComic = handleTopicReplyEvent.getComic();
        if (handlerComic != null) {
            this.comic = handlerComic;
            comicName = this.comic.getName();
        }
    }

    /**
     * Only isLoadMore moves pageIndex forward; every other caller must set pageIndex beforehand,
     * usually to 1. queryType is final because the callbacks read it after the request returns.
     */
    final void loadTopics(boolean isLoadMore, boolean isFirstPage, final int queryType, int id, int queryUserId, String queryToken) {
        if (isLoadMore) {
            pageIndex++;
        }
        refreshLayout.setRefreshing(true);
        showProgress(R.string.loading);
        loadingData = true;
        // Clears any earlier error so onResume cannot bring back a stale hint once a new request
        // is under way.
        this.emptyHint = "";
        ApiRequests.fetchTopicsV2(getActivity(), queryType, id, queryUserId, pageIndex, queryToken, new Response.Listener<TopicDataList>() {

            @Override
            public void onResponse(TopicDataList response) {
                refreshLayout.setRefreshing(false);
                loadingData = false;
                hideProgress();
                // A response whose list is null leaves the current rows untouched. An empty list
                // on page 1 still clears them, sets the count to 0 and shows the empty image.
                if (null != response.getTopics()) {
                    if (pageIndex == 1) {
                        topics.clear();
                    }
                    List<Topic> topicList = response.getTopics();
                    if (queryType == TYPE_BY_COMIC_ID) {
                        if (topicList.size() != 0) {
                            // The comic footer appears only once a page with at least one topic
                            // arrives.
                            footerView.setVisibility(View.VISIBLE);
                        }
                    }
                    topics.addAll(topicList);
                    // Counts the rows loaded so far, not a server total. A first page of 20 and a
                    // second page of 5 give 25.
                    topicCount = topics.size();
                    if (topics.size() != 0) {
                        emptyImage.setVisibility(View.GONE);
                        if (queryType != TYPE_BY_COMIC_ID) {
                            loadMore = true;
                        }
                    }

                    if (null != topics) {
                        if (emptyText != null) emptyText.setText(topicCount + "个吐槽");
                        emptyImage.setVisibility(topics.size() != 0 ? View.GONE : View.VISIBLE);
                    }
                } else {
                    loadMore = false;
                }

                // For the user's own list, a fragment that is no longer attached returns here,
                // before the adapter is notified.
                if (queryType == TYPE_BY_USER_ID && !isAdded()) return;

                topicsAdapter.notifyDataSetChanged();
                updateFooterVisibility();
                if (null != topics && topics.size() != 0) {
                    emptyImage.setVisibility(View.GONE);
                }
            }
        }, new ErrorCallback() {

            @Override
            public void onErrorResponse(VolleyError error, ApiError apiError) {
                refreshLayout.setRefreshing(false);
                loadingData = false;
                hideProgress();

                // The hint is saved even when it is not shown now, so onResume can display it
                // later if the list is still empty.
                emptyHint = getActivity().getResources().getString(R.string.api_error_hint);
                // The comic list shows the hint text instead of the empty image; the other kinds
                // show only the empty image.
                if (listType == TYPE_BY_COMIC_ID) {
                    if (!TextUtils.isEmpty(emptyHint)) {
                        showHint(emptyHint);
                        emptyImage.setVisibility(View.GONE);
                    }
                } else {
                    emptyImage.setVisibility(View.VISIBLE);
                }
                updateFooterVisibility();
                // When the error is an FBVolleyError, the ApiError it carries is passed on for
                // further handling.
                if (error instanceof FBVolleyError) {
                    processApiError(((FBVolleyError) error).getApiError());
                }
            }
        });
    }

    /**
     * After the base work, fetches the next page; isLoadMore=true makes loadTopics increment
     * pageIndex, so the response is appended.
     */
    @Override
    protected void registerPush() {
        super.registerPush();
        loadTopics(true, false, listType, targetId, currentUserId, currentUserToken);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.submit) {
            SearchTracker.submit_topic(getActivity());
            BaoDianUser user = getBaodianUser();
            if (user == null) {
                EventBus.getDefault().post(new LoginPromptEvent(null, 1));
            } else {
                Intent topicPostIntent = new Intent(getActivity(), TopicPostActivity.class);
                topicPostIntent.putExtra("user_id", user.getId());
                topicPostIntent.putExtra("token", user.getToken());
                topicPostIntent.putExtra("comic_id", targetId);
                topicPostIntent.putExtra("comic_name", comicName);
                startActivity(topicPostIntent);
            }
        } else if (id == R.id.title) {
            if (null != listView) {
                listView.smoothScrollToPosition(0);
            }
        }
    }

    // Stretches the footer so that a short list still fills the screen.
    final void updateFooterVisibility() {
        // Measures only while the first row is visible, and only when the last attached child is a
        // LinearLayout. For example, with heightPixels 1920 and a last-child bottom of 1500, the
        // footer becomes 420px high; a bottom of 1920 or more restores footerHeight.
        if (null != footerView) {
            if (listView.getFirstVisiblePosition() == 0) {
                View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                if (lastChild != null && lastChild instanceof LinearLayout) {
                    footerView.setVisibility(View.VISIBLE);

                    int bottom = lastChild.getBottom();
                    if (bottom < metrics.heightPixels) {
                        int height = metrics.heightPixels - bottom;
                        footerLayoutParams.height = height;
                        footerView.setLayoutParams(footerLayoutParams);
                    } else {
                        footerLayoutParams.height = footerHeight;
                        footerView.setLayoutParams(footerLayoutParams);
                    }
                }
            } else {
                // Once the first row has scrolled away, the footer keeps its last height and is
                // simply kept visible.
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds rows from the shared topic list. Because row views are recycled, each bind must set
     * every visibility, text, tag and listener, or state left over from an earlier item would show
     * through.
     */
    class TopicsAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private final List<Topic> topics;
        private final int listType;

        /**
         * Square mode alternates views by position: even positions use the left layout and odd
         * positions the right one.
         */
        private static final int VIEW_TYPE_LEFT = 0;
        private static final int VIEW_TYPE_RIGHT = 1;

        public TopicsAdapter(Context context, List<Topic> topics, int listType) {
            this.topics = topics;
            this.inflater = LayoutInflater.from(context);
            this.listType = listType;
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Returns 0 or 1 by position parity in square mode; every other kind gets BaseAdapter's
         * default.
         */
        @Override
        public int getItemViewType(int position) {
            if (isSquareMode()) {
                return position % 2 == 0 ? VIEW_TYPE_LEFT : VIEW_TYPE_RIGHT;
            } else {
                return super.getItemViewType(position);
            }
        }

        private boolean isSquareMode() {
            return listType == TYPE_BY_SQUARE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            TopicViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_topics, viewGroup, false);
                viewHolder = new TopicViewHolder();
                viewHolder.findViews(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TopicViewHolder) convertView.getTag();
            }
            // Recomputed on every bind, since a recycled view can move between the last position
            // and any other.
            viewHolder.isLastItem = position == getCount() - 1;

            final Topic item = (Topic) getItem(position);

            // The connecting lines beside the avatar appear only in the comic list.
            viewHolder.avatarLeftLine.setVisibility((listType == TYPE_BY_USER_ID
                    || listType == TYPE_BY_OTHER_USER_ID
                    || isSquareMode())
                    ? View.GONE
                    : View.VISIBLE);
            viewHolder.avatarRightLine.setVisibility((listType == TYPE_BY_USER_ID
                    || listType == TYPE_BY_OTHER_USER_ID
                    || isSquareMode())
                    ? View.GONE
                    : View.VISIBLE);

            // For example, in square mode position 3 gives 3 % 2 == 1 and is drawn on the right,
            // while position 4 is drawn on the left. Outside square mode every row uses the left
            // layout.
            boolean viewLeft = !(isSquareMode() && position % 2 == 1);

            // Normal backgrounds are set first; setBindContent later switches notice rows to the
            // keep backgrounds.
            setNormalButtonBackgrounds(viewHolder, viewLeft);

            viewHolder.avatarLeftLayout.setVisibility(viewLeft ? View.VISIBLE : View.GONE);
            viewHolder.avatarRightLayout.setVisibility(viewLeft ? View.GONE : View.VISIBLE);
            viewHolder.nameLeftLayout.setVisibility(viewLeft ? View.VISIBLE : View.GONE);
            viewHolder.nameRightLayout.setVisibility(viewLeft ? View.GONE : View.VISIBLE);
            if (item == null) {
                viewHolder.setCurrentNameTextView(viewLeft, "", false);
                viewHolder.getCurrentNameTextView(viewLeft).setOnClickListener(null);
                viewHolder.getCurrentDateTimeTextView(viewLeft).setText("");
                setDefaultAvatar(viewHolder, viewLeft);
                viewHolder.boxLeftButton.setOnClickListener(null);
                viewHolder.boxRightButton.setOnClickListener(null);
                viewHolder.rightButton.setText("0");
            } else {
                boolean isNotice = item.getIs_notice() == 1;
                viewHolder.rightButton.setText(String.valueOf(item.getComment_count()));
                viewHolder.getCurrentDateTimeTextView(viewLeft)
                        .setText(AppUtils.formatDateTimeForTopic(item.getCreate_timestr()));
                BaoDianUser user = item.getUser_info();
                // When the author is the signed-in user, the row uses the currentUser object in
                // place of the copy from the topic, and the report and detail listeners capture
                // that object.
                if (null != user && currentUser != null && user.getId() == currentUser.getId()) {
                    user = currentUser;
                }

                // Rows without their own comic fall back to the comic this fragment was opened
                // for.
                Comic comic = item.getComic_info() == null ? TopicsFragment.this.comic : item.getComic_info();

                // The two user lists fill the name slot with a clickable comic line, not the
                // author's name.
                if (listType == TYPE_BY_OTHER_USER_ID || listType == TYPE_BY_USER_ID) {
                    {
                        if (comic != null && !TextUtils.isEmpty(comic.getName())) {
                            String contentStr = "吐槽了《" + comic.getName() + "》";
                            SpannableString spannableString = new SpannableString(contentStr);
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    Comic comic = (Comic) view.getTag();
                                    if (null != comic) {
                                        Intent targetIntent = new Intent(getActivity(), TopicsActivity.class);
                                        targetIntent.putExtra("type", TopicsFragment.TYPE_BY_COMIC_ID);
                                        targetIntent.putExtra("comic", comic);
                                        targetIntent.putExtra("id", comic.getId());
                                        startActivity(targetIntent);
                                    }
                                }
                            };
                            // The span starts at index 3 and ends at the string length. With the
                            // name "ABC" the string has 8 characters, so the span 3..8 covers the
                            // book-title marks and the name.
                            spannableString.setSpan(clickableSpan, 3, 5 + comic.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The span's onClick reads the comic back from this tag to open that
                            // comic's topic list.
                            viewHolder.getCurrentNameTextView(viewLeft).setTag(comic);
                            viewHolder.setCurrentNameTextView(viewLeft, spannableString, false);
                        } else {
                            // With no comic, only notices get a name: the signed-in user in their
                            // own list, or the parent UserOtherFragment's user in another user's
                            // list. The latter requires that user to have a non-empty avatar.
                            if (isNotice) {
                                if (listType == TYPE_BY_USER_ID) {
                                    if (currentUser != null) {
                                        viewHolder.setCurrentNameTextView(viewLeft,
                                                emptyIfNull(currentUser.getName()), currentUser.getOfficial() == 1);
                                    } else {
                                        viewHolder.setCurrentNameTextView(viewLeft, "",
                                                false);
                                    }
                                } else if (listType == TYPE_BY_OTHER_USER_ID) {
                                    if (getParentFragment() != null) {
                                        if (getParentFragment() instanceof UserOtherFragment) {
                                            BaoDianUser otherUser = ((UserOtherFragment) getParentFragment()).getUser();
                                            if (otherUser != null && !TextUtils.isEmpty(otherUser.getAvatar())) {
                                                viewHolder.setCurrentNameTextView(viewLeft, emptyIfNull(otherUser.getName()),
                                                        otherUser.getOfficial() == 1);
                                            } else {
                                                viewHolder.setCurrentNameTextView(viewLeft, "",
                                                        false);
                                            }
                                        } else {
                                            viewHolder.setCurrentNameTextView(viewLeft, "",
                                                    false);
                                        }
                                    } else {
                                        viewHolder.setCurrentNameTextView(viewLeft, "",
                                                false);
                                    }
                                }
                            } else {
                                viewHolder.setCurrentNameTextView(viewLeft, "",
                                        false);
                            }
                        }
                    }
                } else {
                    // The comic and square lists show the author's name together with the official
                    // marker.
                    if (user == null) {
                        viewHolder.setCurrentNameTextView(viewLeft, "",
                                false);
                    } else {
                        viewHolder.setCurrentNameTextView(viewLeft, emptyIfNull(user.getName()), user.getOfficial() == 1);
                    }
                }

                // Comic and square lists show the author's avatar and open via
                // openUserClickListener. The user lists show the comic cover and open via
                // openComicClickListener. The tag tells each listener which object was tapped.
                if (listType == TYPE_BY_COMIC_ID || isSquareMode()) {
                    // The avatar view is reset to the square size each bind, since a recycled row
                    // may still carry comic cover params.
                    viewHolder.getCurrentAvatarImageView(viewLeft).setLayoutParams(smallAvatarParams);
                    viewHolder.getCurrentAvatarImageView(viewLeft).setTag(user);
                    viewHolder.getCurrentAvatarImageView(viewLeft).setOnClickListener(openUserClickListener);
                    viewHolder.getCurrentNameTextView(viewLeft).setTag(user);
                    viewHolder.getCurrentNameTextView(viewLeft).setOnClickListener(openUserClickListener);
                    if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                        imageLoader.displayImage(AppUtils.formatImageUrl(user.getAvatar()), viewHolder.getCurrentAvatarImageView(viewLeft), roundedUserIconOptions);
                    } else {
                        setDefaultAvatar(viewHolder, viewLeft);
                    }
                } else {
                    viewHolder.getCurrentAvatarImageView(viewLeft).setLayoutParams(comicCoverParams);
                    viewHolder.getCurrentAvatarImageView(viewLeft).setTag(comic);
                    viewHolder.getCurrentAvatarImageView(viewLeft).setOnClickListener(openComicClickListener);
                    viewHolder.getCurrentNameTextView(viewLeft).setTag(comic);
                    viewHolder.getCurrentNameTextView(viewLeft).setOnClickListener(openComicClickListener);
                    // With no comic, the image view goes back to the square avatar size. For
                    // notices it shows the profile owner's picture, as in the name logic above;
                    // every other case gets the default avatar.
                    if (comic == null) {
                        viewHolder.getCurrentAvatarImageView(viewLeft).setLayoutParams(smallAvatarParams);
                        if (isNotice) {
                            if (listType == TYPE_BY_USER_ID) {
                                if (currentUser != null) {
                                    imageLoader.displayImage(AppUtils.formatImageUrl(currentUser.getAvatar()),
                                            viewHolder.getCurrentAvatarImageView(viewLeft),
                                            roundedUserIconOptions);
                                } else {
                                    setDefaultAvatar(viewHolder, viewLeft);
                                }
                            } else if (listType == TYPE_BY_OTHER_USER_ID) {
                                if (getParentFragment() instanceof UserOtherFragment) {
                                    BaoDianUser otherUser = ((UserOtherFragment) getParentFragment()).getUser();
                                    if (otherUser != null && !TextUtils.isEmpty(otherUser.getAvatar())) {
                                        imageLoader.displayImage(AppUtils.formatImageUrl(otherUser.getAvatar()),
                                                viewHolder.getCurrentAvatarImageView(viewLeft),
                                                roundedUserIconOptions);
                                    } else {
                                        //需要默认头像
                                        setDefaultAvatar(viewHolder, viewLeft);
                                    }
                                } else {
                                    //需要默认头像
                                    setDefaultAvatar(viewHolder, viewLeft);
                                }
                            }
                        } else {
                            setDefaultAvatar(viewHolder, viewLeft);
                        }
                    } else {
                        // The cover URL passes through ComicImageUtils together with the screen
                        // width before it is loaded with the rounded loading options.
                        viewHolder.getCurrentAvatarImageView(viewLeft).setLayoutParams(comicCoverParams);
                        if (!TextUtils.isEmpty(comic.getCover_img())) {
                            imageLoader.displayImage(ComicImageUtils.getComicCoverImageDivide9(AppUtils.formatImageUrl(comic.getCover_img()), metrics.widthPixels),
                                    viewHolder.getCurrentAvatarImageView(viewLeft),
                                    roundedLoadingOptions);
                        } else {
                            setDefaultAvatar(viewHolder, viewLeft);
                        }
                    }
                }

                // The like count and the filled or empty icon both follow the item's upped flag.
                viewHolder.leftButton.setText(String.valueOf(item.getUp_count()));
                viewHolder.leftButton.setCompoundDrawablesWithIntrinsicBounds(
                        item.getUpped() == 1 ? R.drawable.like : R.drawable.unlike,
                        0,
                        0,
                        0
                );

                // The tag carries the Topic to whichever like listener runs. The two listeners
                // swap each other after each tap, so the choice made here holds only until the
                // first click.
                viewHolder.boxLeftButton.setTag(item);
                if (item.getUpped() == 1) {
                    viewHolder.boxLeftButton.setOnClickListener(cancelUpListener);
                } else {
                    viewHolder.boxLeftButton.setOnClickListener(upListener);
                }

                viewHolder.boxTopButton.setTag(item);
                // Opens the report screen. For the signed-in user's own topic it sends type 1 with
                // currentUser; otherwise it sends type 0 with the author. Both paths are skipped
                // when the host activity's intercept() returns true.
                viewHolder.boxTopButton.setOnClickListener(new CommonOnClickListener(user, comic) {

                    @Override
                    public void onClick(View v) {
                        if (user != null && currentUser != null && user.getId() == currentUser.getId()) {
                            if (!((BaseFragmentActivity) getActivity()).intercept()) {
                                Intent intent = new Intent(getActivity(), ReportActivity.class);
                                intent.putExtra("topic", (Topic) v.getTag());
                                intent.putExtra("user", currentUser);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        } else {
                            if (!((BaseFragmentActivity) getActivity()).intercept()) {
                                Intent intent = new Intent(getActivity(), ReportActivity.class);
                                intent.putExtra("topic", (Topic) v.getTag());
                                intent.putExtra("user", user);
                                intent.putExtra("type", 0);
                                startActivity(intent);
                            }
                        }
                    }
                });

                viewHolder.boxRightButton.setTag(item);
                // Opens the detail screen with the user and comic captured at bind time.
                viewHolder.boxRightButton.setOnClickListener(new CommonOnClickListener(user, comic) {

                    @Override
                    public void onClick(View v) {
                        openTopicDetail(v, user, comic);
                    }
                });

            }

            // Content is bound after the header because it also picks the final button
            // backgrounds.
            setBindContent(viewHolder, item.getIs_notice() == 1, item, viewLeft);

            // The comic and user lists take the pin badge from inner_level, and the square takes
            // it from level; the best badge uses the best flag in every kind.
            if (listType == TYPE_BY_COMIC_ID || listType == TYPE_BY_USER_ID || listType == TYPE_BY_OTHER_USER_ID) {
                setBadges(viewHolder, item.getBest() == 1, item.getInner_level() > 0);
            } else {
                setBadges(viewHolder, item.getBest() == 1, item.getLevel() > 0);
            }

            return convertView;
        }

        /**
         * Sends the comic, the tapped topic and a user. The user's own list always sends
         * currentUser. Elsewhere, a row without an author, hosted under a UserOtherFragment, sends
         * that fragment's user; all other rows send the author.
         */
        private void openTopicDetail(View view, BaoDianUser user, Comic comic) {
            Intent intent = new Intent(getActivity(), TopicActivity.class);
            intent.putExtra("comic", comic);
            intent.putExtra("topic", (Topic) view.getTag());
            if (listType == TYPE_BY_USER_ID) {
                intent.putExtra("user", currentUser);
            } else {
                if (null == user
                        && null != getParentFragment()
                        && getParentFragment() instanceof UserOtherFragment) {
                    intent.putExtra("user", ((UserOtherFragment) getParentFragment()).user);
                }
                else
                    intent.putExtra("user", user);
            }

            intent.putExtra("type", 0);
            startActivity(intent);
        }

        /**
         * Surround the comic name in a square row's second line. The prefix is 4 characters long,
         * which explains the span offsets in setBindContent.
         */
        private final static String commentPrefix = "吐槽在《";
        private final static String commentSuffix = "》";

        /**
         * When signed out, posts LoginPromptEvent with 0 and changes nothing. Otherwise it sends
         * the like request with no callbacks and updates the Topic and the button right away, so a
         * count of 5 shows 6 before any response. The view is boxLeftButton, whose subtree
         * contains the left_button text.
         */
        View.OnClickListener upListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaoDianUser user = getBaodianUser();
                if (user == null) {
                    EventBus.getDefault().post(new LoginPromptEvent(null, 0));
                    return;
                }
                TextView textView = (TextView) view.findViewById(R.id.left_button);
                Topic topic = (Topic) view.getTag();
                ApiRequests.likeTopicV2(getActivity(), topic.getId(), user.getId(), user.getToken(), null, null);
                topic.setUpped(1);
                topic.setUp_count(topic.getUp_count() + 1);
                textView.setText(String.valueOf(topic.getUp_count()));
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                view.setOnClickListener(cancelUpListener);
            }
        };

        /**
         * The reverse of upListener: sends the unlike request, lowers the count by one (6 becomes
         * 5), shows the empty icon and hands the box back to upListener.
         */
        View.OnClickListener cancelUpListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaoDianUser user = getBaodianUser();
                if (user == null) {
                    EventBus.getDefault().post(new LoginPromptEvent(null, 0));
                    return;
                }
                TextView textView = (TextView) view.findViewById(R.id.left_button);
                Topic topic = (Topic) view.getTag();
                ApiRequests.unlikeTopicV2(getActivity(), topic.getId(), user.getId(), user.getToken(), null, null);

                topic.setUpped(0);
                topic.setUp_count(topic.getUp_count() - 1);
                textView.setText(String.valueOf(topic.getUp_count()));
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unlike, 0, 0, 0);
                view.setOnClickListener(upListener);
            }
        };

        void setDefaultAvatar(TopicViewHolder topicViewHolder,
                              boolean viewLeft) {
            topicViewHolder.getCurrentAvatarImageView(viewLeft).setImageResource(R.drawable.user_icon);
        }

        /**
         * The divider line and the tags layout are shown whenever at least one of the two badges
         * is.
         */
        void setBadges(TopicViewHolder topicViewHolder, boolean best, boolean level) {
            topicViewHolder.bestIcon.setVisibility(best ? View.VISIBLE : View.GONE);
            topicViewHolder.topIcon.setVisibility(level ? View.VISIBLE : View.GONE);
            topicViewHolder.tagsLine.setVisibility((best || level) ? View.VISIBLE : View.GONE);
            topicViewHolder.tagsLayout.setVisibility((best || level) ? View.VISIBLE : View.GONE);
        }

        /**
         * Notices are prefixed with a marker carrying an empty click span and hide the second
         * line. Non-notice rows in square mode add a tappable comic line when the topic has a
         * named comic.
         */
        void setBindContent(TopicViewHolder topicViewHolder, boolean isNotice,
                            Topic item, boolean viewLeft) {
            if (item == null) {
                topicViewHolder.content.setText("");
            } else {
                if (isNotice) {
                    SpannableString spannableString = new SpannableString("[公告]" + emptyIfNull(item.getContent()));
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {

                        }
                    };
                    // The span covers exactly the marker prefix, from 0 to its length, and leaves
                    // the notice text itself outside it.
                    spannableString.setSpan(clickableSpan, 0, "[公告]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    topicViewHolder.content.setText(spannableString);
                    topicViewHolder.contentChild.setVisibility(View.GONE);
                } else {
                    topicViewHolder.content.setText(emptyIfNull(item.getContent()));
                    if (isSquareMode()) {
                        Comic comic = item.getComic_info();
                        if (comic != null && !TextUtils.isEmpty(comic.getName())) {
                            SpannableString spannableString = new SpannableString(commentPrefix + emptyIfNull(comic.getName()) + commentSuffix);
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View view) {

                                }
                            };
                            // Same offsets as the user list's name line: a 2-character name gives
                            // a 7-character string and the span 3..7.
                            spannableString.setSpan(clickableSpan, 3, comic.getName().length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // A ClickableSpan only receives taps once the TextView has a movement
                            // method, so one is installed on every bind of this line.
                            topicViewHolder.contentChild.setMovementMethod(
                                    TextViewFixTouchConsume.ConsumeTouchMovement
                                            .getInstance());
                            topicViewHolder.contentChild.setTag(comic);
                            topicViewHolder.contentChild.setText(spannableString);
                            topicViewHolder.contentChild.setVisibility(View.VISIBLE);
                            // Navigation happens in the TextView's own click listener, which reads
                            // the comic from the tag and opens that comic's topic list.
                            topicViewHolder.contentChild.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    Comic comic = (Comic) view.getTag();
                                    if (null != comic) {
                                        Intent targetIntent = new Intent(getActivity(), TopicsActivity.class);
                                        targetIntent.putExtra("type", TopicsFragment.TYPE_BY_COMIC_ID);
                                        targetIntent.putExtra("comic", comic);
                                        targetIntent.putExtra("id", comic.getId());
                                        startActivity(targetIntent);
                                    }
                                }
                            });
                        } else {
                            // The text is cleared as well as hidden, so a recycled row never keeps
                            // a previous item's comic line.
                            topicViewHolder.contentChild.setVisibility(View.GONE);
                            topicViewHolder.contentChild.setText("");
                        }
                    } else {
                        topicViewHolder.contentChild.setVisibility(View.GONE);
                    }
                }
            }
            // Notices use the keep backgrounds and other rows the normal ones, each in the left or
            // right variant picked by viewLeft.
            if (isNotice) {
                setKeepButtonBackgrounds(topicViewHolder, viewLeft);
            } else {
                setNormalButtonBackgrounds(topicViewHolder, viewLeft);
            }
        }

        void setKeepButtonBackgrounds(TopicViewHolder topicViewHolder,
                                      boolean viewLeft) {
            topicViewHolder.boxTopButton.setBackgroundResource(viewLeft ? R.drawable.box_top_keep_button_normal : R.drawable.box_r_top_keep_button_normal);
            topicViewHolder.boxLeftButton.setBackgroundResource(viewLeft ? R.drawable.box_left_keep_button_normal : R.drawable.box_r_left_keep_button_normal);
            topicViewHolder.boxRightButton.setBackgroundResource(viewLeft ? R.drawable.box_right_keep_button_normal : R.drawable.box_r_right_keep_button_normal);
        }

        void setNormalButtonBackgrounds(TopicViewHolder topicViewHolder,
                                        boolean viewLeft) {
            topicViewHolder.boxTopButton.setBackgroundResource(viewLeft ? R.drawable.box_top_button_normal : R.drawable.box_r_top_button_normal);
            topicViewHolder.boxLeftButton.setBackgroundResource(viewLeft ? R.drawable.box_left_button_normal : R.drawable.box_r_left_button_normal);
            topicViewHolder.boxRightButton.setBackgroundResource(viewLeft ? R.drawable.box_right_button_normal : R.drawable.box_r_right_button_normal);
        }

    }

    /**
     * Captures the user and comic when the listener is built during a bind, so onClick uses the
     * values of the item that was bound even after the fields driving the bind change.
     */
    abstract class CommonOnClickListener implements View.OnClickListener {

        BaoDianUser user;
        Comic comic;

        public CommonOnClickListener(BaoDianUser user, Comic comic) {
            this.user = user;
            this.comic = comic;
        }


    }

    /**
     * Holds both the left and right variants of each swappable view; the getCurrent* methods pick
     * one by viewLeft, and the shared views serve both sides.
     */
    static class TopicViewHolder {
        TextView userNameLeft;
        TextView userNameRight;
        TextView content;
        TextView contentChild;
        TextView datetimeLeft;
        TextView datetimeRight;
        ImageView avatarLeft;
        ImageView avatarRight;
        ImageView bestIcon;
        ImageView topIcon;
        TextView tagsLine;
        TextView avatarLeftLine;
        TextView avatarRightLine;
        ViewGroup tagsLayout;
        ViewGroup avatarLeftLayout;
        ViewGroup avatarRightLayout;
        ViewGroup nameLeftLayout;
        ViewGroup nameRightLayout;
        ViewGroup boxTopButton;
        ViewGroup boxLeftButton;
        ViewGroup boxRightButton;
        TextView leftButton;
        TextView rightButton;
        boolean isLastItem = false;


        /**
         * Must run once on every newly inflated row before any getter or field is used.
         */
        public void findViews(View v) {
            userNameLeft = (TextView) v.findViewById(R.id.user_name_left);
            userNameRight = (TextView) v.findViewById(R.id.user_name_right);
            content = (TextView) v.findViewById(R.id.content);
            contentChild = (TextView) v.findViewById(R.id.content_child);
            datetimeLeft = (TextView) v.findViewById(R.id.datetime_left);
            datetimeRight = (TextView) v.findViewById(R.id.datetime_right);
            avatarLeft = (ImageView) v.findViewById(R.id.avatar_left);
            avatarRight = (ImageView) v.findViewById(R.id.avatar_right);
            bestIcon = (ImageView) v.findViewById(R.id.best);
            topIcon = (ImageView) v.findViewById(R.id.top);
            tagsLine = (TextView) v.findViewById(R.id.tags_line);
            avatarLeftLine = (TextView) v.findViewById(R.id.avatar_left_line);
            avatarRightLine = (TextView) v.findViewById(R.id.avatar_right_line);
            tagsLayout = (ViewGroup) v.findViewById(R.id.tags);
            avatarLeftLayout = (ViewGroup) v.findViewById(R.id.avatar_left_layout);
            avatarRightLayout = (ViewGroup) v.findViewById(R.id.avatar_right_layout);
            nameLeftLayout = (ViewGroup) v.findViewById(R.id.name_left_layout);
            nameRightLayout = (ViewGroup) v.findViewById(R.id.name_right_layout);
            boxTopButton = (ViewGroup) v.findViewById(R.id.box_top_button);
            boxLeftButton = (ViewGroup) v.findViewById(R.id.box_left_button);
            boxRightButton = (ViewGroup) v.findViewById(R.id.box_right_button);
            leftButton = (TextView) v.findViewById(R.id.left_button);
            rightButton = (TextView) v.findViewById(R.id.right_button);
        }

        public ImageView getCurrentAvatarImageView(boolean viewLeft) {
            return viewLeft ? avatarLeft : avatarRight;
        }

        public TextView getCurrentNameTextView(boolean viewLeft) {
            return viewLeft ? userNameLeft : userNameRight;
        }

        /**
         * The official marker is updated before the text is set, on whichever side viewLeft
         * selects.
         */
        public void setCurrentNameTextView(boolean viewLeft, CharSequence charSequence, boolean isOfficial) {
            TextView textView = getCurrentNameTextView(viewLeft);
            OfficialViewUtil.updateIsOfficialView(textView, isOfficial);
            textView.setText(charSequence);
        }

        public TextView getCurrentDateTimeTextView(boolean viewLeft) {
            return viewLeft ? datetimeLeft : datetimeRight;
        }

    }

    /** Reloads the list from its first page (the day screen's refresh button). */
    public void refreshList() {
        // loadTopics sets the spinner again; setting it here first shows it even if loadTopics
        // returns early.
        refreshLayout.setRefreshing(true);
        pageIndex = 1;
        // The rows stay on screen until the page-1 response clears them, so a failed reload keeps
        // the old list.
        loadTopics(false, false, listType, targetId, currentUserId, currentUserToken);
    }
}
