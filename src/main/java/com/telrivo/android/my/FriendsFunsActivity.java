/*
 * Shows a paged list of one user's friends (type 0) or fans (type 1), fetched 20 at a time through
 * UserApi into one users list that FriendsFunsAdapter displays. loadData picks between a
 * first-page reload, a retry of the page that failed, and the next page. The loading flag blocks
 * overlapping requests until FriendsFunsCallback.dataBack clears it. dataBack replaces or appends
 * users, updates totalCount and hasMore, and shows an empty layout, a failure layout or a retry
 * footer. Reaching the list end while hasMore loads the next page. The fail button and a returned
 * result code 12 also call loadData.
 */
package com.telrivo.android.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.OtherCenterActivity;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.adapter.FriendsFunsAdapter;
import com.sky.manhua.entity.FriendsFuns;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FriendsFunsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the values of type. They pick the title and the empty-list text.
     */
    public static final int FRIENDS = 0;
    public static final int FUNS = 1;

    private int type;
    private UserApi loader;
    private View backBtn;
    private TextView titleTv;
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private FriendsFunsAdapter adapter;
    private FriendsFuns data;

    private RelativeLayout loadFailLayout;
    private ImageView loadFailImage;
    private TextView loadFailText;
    private Button loadFailBtn;
    /**
     * Set by ScrollListener.onScroll and read in onScrollStateChanged.
     */
    private int lastVisibleItem;
    /**
     * Page numbers start at 1. page is raised before a next-page request and reset to 1 on a full
     * reload.
     */
    private int page = 1;
    /**
     * Set when dataBack gets no data, or when the fail button is pressed. While true,
     * loadData(false, ...) retries the current page instead of moving on to the next one.
     */
    private boolean loadFailed = false;
    /**
     * Set just before a request and cleared first in dataBack, so at most one request runs at a
     * time.
     */
    private boolean loading = false;
    /**
     * Defaults to -1 when the extra is missing. loadData then sends no request while the network
     * is up.
     */
    private int userId;
    /**
     * A value of 1 (the default) picks first-person empty messages. Any other value picks
     * third-person ones.
     */
    private int from;
    private boolean showAddFriendBtn = true;
    /**
     * Created once and only cleared and refilled in place, because the adapter is built over this
     * same list.
     */
    ArrayList<FriendsFuns.UsersItem> users;
    /**
     * Comes from total_count in the response. While it is 0, the hasMore check against it is
     * skipped.
     */
    int totalCount = 0;
    boolean hasMore = true;
    private AdapterView.OnItemClickListener itemClickListener = new FriendsItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.friends_funs);

        type = getIntent().getIntExtra("type", FRIENDS);
        userId = getIntent().getIntExtra("userId", -1);
        from = getIntent().getIntExtra("from", 1);
        showAddFriendBtn = getIntent().getBooleanExtra("showAddFriendBtn", true);

        // Must exist before initViews, because the adapter is built over it there.
        users = new ArrayList<FriendsFuns.UsersItem>();
        loader = new UserApi();

        initViews();

        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new FriendsLayoutListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        loadFailLayout = (RelativeLayout) findViewById(R.id.load_fail);
        loadFailText = (TextView) findViewById(R.id.load_fail_text);
        loadFailImage = (ImageView) findViewById(R.id.load_fail_image);
        loadFailBtn = (Button) findViewById(R.id.load_fail_btn);
        loadFailBtn.setOnClickListener(this);
        backBtn = findViewById(R.id.my_back_btn);
        titleTv = (TextView) findViewById(R.id.my_title_tv);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        titleTv.setVisibility(View.VISIBLE);
        // 0 equals FRIENDS. Any other type gets the fans title.
        if (type == 0) {
            titleTv.setText("好友");
        } else {
            titleTv.setText("粉丝");
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullDownView);
        if (AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        listView = (ListView) findViewById(R.id.topic_fun_listView);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new FriendsFunsAdapter(this, listView, users);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // ScrollListener triggers the next-page loads.
        listView.setOnScrollListener(new ScrollListener());

    }

    /**
     * flag true reloads page 1 with the spinner and selects position 0. With flag false: if
     * loadFailed, the current page is fetched again; otherwise showFooter loads the next page, and
     * isRefresh acts like flag. With all three false and loadFailed false, nothing is requested.
     * Every callback here is built with refresh true.
     */
    final void loadData(boolean flag, final boolean showFooter, boolean isRefresh) {
        // Offline, this branch only stops the spinner and reports. loading is not touched, and no
        // page changes.
        if (!AppUtils.isNetworkAvailable(this)) {
            refreshLayout.setRefreshing(false);
            // An empty list gets the full-screen failure view with a retry button. A non-empty
            // list keeps its rows and gets a toast.
            if (users == null || users.size() == 0) {
                loadFailLayout.setVisibility(View.VISIBLE);
                loadFailBtn.setVisibility(View.VISIBLE);
                loadFailImage.setImageResource(R.drawable.data_tip_2);
                loadFailText.setText("未连接到网络");
                loadFailBtn.setText("刷新重试");
            } else {
                AppUtils.showToast("未连接到网络，请检查网络重试");
            }
        } else {
            // Returns before setting loading, so a call made while a request is in flight is
            // dropped, not queued.
            if (userId == -1 || loading)
                return;
            loading = true;

            if (flag) {
                refreshLayout.setRefreshing(true);
                page = 1;
                loader.loadFriendsFuns(MUrl.getFriendsFunsListUrl(type, userId, page, 20),
                        new FriendsFunsCallback(true, 0));
            } else {
                if (loadFailed) {
                    // A failed first page is retried with the spinner and scrolled back to the
                    // top.
                    if (page == 1) {
                        refreshLayout.setRefreshing(true);
                        loader.loadFriendsFuns(MUrl.getFriendsFunsListUrl(type, userId, page, 20),
                                new FriendsFunsCallback(true, 0));
                    } else {
                        // Example: with 40 users shown and page 3 failed, the retry asks for page
                        // 3 again and, on success, selects position 37, so the view stays near the
                        // old end.
                        loader.loadFriendsFuns(MUrl.getFriendsFunsListUrl(type, userId, page, 20),
                                new FriendsFunsCallback(true, users.size() - 3));
                    }
                } else if (showFooter) {
                    // page is raised before the request. If the request fails, page stays raised,
                    // and the retry branch asks for this same page.
                    page++;
                    loader.loadFriendsFuns(MUrl.getFriendsFunsListUrl(type, userId, page, 20),
                            new FriendsFunsCallback(true, -1));
                } else if (isRefresh) {
                    refreshLayout.setRefreshing(true);
                    page = 1;
                    loader.loadFriendsFuns(MUrl.getFriendsFunsListUrl(type, userId, page, 20),
                            new FriendsFunsCallback(true, 0));
                }
            }
        }
    }

    /**
     * offset -1 leaves the scroll position alone. Any other offset is selected after the update if
     * it is within the list size.
     */
    class FriendsFunsCallback implements UserApi.LoadCallback {
        boolean refresh = false;
        int offset;

        public FriendsFunsCallback(boolean refresh, int offset) {
            this.refresh = refresh;
            this.offset = offset;
        }

        @Override
        public void dataBack(FriendsFuns data) {
            // Cleared before any outcome is handled, so success and failure both free the next
            // request.
            loading = false;
            refreshLayout.setRefreshing(false);
            FriendsFunsActivity.this.data = data;
            if (data != null && data.users != null) {
                loadFailed = false;
                // An empty first page sets hasMore to false, so scrolling to the end will not
                // request more.
                if (page == 1 && data.users.size() == 0) {
                    if (from == 1) {
                        if (type == FRIENDS) {
                            loadFailText.setText("还没有好友，快去首页关注吧");
                        } else {
                            loadFailText.setText("你还没有粉丝呦~");
                        }
                    } else {
                        if (type == FRIENDS) {
                            loadFailText.setText("他/她还没有好友");
                        } else {
                            loadFailText.setText("他/她还没有粉丝");
                        }
                    }
                    loadFailLayout.setVisibility(View.VISIBLE);
                    loadFailBtn.setVisibility(View.GONE);
                    users.clear();
                    totalCount = data.total_count;
                    hasMore = false;
                    adapter.notifyDataSetChanged();

                    loadFailImage.setImageResource(R.drawable.data_tip_1);
                } else {
                    loadFailLayout.setVisibility(View.GONE);
                    // Page 1 replaces the list. Later pages are appended to it.
                    if (page == 1) {
                        users.clear();
                        users.addAll(data.users);
                        totalCount = FriendsFunsActivity.this.data.total_count;
                        adapter.notifyDataSetChanged();
                    } else {
                        users.addAll(data.users);
                    }
                    // hasMore turns false once the list reaches or passes the total, or a later
                    // page comes back empty. With a total of 45, pages of 20, 20 and 5 bring the
                    // list to 45 and stop further loads. A totalCount of 0 leaves hasMore as it was.
                    if (totalCount != 0)
                        hasMore = users.size() < totalCount;
                    if (page > 1 && data.users.size() == 0)
                        hasMore = false;
                    // Every callback built in loadData has refresh true, so appended pages are
                    // shown through this notify.
                    if (this.refresh && adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (offset != -1) {
                        // Example: offset 37 with 45 users selects row 37. The check skips the
                        // selection when the offset is greater than the list size.
                        if (offset <= users.size()) {
                            listView.setSelection(offset);
                        }
                    }
                }
            } else {
                // A null response or a null user list counts as failure. On page 1 the whole list
                // is cleared and the full-screen retry view is shown. On later pages the loaded
                // rows stay and the footer offers the retry.
                loadFailed = true;
                if (page == 1) {
                    users.clear();
                    loadFailLayout.setVisibility(View.VISIBLE);
                    loadFailBtn.setVisibility(View.VISIBLE);
                    loadFailImage.setImageResource(R.drawable.data_tip_2);
                    loadFailText.setText("数据请求失败");
                    loadFailBtn.setText("刷新重试");
                    adapter.notifyDataSetChanged();
                } else {
                    loadFailLayout.setVisibility(View.GONE);
                    // The footer row is found by its "footview" tag. Its spinner is hidden and its
                    // text becomes a clickable retry handled by RetryClickListener.
                    View footView = listView.findViewWithTag("footview");
                    footView.setVisibility(View.VISIBLE);
                    TextView tipTv = (TextView) footView.findViewById(R.id.footer_tip_tv);
                    footView.findViewById(R.id.footer_bar).setVisibility(View.GONE);
                    tipTv.setText("网络异常,点击重试!");
                    tipTv.setClickable(true);
                    tipTv.setOnClickListener(new RetryClickListener(this, tipTv, footView));
                }
            }
        }
    }

    class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // This is the adapter position of the last visible row. Example: first visible 12 with
            // 9 rows visible gives 20.
            lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // This fires only when the last visible position equals users.size(), which is the
            // position just past the last user. The scroll state must be idle or a fling rather
            // than a finger drag, and the list must not be empty.
            if (lastVisibleItem == users.size()
                    && scrollState != SCROLL_STATE_TOUCH_SCROLL && users.size() > 0) {
                View footView = listView.findViewWithTag("footview");
                footView.setVisibility(View.VISIBLE);
                if (hasMore) {
                    footView.findViewById(R.id.footer_bar).setVisibility(View.VISIBLE);
                    // Calling with showFooter true fetches the next page. If the last load failed,
                    // it retries the same page instead.
                    loadData(false, true, false);
                } else {
                    footView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_fail_btn:
                // loadFailed is forced to true so that loadData(false, false, false) takes the
                // retry branch. Without it, that call would request nothing.
                loadFailed = true;
                loadFailLayout.setVisibility(View.GONE);
                loadData(false, false, false);
                break;
            case R.id.my_back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 12 is what FindFriendsActivity sets when it closes. It clears
        // OtherCenterActivity.isRefreshFriends and reloads from page 1.
        if (resultCode == 12) {
            OtherCenterActivity.isRefreshFriends = false;
            loadData(true, false, false);
        }
    }
}
