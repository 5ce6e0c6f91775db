/*
 * A home-feed fragment that shows articles in a list with pull-to-refresh, paging and live
 * counters. Right after each view is created, handleUpdateLogic runs an AsyncTask through
 * ArticleServiceImpl; later calls fetch newer articles from the network through loadArticles,
 * anchored on the top Article's id. Scrolling to the bottom pages older ones in the same way.
 * Every load ends in finishRefresh, which sends the ids of the shown articles to the server
 * through loadUpdateInfos and writes the returned watched, comment and like values into the
 * Article objects kept in articleMap. A broadcast receiver and the EventBus are registered in
 * onCreate and unregistered in onDestroy; they trigger refreshes or clear the list.
 */
package com.telrivo.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.HomeContentTablayoutActivity;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.my.FindFriendsActivity;
import com.telrivo.android.preference.PreferenceUtil;
import com.telrivo.android.storage.PrefsUtil;
import com.telrivo.callback.HomeUpdateCallback;
import com.telrivo.share.eventbus.FriendsEventBusObj;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.sky.manhua.adapter.CommonArticleAdapter;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.ArticleUpdateInfos;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DingApi;
import com.sky.manhua.util.AnalyticsUtil;
import com.sky.manhua.util.LogUtil;
import com.sky.manhua.util.ThemeUtils;
import com.sky.manhua.view.NewViewPullToRefresh;
import com.sky.manhua.view.mulview.ColorListView;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the list adapter's host (HomeUpdateCallback) and as the pull-to-refresh view's callback,
 * so the adapter and header view call back into onUpdate and getActivityContext.
 */
