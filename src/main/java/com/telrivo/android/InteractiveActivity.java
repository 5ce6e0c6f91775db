/*
 * Shows a list of chat rooms and a paged article feed, both filled from network requests. The last
 * refreshed first page of articles is kept in shared preferences and read back when there is no
 * network. onCreate applies the day or night theme, builds both lists and starts both loads;
 * pull-to-refresh repeats them, and scrolling near the end asks for the next article page. Paging
 * state lives in page, isLoading and hasMore, which loadInteractiveList checks and updates. A
 * theme-change broadcast recreates the activity, and video playback, analytics and share callbacks
 * are tied to the lifecycle.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.callback.ActivityContextProvider;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.customview.DiscoveryItemAnimator;
import com.telrivo.android.systembar.SystemBarTint;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.adapter.ArticleAdapter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.ChatRoomEntity;
import com.sky.manhua.entity.InteractiveEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DataParser;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.view.EndlessRecyclerOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class InteractiveActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ActivityContextProvider {

    TextView talkStarView;
    private TextView titleView;
    private RecyclerView secondRecyclerView;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout loadLayout;
    private LinearLayoutManager firstLayoutManager;
    private LinearLayoutManager secondLayoutManager;
    RecyclerView firstRecyclerView;
    ArticleAdapter articleAdapter;
    ChatRoomAdapter chatRoomAdapter;
    /**
     * Articles shown by articleAdapter; null until the first page arrives, and a refresh sets it
     * back to null so the new page replaces the old list instead of extending it.
     */
    public List<SuperArticle> mInfos;
    /**
     * Last refreshed article page; its meta holds the total page count that stops load-more, and
     * later pages only update that meta.
     */
    InteractiveEntity interactiveEntity;
    ChatRoomEntity   chatRoomEntity;
    /**
     * 当前加载的页数
     */
    int page = 1;
    /**
     * Number of articles asked for per request, sent together with page on every article request.
     */
    private int pageSize = 20;

    /**
     * Backing list of ChatRoomAdapter; it is only cleared and refilled in place, never reassigned,
     * so the adapter keeps reading the same list object.
     */
    List<ChatRoomEntity.ChatRoom> chatRooms  = new ArrayList<>();
    /**
     * Chat room icons are cached on disk only and decoded as RGB_565 without scaling, which takes
     * two bytes per pixel instead of four.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).build();
    /**
     * Shared-preference keys whose stored JSON is read back by the offline paths of loadChatRooms
     * and loadInteractiveList.
     */
    public static final String INTERACTIVE_TOP_JSON = "interactive_top_json";
    public static final String INTERACTIVE_BOT_JSON = "interactive_bot_json";
    private SystemBarTint statusBarManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarManager = AppUtils.setSystemBarAppColor(this);
        // The theme is chosen after super.onCreate but before setContentView, so the inflated
        // views take the day or night styles.
        if (AppUtils.isNightMode()) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.DayTheme);
        }
        setContentView(R.layout.activity_interactive);
        // From API 21 the whole root view is padded by the status bar height; on older versions
        // only the load overlay is pushed down, by the status bar height plus 43 dp.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            findViewById(R.id.activity_interactive).setPadding(0, AppUtils.getStatusBarHeight(this),0, 0);
        }else {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.load_layout_rl);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, AppUtils.getStatusBarHeight(this)+ AppUtils.dip2px(43f),0,0);
            layout.setLayoutParams(params);
        }
        // Paired with unregisterThemeReceiver in onDestroy.
        registerThemeReceiver();
        // Views must exist before the loads start, since the offline paths and the callbacks use
        // the adapters, swipeRefresh and loadLayout.
        initViews();
        loadChatRooms();
        loadInteractiveList(true);
    }

    private void registerThemeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_theme_changed_next");
        registerReceiver(themeReceiver , intentFilter);
    }

    protected boolean shouldUseDefaultBehavior() {
        return false;
    }

    private void unregisterThemeReceiver() {
        unregisterReceiver(themeReceiver);
    }

    private void initViews() {
        talkStarView = (TextView) findViewById(R.id.tv_talk_star);
        titleView = (TextView) findViewById(R.id.my_title_tv);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("互动");
        loadLayout = (RelativeLayout) findViewById(R.id.load_layout);
        secondRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal_2);
        firstRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal_1);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        if (AppUtils.isNightMode()) {
            swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        swipeRefresh.setOnRefreshListener(this);
        //下拉刷新控件的显示的位置
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));

        // firstLayoutManager drives secondRecyclerView, which shows the chat rooms; the article
        // list gets secondLayoutManager below.
        firstLayoutManager = new LinearLayoutManager(this);
        firstLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        secondRecyclerView.setLayoutManager(firstLayoutManager);
        chatRoomAdapter = new ChatRoomAdapter(this);
        secondRecyclerView.setAdapter(chatRoomAdapter);
        secondRecyclerView.setItemAnimator(new DiscoveryItemAnimator());

        // mInfos is still null at this point; loadInteractiveList later hands the real list over
        // with setInfos.
        articleAdapter = new ArticleAdapter(firstRecyclerView, mInfos, this);
        articleAdapter.useFooterView(true);
        articleAdapter.hideChannelTip();
        // This listener's onLoadMore is what requests each following article page.
        firstRecyclerView.addOnScrollListener(scrollListener);
        firstRecyclerView.setHasFixedSize(true);
        secondLayoutManager = new LinearLayoutManager(this);
        secondLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        firstRecyclerView.setLayoutManager(secondLayoutManager);
        firstRecyclerView.setAdapter(articleAdapter);
    }

    private void loadChatRooms() {
        // Offline, cached chat room JSON is parsed into chatRooms when present; the no-network
        // toast is shown whether or not a cache existed.
        if (!AppUtils.isNetworkAvailable(this)) {
            String str = ApplicationContext.sharepre.getString(INTERACTIVE_TOP_JSON, "");
            if (!str.equals("")) {
                chatRoomEntity = com.sky.manhua.tool.JsonUtils.json2Bean(str, ChatRoomEntity.class);
                if (chatRoomEntity.chatrooms != null) {
                    chatRooms.clear();
                    chatRooms.addAll(chatRoomEntity.chatrooms);
                }
            }
            AppUtils.showNoNetToast();
        } else {
            // Online, a successful response replaces chatRooms and refreshes the adapter; a
            // response without a chatrooms array leaves the current rooms on screen.
            HttpUtils.doGet(MUrl.getChatRoomList(), new AsyncBaseClient() {

                @Override
                public void onSuccess(String content) {
                    chatRoomEntity = com.sky.manhua.tool.JsonUtils.json2Bean(content, ChatRoomEntity.class);
                    if (chatRoomEntity.chatrooms != null) {
                        chatRooms.clear();
                        chatRooms.addAll(chatRoomEntity.chatrooms);
                        chatRoomAdapter.notifyDataSetChanged();
                    }
                }

            });
        }

    }

    /**
     * Loads page 1 when isRefresh is true, otherwise the next page. Offline, it uses the cached
     * first page, stops the refresh spinner and hides the loading overlay; when a cached page is
     * shown, the next load asks for page 2.
     */
    final void loadInteractiveList(final boolean isRefresh) {
        if (!AppUtils.isNetworkAvailable(this)) {
            String str = ApplicationContext.sharepre.getString(INTERACTIVE_BOT_JSON, "");
            if (!str.equals("")) {
                interactiveEntity = DataParser.parseInteractiveArticleWithMeta(str);
                mInfos = interactiveEntity.articles;
                articleAdapter.setInfos(mInfos);
                page = 2;
            }
            AppUtils.showNoNetToast();
            swipeRefresh.setRefreshing(false);
            loadLayout.setVisibility(View.GONE);
        } else {
                // A refresh reopens paging even after the end was reached, but the busy check
                // below still applies, so a refresh during a running load-more returns early.
                if (isRefresh) {
                    hasMore = true;
                }
                if (isLoading ||( !hasMore)) {
                    Logger.i(TAG, "isLoading ..... + !hasMore");
                    return;
                }
                if (isRefresh) {
                    page = 1;
                } else {
                    // Load-more needs a first page's meta: with getTotalPages() of 3, a request
                    // for page 4 returns here with no network call.
                    if (interactiveEntity == null || page > interactiveEntity.meta.getTotalPages()) {
                        return;
                    }
                    articleAdapter.showFooterView();
                }
            // Set before the request so scroll events arriving meanwhile hit the guard above;
            // onFinish clears it.
            isLoading = true;
            HttpUtils.doGet(MUrl.getInteractiveListUrl(page, pageSize), new AsyncBaseClient() {

                @Override
                public void onSuccess(String jsonString) {
                    InteractiveEntity articleList = DataParser.parseInteractiveArticleWithMeta(jsonString);
                    List<SuperArticle> superArticle = null;
                    if (articleList.articles != null) {
                        superArticle = articleList.articles;
                    }
                    // On refresh the old list is dropped, the new entity becomes the source of
                    // meta, and the raw JSON is cached as the offline first page.
                    if (isRefresh) {
                        if (articleAdapter != null) {
                            mInfos = null;
                        }
                        interactiveEntity = articleList;
                        setNewDiscoveryJsonToSp(INTERACTIVE_BOT_JSON, jsonString);
                    } else {
                        // An empty or missing later page ends paging; its meta, when present,
                        // still replaces the stored one so the total-pages check stays current.
                        if (superArticle == null || superArticle.size() == 0) {
                            hasMore = false;
                        }
                        if (articleList.meta != null) {
                            interactiveEntity.meta = articleList.meta;
                        }
                    }
                    // page only advances when an articles array arrived, so a response without one
                    // leaves the same page to be asked for again.
                    if (superArticle != null) {
                        if (mInfos == null) {
                            mInfos = superArticle;
                        } else {
                            mInfos.addAll(superArticle);
                        }
                        articleAdapter.setInfos(mInfos);
                        // Example: a refresh sends page 1 and leaves page at 2; the next load-more
                        // sends page 2 and leaves page at 3.
                        page++;
                    }
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }

                @Override
                public void onFinish() {
                    // The footer is hidden whenever this callback runs, and a refresh also removes
                    // the loading overlay and spinner; clearing isLoading is what lets
                    // loadInteractiveList send again.
                    if (articleAdapter != null && articleAdapter.getFooterView() != null) {
                        articleAdapter.getFooterView().setVisibility(View.GONE);
                    }
                    if (isRefresh) {
                        loadLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                    }
                    isLoading = false;
                }
            });
        }
    }

    /**
     * commit() writes synchronously on the calling thread; the raw response string is stored so
     * the offline path can parse it the same way.
     */
    public void setNewDiscoveryJsonToSp(String key , String newJson) {
        SharedPreferences.Editor editor = null;
        editor = ApplicationContext.sharepre.edit();
        editor.putString(key, newJson);
        editor.commit();
    }

    /**
     * recreate() runs onCreate again, which picks the theme anew from AppUtils.isNightMode().
     */
    private BroadcastReceiver themeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_theme_changed_next".equals(intent.getAction())) {
                recreate();
            }
        }
    };

    @Override
    public Activity getActivityContext() {
        return this;
    }


    boolean isLoading = false;
    boolean hasMore = true;

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the chat rooms and the first article page; the spinner is
        // stopped by loadInteractiveList's offline path or its callbacks.
        loadChatRooms();
        loadInteractiveList(true);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The load call runs first and does its own network check. When it asked for no page (none
     * left), the footer says there is no more.
     */
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            Logger.i(TAG, "onLoadMore....");
            loadInteractiveList(false);
            if (!AppUtils.isNetworkAvailable(InteractiveActivity.this)) {
                return;
            }
            // isLoading is still true right after a request was sent, so false here means
            // loadInteractiveList returned at one of its guards.
            if (articleAdapter != null && !isLoading) {
                articleAdapter.setHasMore(false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (articleAdapter != null) {
            articleAdapter.onDestroy();
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
        // Pairs with registerThemeReceiver in onCreate; a receiver left registered would outlive
        // the destroyed activity.
        unregisterThemeReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause ends it.
        MobclickAgent.onResume(this);
        if (articleAdapter != null) {
            articleAdapter.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Any playing video is stopped whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
        if (articleAdapter != null) {
            articleAdapter.onPause();
        }

    }

    @Override
    public void onBackPressed() {
        // When the video player reports true it has taken the back press and the activity stays
        // open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 监听屏幕方向
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Landscape sets the status bar tint alpha to 0 and portrait sets it back to 1; any other
        // orientation value leaves it unchanged.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            statusBarManager.setStatusBarAlpha(0);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            statusBarManager.setStatusBarAlpha(1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share library so its share and login flows can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads chatRooms from the enclosing activity, so any change to that list must be followed by
     * notifyDataSetChanged on this adapter.
     */
    public class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomAdapter.ChatRoomViewHolder> {


        private LayoutInflater inflater;

        public ChatRoomAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return chatRooms.size();
        }

        @Override
        public ChatRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_chatroom, parent,
                    false);
            ChatRoomViewHolder holder = new ChatRoomViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ChatRoomViewHolder holder, final int position) {
            final ChatRoomEntity.ChatRoom chatRoom = chatRooms.get(position);
            // The viewb view is hidden only on the last row: with 3 rooms, position 2 hides it
            // while positions 0 and 1 show it.
            if (chatRooms.size() == position+1) {
                holder.viewb.setVisibility(View.GONE);
            } else {
                holder.viewb.setVisibility(View.VISIBLE);
            }
            if (chatRoom != null) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(chatRoom.image_url, holder.chatroom_icon, imageOptions);
                holder.chatroom_title.setText(chatRooms.get(position).name);
                if (!"".equals(chatRooms.get(position).description)) {
                    holder.chatroom_des.setText(chatRooms.get(position).description);
                } else {
                    holder.chatroom_des.setText("");
                }
                // The background colour is chosen at bind time, so rows follow the current day or
                // night mode.
                if (AppUtils.isNightMode()) {
                    holder.item_layout.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_night));
                } else {
                    holder.item_layout.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_day));
                }
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the room's article list, passing the room's id under
                        // Constants.CATEGORY_NEW_ID.
                        Intent intent = new Intent(InteractiveActivity.this, ChatRoomArticalListActivity.class);
                        intent.putExtra(Constants.CATEGORY_NEW_ID, chatRoom.id);
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * Looks up the row's views once when the row is created, so binding needs no findViewById
         * calls.
         */
        public class ChatRoomViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout item_layout;
            public TextView chatroom_title;
            public TextView chatroom_des;
            public ImageView chatroom_icon;
            public View viewb;

            public ChatRoomViewHolder(View view) {
                super(view);
                item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
                chatroom_title = (TextView) view.findViewById(R.id.chat_room_title);
                chatroom_des = (TextView) view.findViewById(R.id.chat_room_des);
                chatroom_icon = (ImageView) view.findViewById(R.id.chat_room_icon);
                viewb = view.findViewById(R.id.view);
            }
        }
    }
}