public class NewHomeFragment extends Fragment implements View.OnClickListener, HomeUpdateCallback,
        NewViewPullToRefresh.UpdateCallback {
    private final String logTag = "HomeFragment";
    List<SuperArticle> superArticles;
    /**
     * Compared to "id" in onScroll; only then is mIdList read to set the forward button icon.
     */
    public String mListType = "";
    /**
     * The list handed to the adapter; refreshes clear and refill it in place, except a full
     * network reload, which replaces it with the result list.
     */
    public List<SuperArticle> mInfos;

    public int mArticleDetailMark;
    private String headImage;
    /**
     * Indexed by firstVisibleItem in onScroll when mListType is "id", so it must hold at least
     * that many entries.
     */
    public ArrayList<Integer> mIdList;

    /**
     * Most recent home-load task, kept so onDetach can cancel it.
     */
    private AsyncTask<?, ?, ?> articleTask;

    public CommonArticleAdapter mHomeAdapter;
    RelativeLayout findFriendLayout;
    public SwipeRefreshLayout mPullToRefresh;
    View updateView;
    View topShadow;
    private ObjectAnimator refreshAnimator;
    ColorListView articleList;
    public LinearLayout mTipLoadingData;
    public ImageButton mTipNetError;
    private View rootView;
    /**
     * Zero means no load has been done for the current user; onResume loads when it is zero, and
     * clearArticle resets it.
     */
    int userId;
    int scrollPosition;
    HomeContentTablayoutActivity tabActivity;
    /**
     * Bound to the looper of the thread that constructs the fragment; used for the 2-second video
     * re-enable in onUpdateAuto.
     */
    Handler handler = new Handler();
    /**
     * Chooses the branch in handleUpdateLogic: false means local home load, true means network
     * load of newer articles.
     */
    private boolean updating = false;

    /**
     * Article id to Article, filled by cacheArticles and read by applyUpdateInfos; only
     * clearArticle and the clear-home broadcast empty it.
     */
    HashMap<Integer, Article> articleMap = new HashMap<Integer, Article>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("qiuqiuqiu", "onCreateView");
        // The inflated view is kept across view recreation so the list and adapter survive; a
        // reused view is first detached from its old parent, since a view can have only one
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_home_article_fragment, null);
            initLists();
            // Deferred 100 ms through updateView's queue; until it runs refreshAnimator is null,
            // and onUpdateAuto depends on it having run.
            updateView.postDelayed(new Runnable() {
                @SuppressLint("NewApi")
                public void run() {
                    setupRefreshAnimation();
                }
            }, 100);
        } else {
            AppUtils.removeFromParent(rootView);
        }
        // Reset on every view creation, so the next handleUpdateLogic runs the local load again.
        updating = false;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ThemeUtils.changeTheme(view, getActivity().getTheme());
    }

    /**
     * When false, onScroll keeps pull-to-refresh disabled even at the top of the list.
     */
    boolean canRefresh = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be a HomeContentTablayoutActivity, or this cast throws.
        tabActivity = (HomeContentTablayoutActivity) getActivity();
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    final void setupRefreshAnimation() {
        LogUtil.i(logTag, "-updateV.getBottom()" + (-updateView.getBottom()));
        // Slides updateView from minus (dHeight less dip2px of 45) to 0. For example, with dHeight
        // 1920 and dip2px returning 135, it starts at -1785.
        refreshAnimator = ObjectAnimator.ofFloat(updateView, "translationY", -(ApplicationContext.dHeight - AppUtils.dip2px(getActivity(), 45.0F)), 0);
        // Matches the 100 ms play-time threshold in UpdateAnimationListener, so that work happens
        // on the final frames.
        refreshAnimator.setDuration(100);
        refreshAnimator.setInterpolator(new AccelerateInterpolator());
        refreshAnimator.addListener(animatorListener);
        refreshAnimator.addUpdateListener(animatorUpdateListener);
    }

    /**
     * First visible position plus visible count, as last set by onScroll; reported to analytics in
     * onDestroy.
     */
    private int watchDeep;

    @Override
    public void onResume() {
        super.onResume();
        // Nothing happens without a logged-in user; the first resume with a user loads the feed
        // once and records the uid, so later resumes only resume the adapter.
        if (ApplicationContext.user != null) {
            if (userId == 0) {
                handleUpdateLogic();
                userId = ApplicationContext.user.getUid();
            }
            mHomeAdapter.onResume();
        }

    }

    @Override
    public void onPause() {
        mHomeAdapter.onPause();
        super.onPause();
    }

    /**
     * Lets the host pause adapter playback outside the fragment lifecycle.
     */
    public void pause() {
        mHomeAdapter.onPause();

    }

    @Override
    public void onStop() {
        mHomeAdapter.onPause();
        super.onStop();
    }

    AsyncTask<Void, Void, List<SuperArticle>> articleLoadTask;
    AsyncTask<Void, Void, List<ArticleUpdateInfos>> updateInfoTask;

    @Override
    public void onDetach() {

        // Only the home-load and new-articles tasks are cancelled here; updateInfoTask is
        // cancelled in onDestroy.
        if (articleTask != null) {
            articleTask.cancel(true);
        }
        if (newArticlesTask != null) {
            newArticlesTask.cancel(true);
        }

        super.onDetach();
    }

    /** 初始化组件 **/
    private void initViews() {
        // Needs rootView to be inflated; reached only through initLists from onCreateView.
        findFriendLayout = (RelativeLayout) rootView.findViewById(R.id.find_friend_layout);
        rootView.findViewById(R.id.find_friend_btn).setOnClickListener(this);
        topShadow = rootView.findViewById(R.id.top_shadow);
        updateView = rootView.findViewById(R.id.update_v);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mTipLoadingData = (LinearLayout) rootView.findViewById(R.id.load_layout_top);
        // Returning true consumes every touch on the loading overlay, so taps do not reach the
        // list beneath it.
        mTipLoadingData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        TextView tipTexttv = (TextView) rootView.findViewById(R.id.title);
        tipTexttv.setText("正在加载漫画...");
        mTipNetError = (ImageButton) rootView.findViewById(R.id.no_data);
        mTipNetError.setOnClickListener(this);
        mPullToRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.pullDownView);
        // The refresh spinner colour follows the current day or night mode.
        if (AppUtils.isNightMode()) {
            mPullToRefresh.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            mPullToRefresh.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        mPullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handleUpdateLogic();
            }
        });
        articleList = (ColorListView) rootView.findViewById(R.id.msg_list);
        articleList.setOnScrollListener(scrollListener);
        mHomeAdapter = new CommonArticleAdapter(articleList, this);
        // The adapter gets a top offset of 0 when AppUtils.canImm() is true, otherwise the status
        // bar height.
        mHomeAdapter.setTopHeight(AppUtils.canImm() ? 0 : AppUtils.getStatusBarHeight(this.getActivity()));
        if (ApplicationContext.mainTabHostActivity != null) {
            mHomeAdapter.setHeartGroup(ApplicationContext.mainTabHostActivity.getViewGroupHeart());
        }
        // The host must also be a BaseFragmentActivity; its computed location is passed to the
        // adapter.
        mHomeAdapter.setAddFriendsEndLocation(((BaseFragmentActivity) getActivity()).computAddFriendsLocatoins());
        mHomeAdapter.setShowAddFriends(false);
        articleList.setAdapter(mHomeAdapter);
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    };

    /** 初始化列表 */
    private void initLists() {
        // Fresh lists must exist before initViews builds the adapter around them.
        mInfos = new ArrayList<SuperArticle>();
        mIdList = new ArrayList<Integer>();
        initViews();
    }

    /**
     * Dispatches on the action. A login cancel clears the feed and resets userId; a theme change
     * re-themes the kept root view; a friend change refreshes; clear-home empties list and map
     * but, unlike clearArticle, keeps userId.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.telrivo.cancel_login")) {
                clearArticle();
            } else if (intent.getAction().equals("action_theme_changed_next")) {
                LogUtil.d("Theme-ccc", "action_theme_changed_next");
                ThemeUtils.changeTheme(rootView, getActivity().getTheme());
            } else if (intent.getAction().equals("com.telrivo.andorid.add_or_delete_friends_success")) {
                handleUpdateLogic();
            } else if (intent.getAction().equals("com.telrivo.android.clear.home")) {
                if (mInfos != null) {
                    mInfos.clear();
                    articleMap.clear();
                    mHomeAdapter.notifyDataSetChanged();
                }
            }

        }
    };

    /** 注册广播接收器 */

    private void registerReceivers() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.android.telrivo.cancel_login");
        mFilter.addAction("com.telrivo.andorid.add_or_delete_friends_success");
        mFilter.addAction("com.telrivo.android.clear.home");
        mFilter.addAction("action_theme_changed_next");
        // A priority of -1000 places this receiver after higher-priority receivers when the
        // broadcast is delivered in order.
        mFilter.setPriority(-1000);
        // Registered on the activity, not the fragment, so the matching unregister in onDestroy
        // must run.
        getActivity().registerReceiver(mReceiver, mFilter);
    }

    @Override
    public void onUpdate() {
        handleUpdateLogic();
        SharedPreferences sp = PreferenceUtil.getSp(getActivity());
        sp.edit().putString("home-0", "-1").commit();
        Intent in = new Intent("com.telrivo.push.notify_tab_number");
        getActivity().sendBroadcast(in);
        if (mHomeAdapter != null) {
            mHomeAdapter.cleanAllRecord();
            mHomeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The spinner is switched on before either branch, and every exception is caught and only
     * printed.
     */
    final void handleUpdateLogic() {
        try {
            mPullToRefresh.setRefreshing(true);
            LogUtil.i("Update-zz", "handUpdateLogic");
            if (!updating) {
                // Cancelling the previous task keeps a stale result from overwriting a newer one.
                if (articleLoadTask != null) {
                    articleLoadTask.cancel(true);
                }
                articleLoadTask = new AsyncTask<Void, Void, List<SuperArticle>>() {

                    @Override
                    protected void onPostExecute(List<SuperArticle> superArticles) {
                        // Runs before cacheArticles, so the update info stored in
                        // ApplicationContext reaches only Articles already cached by earlier
                        // loads.
                        applyUpdateInfos(ApplicationContext.articleUpdateInfos);
                        cacheArticles(superArticles);
                        // Clearing and refilling keeps the same list object that the adapter and
                        // buildIdsParam read.
                        mInfos.clear();
                        if (superArticles != null) {
                            mInfos.addAll(superArticles);
                        }
                        mHomeAdapter.setArticles(mInfos);
                        finishRefresh();
                    }

                    @Override
                    protected List<SuperArticle> doInBackground(Void... params) {
                        return new ArticleServiceImpl(getActivity()).loadHomeArticles();
                    }
                };
                articleLoadTask.execute();
                articleTask = articleLoadTask;
                // Set right after execute, so any further call takes the network branch even while
                // this task is still running.
                updating = true;
            } else {
                // Clears the home tab badge and then anchors the request on the first Article in
                // the adapter. A non-Article item 0 followed by an Article 500 with no comment
                // gives loadArticles("after", 500).
                try {
                    if (ApplicationContext.mainTabHostActivity != null) {
                        PreferenceUtil.clearTabItem("home", getActivity());
                        ApplicationContext.mainTabHostActivity.updatePushNumber();
                    }
                    int topId = 0;
                    Object o = null;
                    if (mHomeAdapter != null) {
                        int count = mHomeAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            Object item = mHomeAdapter.getItem(i);
                            if (item instanceof Article) {
                                o = item;
                                break;
                            }
                        }
                    }
                    if (o != null) {
                        Article a = (Article) o;
                        // When the Article carries a comment, the comment's article_id is used
                        // instead of the item's own id.
                        topId = a.getComment() != null ? a.getComment().article_id : a.getId();
                    }
                    if (o != null) {
                        loadArticles("after", topId);
                    } else {
                        // With no Article in the adapter, an empty lastTime and id 0 request a
                        // full reload.
                        loadArticles("", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前显示的主题
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme goes on the activity in onCreate, before onCreateView inflates with it.
        FragmentActivity ac = getActivity();
        if (ac != null) {
            if (AppUtils.isNightMode()) {
                ac.setTheme(R.style.NightTheme);
            } else {
                ac.setTheme(R.style.DayTheme);
            }
        }
        final Bundle b = getArguments();
        if (b != null) {
            headImage = b.getString("headImage");
        }
        // Paired with the unregister calls in onDestroy.
        registerReceivers();
        EventBus.getDefault().register(this);

    }

    @SuppressLint("NewApi")
    public void onUpdateAuto(boolean fromClick) {
        // Video is stopped and kept off for 2 seconds while the list jumps.
        mHomeAdapter.stopVideo();
        mHomeAdapter.setVideoEnable(false);
        handler.postDelayed(new Runnable() {
            public void run() {
                mHomeAdapter.setVideoEnable(true);
            }
        }, 2000);
        // From a click the refresh is left to UpdateAnimationListener, armed with setUpdate(true).
        // Otherwise a scrolled list only animates back to the top without refreshing, and a list
        // already at the top refreshes at once.
        if (fromClick) {
            if (!mPullToRefresh.isRefreshing()) {
                animatorUpdateListener.setUpdate(true);
                refreshAnimator.start();
            }
        } else {
            if (articleList.getFirstVisiblePosition() > 0) {
                if (!mPullToRefresh.isRefreshing()) {
                    refreshAnimator.start();
                }
            } else {
                articleList.setSelection(0);
                mPullToRefresh.setRefreshing(true);
                handleUpdateLogic();
            }
        }
    }

    /**
     * Every completed load, including the no-network path, goes through here, so each one also
     * starts an update-info fetch.
     */
    final void finishRefresh() {
        mPullToRefresh.setRefreshing(false);

        requesting = false;
        // Expects a view tagged "footview" inside the list.
        articleList.findViewWithTag("footview").setVisibility(View.GONE);
        loadUpdateInfos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.find_friend_btn:
            startActivity(new Intent(getActivity(), FindFriendsActivity.class));
            break;
        }
    }

    /**
     * Allows one network article request at a time; only finishRefresh clears it.
     */
    private boolean requesting = false;

    public void loadArticles(final String lastTime, int articleId) {
        // An id of -1 returns at once and leaves the spinner and requesting unchanged.
        if (articleId == -1) {
            return;
        }
        // Without a network the refresh is ended after 100 ms, so the spinner still stops.
        if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) { // 当前网络不可用
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finishRefresh();
                }
            }, 100);
            return;
        }
        if (!requesting) {
            requesting = true;
            String upause = MUrl.getArticlesUrl(lastTime, articleId);
            // Kept in newArticlesTask so onDetach can cancel it.
            newArticlesTask = new DingApi().loadNewArticlesWithMate(upause, new ResultHandler(this, lastTime, articleId) {
                @Override
                protected void onSuccess(final MateResult mr) {
                    // Cached before insertion so that the following loadUpdateInfos can find them
                    // in articleMap.
                    cacheArticles(mr.results);
                    ApplicationContext.articleListLoaded = true;
                    // A lastTime of "before" appends the new Articles at the end in order. Another
                    // non-empty lastTime inserts them at index 0, walking the results backwards.
                    // Results [a, b, c] therefore end up as a, b, c ahead of the old entries.
                    // Non-Article results are not added.
                    if (!lastTime.isEmpty()) {
                        if ("before".equals(lastTime)) {
                            for (Object o : mr.results) {
                                if (o instanceof Article) {
                                    mInfos.add((Article) o);
                                }
                            }
                        } else {
                            for (int i = mr.results.size() - 1; i >= 0; i--) {
                                Object o = mr.results.get(i);
                                if (o instanceof Article) {
                                    mInfos.add(0, (Article) o);
                                }
                            }
                        }
                        if (mHomeAdapter != null) {
                            mHomeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A full reload keeps every result, including non-Articles. Fewer than 20,
                        // for example 12, calls setOver(null); 20 or more hides the footer.
                        mInfos = mr.results;
                        if (mInfos.size() < 20) {
                            mHomeAdapter.setOver(null);
                        } else {
                            mHomeAdapter.hideFootView();
                        }
                        mHomeAdapter.setArticles(mInfos);
                    }
                    finishRefresh();
                }

            });
        }
    }

    @Override
    public Activity getActivityContext() {
        return this.getActivity();
    }

    public CommonArticleAdapter getHomeAdapter() {
        return mHomeAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the update-info fetch, saves the current list as home history, then reports how
        // far the list was read.
        if (updateInfoTask != null) {
            updateInfoTask.cancel(true);
        }
        PrefsUtil.storeHomeHistory(getActivity(), mInfos);
        this.getActivity().unregisterReceiver(mReceiver);
        AnalyticsUtil.onWatchHomeTabDetailDeep("好友页面", watchDeep);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for FriendsEventBusObj posts; only ADD_FRIEND refreshes, and a null event
     * or type is ignored.
     */
    public void onEvent(FriendsEventBusObj event) {
        if (event != null && event.getEventType() != null) {
            switch (event.getEventType()) {
            case ADD_FRIEND:
                handleUpdateLogic();
                break;

            default:
                break;
            }
        }
    }

    /**
     * Builds a listener that hides v at animation end when update is true and shows it otherwise.
     */
    private Animator.AnimatorListener createAnimatorListener(final boolean update, final View v) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (update) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        };
    }

    private UpdateAnimationListener animatorUpdateListener = new UpdateAnimationListener();

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        // Set in onScroll and read when scrolling stops to decide on paging.
        private int lastItem;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            // A fling stops video; touch-scroll and idle do nothing here.
            case SCROLL_STATE_FLING:
                mHomeAdapter.stopVideo();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_IDLE:
                break;
            }
            // Pages older articles when scrolling stops at the end, anchored on the last entry's
            // id; requesting in loadArticles blocks repeats.
            if (scrollState == SCROLL_STATE_IDLE && lastItem >= mHomeAdapter.getCount() - 1 && !mInfos.isEmpty()) {
                loadArticles("before", mInfos.get(mInfos.size() - 1).getId());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // With firstVisibleItem 10 and 5 visible items, lastItem is 13, which reaches
            // getCount() - 1 once the adapter holds 14 items.
            lastItem = firstVisibleItem + visibleItemCount - 2;
            scrollPosition = firstVisibleItem;
            watchDeep = scrollPosition + visibleItemCount;
            if (totalItemCount > 0) {
                if (firstVisibleItem == 0) {// 滑动到第一条
                    if (canRefresh) {
                        if (view.getChildCount() > 0) {
                            // Refresh is allowed only while the first row's top is above -5 px; a
                            // top of -3 enables it, and -8 disables it.
                            mPullToRefresh.setEnabled(view.getChildAt(0).getTop() > -5);
                        }
                    } else {
                        mPullToRefresh.setEnabled(false);
                    }
                } else {
                    mPullToRefresh.setEnabled(false);
                }
            }
            // Past position 3 the shadow is shown and the download layout hidden. Position 2 shows
            // the layout only when the third item is an Article without a gif. Positions 0, 1 and
            // 3 hide the shadow and show the layout.
            if (firstVisibleItem > 3) {
                if (ApplicationContext.mainTabHostActivity != null) {
                    if (mListType.equals("id")) {
                        ApplicationContext.mainTabHostActivity.updateForwardBtnIcon("#" + mIdList.get(firstVisibleItem) + "#", "");
                    }
                    if (PreferenceUtil.get("isNewDownload", Boolean.class, getActivity(), false)) {
                        ApplicationContext.mainTabHostActivity.showOrHideComicsDownLayout(false);
                    }
                }
                if (!topShadow.isShown()) {
                    topShadow.setVisibility(View.VISIBLE);
                }
            } else if (firstVisibleItem == 2) {
                if (mHomeAdapter.getCount() > 2) {
                    Object articleObj = mHomeAdapter.getItem(2);
                    if (articleObj != null && articleObj instanceof Article && ((Article) articleObj).getGif() == null) {
                        if (ApplicationContext.mainTabHostActivity != null) {
                            if (PreferenceUtil.get("isNewDownload", Boolean.class, getActivity(), false)) {
                                ApplicationContext.mainTabHostActivity.showOrHideComicsDownLayout(true);
                            }
                        }
                    }
                }
                mHomeAdapter.stopVideo();
            } else {
                if (mHomeAdapter != null) {
                    mHomeAdapter.stopVideo();
                }
                topShadow.setVisibility(View.GONE);
                if (ApplicationContext.mainTabHostActivity != null) {
                    if (PreferenceUtil.get("isNewDownload", Boolean.class, getActivity(), false)) {
                        ApplicationContext.mainTabHostActivity.showOrHideComicsDownLayout(true);
                    }
                }
            }
        }
    };

    public BroadcastReceiver getReceiver() {
        return mReceiver;
    }

    /**
     * Drives the click-started refresh on the final frames of refreshAnimator.
     */
    private class UpdateAnimationListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * One-shot flag: set by setUpdate(true) and cleared after the first refresh it starts.
         */
        private boolean autoUpdate;

        public void setUpdate(boolean update) {
            autoUpdate = update;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (animation != null) {
                // Frames are ignored while a refresh is running; handleUpdateLogic turns the
                // spinner on, so later frames of the same run do nothing.
                if (articleList != null && mPullToRefresh != null && !mPullToRefresh.isRefreshing()) {
                    // At 100 ms or more, the full duration, the list jumps to the top.
                    if (animation.getCurrentPlayTime() >= 100) {
                        articleList.setSelection(0);
                        if (autoUpdate) {
                            mPullToRefresh.setRefreshing(true);
                            handleUpdateLogic();
                            autoUpdate = false;
                        }
                    }
                }
            }
        }

    }

    /**
     * Cancels any earlier fetch so that only the newest result is applied.
     */
    private void loadUpdateInfos() {
        if (updateInfoTask != null) {
            updateInfoTask.cancel(true);
        }
        updateInfoTask = new AsyncTask<Void, Void, List<ArticleUpdateInfos>>() {

            @Override
            protected void onPostExecute(List<ArticleUpdateInfos> result) {
                applyUpdateInfos(result);
                mHomeAdapter.notifyDataSetChanged();
            }

            @Override
            protected List<ArticleUpdateInfos> doInBackground(Void... params) {
                try {
                    String response = fetchUpdateExistence();
                    // An empty body or any exception yields null, which applyUpdateInfos ignores,
                    // but the adapter is still notified.
                    if (!TextUtils.isEmpty(response)) {
                        // The body is parsed by Jackson as a JSON array of ArticleUpdateInfos.
                        ArticleUpdateInfos[] updateInfos = new ObjectMapper().readValue(response, ArticleUpdateInfos[].class);
                        LogUtil.i("Update-upd", "updateResponse:" + response);
                        LogUtil.i("Update-upd", "updateInfos:" + (updateInfos == null ? null : updateInfos.length));
                        return Arrays.asList(updateInfos);
                    }
                } catch (Exception e) {
                    LogUtil.i("Update-upd", "exception:" + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        };
        updateInfoTask.execute();
    }

    /**
     * Makes a blocking OkHttp call, so it must run off the main thread, as it does from
     * doInBackground.
     */
    final String fetchUpdateExistence() throws Exception {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().addHeader(Constant.xVersion, Constant.versionName).url(MUrl.getUpdateHomeExitsArticleUrl(buildIdsParam())).build();
        Response response = client.newCall(request).execute();
        // A non-success status closes the body and throws; the caller logs the exception and
        // returns null.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new Exception("Unexpected code " + response);
        }

        String updateNumberStr = response.body().string();
        LogUtil.i("DebugHome", updateNumberStr);
        return updateNumberStr;
    }

    /**
     * Joins the Article ids with commas and drops the trailing one, so ids 7 and 9 give "7,9". A
     * null mInfos gives null, and a list with no Articles gives "".
     */
    private String buildIdsParam() {
        String ids = null;
        if (mInfos != null) {
            StringBuilder builder = new StringBuilder();
            for (SuperArticle article : mInfos) {
                if (article instanceof Article) {
                    builder.append(((Article) article).getId() + ",");
                }
            }
            if (builder.length() > 0) {
                builder.delete(builder.length() - 1, builder.length());
            }
            ids = builder.toString();
            LogUtil.i("DebugHome", "" + ids);
        }
        return ids;
    }

    final void applyUpdateInfos(List<ArticleUpdateInfos> updateInfos) {
        if (updateInfos != null) {
            for (ArticleUpdateInfos articleLatestInfo : updateInfos) {
                Article target = articleMap.get(articleLatestInfo.id);
                if (target != null) {
                    // watched true becomes 1 and false becomes -1; ids missing from articleMap are
                    // skipped.
                    target.setWatched(articleLatestInfo.watched ? 1 : -1);
                    target.setCommentCount(articleLatestInfo.public_comment_count);
                    target.setLikeCount(articleLatestInfo.pos);
                }
            }
        }
    }

    private AsyncTask<?, ?, ?> newArticlesTask;

    final void cacheArticles(List<SuperArticle> articles) {
        if (articles != null) {
            for (SuperArticle superArticle : articles) {
                if (superArticle instanceof Article) {
                    Article article = (Article) superArticle;
                    // Keyed by id, so a later Article with the same id replaces the earlier one.
                    articleMap.put(article.getId(), article);
                }
            }
        }
    }

    public void clearArticle() {
        if (mInfos != null) {
            mInfos.clear();
            articleMap.clear();
            if (mHomeAdapter != null) {
                mHomeAdapter.notifyDataSetChanged();
            }
        }
        // Resetting userId makes the next onResume with a user load the feed again.
        userId = 0;
    }
}
