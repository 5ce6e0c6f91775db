/*
 * Shows one article, or on series pages a scrolling run of articles, in a ListView with
 * pull-to-refresh. loadArticles is the single entry point for every request: it returns early
 * while a load is flagged or the device is offline, cancels any earlier task, builds a URL for the
 * direction, and hands it to UserApi with a SingleArticleLoadCallback. On a normal page each
 * request asks for the intent's article id. On series pages with articles loaded, requests page
 * backward from the first Article or forward from the last. Pulling down loads toward the head,
 * and stopping at the bottom of a series list loads toward the foot.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.callback.ActivityContextProvider;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.systembar.SystemBarTint;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.sky.manhua.adapter.CommonArticleAdapter;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class SingleArticleActivity extends BaseActivity implements View.OnClickListener, ActivityContextProvider {
    /**
     * TO_HEAD and TO_FOOT are the directions passed into the URL; NORMAL_PAGE and SERIES_PAGE are
     * the page types read from the intent. TO_FOOT and SERIES_PAGE share the value 1 but are used
     * for different purposes.
     */
    public static final int TO_HEAD = -1;
    public static final int TO_FOOT = 1;
    public static final int NORMAL_PAGE = 0;
    public static final int SERIES_PAGE = 1;
    TextView titleView;
    SwipeRefreshLayout refreshLayout;
    private View loadFailView;
    boolean canLoadMore = true;
    boolean refreshing = false;
    /**
     * Number of articles requested per series page.
     */
    int pageSize = 10;


    ListView articleList;
    CommonArticleAdapter adapter;

    private SystemBarTint statusBarHelper;

    /**
     * Any broadcast of a successful friend add or delete closes this screen.
     */
    private BroadcastReceiver friendReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            SingleArticleActivity.this.finish();
        }
    };

    /**
     * Used for requests on normal pages, or before any articles are held; inside buildArticleUrl a
     * local variable of the same name shadows it.
     */
    private int articleId = 0;
    private int seriesId = 0;
    int pageType = NORMAL_PAGE;
    private boolean fromUserSeries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_article);
        statusBarHelper = AppUtils.setSystemBarAppColor(this);
        articleId = getIntent().getIntExtra("articleId", 0);
        seriesId = getIntent().getIntExtra("seriesId", 0);
        pageType = getIntent().getIntExtra("pageType", 0);
        fromUserSeries = getIntent().getBooleanExtra("fromLoadUsersSeriesActivity", false);
        initViews();
        // The first load passes -1, which equals TO_HEAD, so the refresh spinner shows.
        loadArticles(-1);
        registerFriendReceiver();
    }

    private void registerFriendReceiver() {
        IntentFilter friendFilter = new IntentFilter();
        friendFilter.addAction("com.telrivo.andorid.add_or_delete_friends_success");
        registerReceiver(friendReceiver, friendFilter);
    }


    /**
     * Blocks overlapping requests; loadArticles sets it to true when a request starts.
     */
    boolean loading;

    private void initViews() {
        this.findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
        this.findViewById(R.id.my_back_btn).setOnClickListener(this);
        this.findViewById(R.id.my_title_tv).setVisibility(View.VISIBLE);
        this.findViewById(R.id.my_line).setVisibility(View.GONE);
        titleView = (TextView) this.findViewById(R.id.my_title_tv);
        titleView.setText(getIntent().getStringExtra("title"));

        loadFailView = findViewById(R.id.load_fail);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullDownView);
        // The spinner starts above the top edge by the offset dimen and settles at the end-target
        // dimen.
        refreshLayout.setProgressViewOffset(false, -(int) getResources().getDimension(R.dimen.swipe_refresh_view_offset), (int) getResources().getDimension(R.dimen.swipe_refresh_end_target));
        if (AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }

        articleList = (ListView) findViewById(R.id.article_lv);
        adapter = new CommonArticleAdapter(articleList, this);
        // The adapter's top height is the status bar height unless AppUtils.canImm() returns true,
        // in which case it is 0.
        adapter.setTopHeight(AppUtils.canImm() ? 0 : AppUtils.getStatusBarHeight(this));
        articleList.setAdapter(adapter);
        AppUtils.addListviewFooterJuhua(this, articleList);
        articleList.setOnScrollListener(new ArticleScrollListener());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadArticles(TO_HEAD);
            }
        });
    }

    /**
     * @param direction -1 or 1
     */
    final void loadArticles(final int direction) {
        // A request that is already flagged wins; new calls are dropped, not queued.
        if (loading) {
            return;
        }
        // When offline, shows a toast and stops the spinner without setting loading, so a later
        // call can retry.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoNetToast();
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;

        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Only head loads show the pull spinner; foot loads show the list footer instead.
        if (direction == TO_HEAD) {
            refreshLayout.setRefreshing(true);
        }
        loadTask = new UserApi().loadSingleArticle(buildArticleUrl(direction), new SingleArticleLoadCallback(this, direction));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar tint (alpha 0), and portrait restores it (alpha 1).
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            statusBarHelper.setStatusBarAlpha(0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            statusBarHelper.setStatusBarAlpha(1);
        }
    }

    /**
     * buildArticleUrl reads its first and last Article entries as paging anchors.
     */
    List<SuperArticle> articles;


    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();
        }
        MobclickAgent.onResume(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_fail:
                loadArticles(TO_HEAD);
                break;
            case R.id.my_back_btn:
                finish();
                break;
        }
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    /**
     * The adapter and the share API are released before super.onDestroy; the friend receiver is
     * unregistered after it.
     */
    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
        UMShareAPI.get(this).release();
        super.onDestroy();
        if (friendReceiver != null)
            unregisterReceiver(friendReceiver);
    }

    private UserApi.LoadTask loadTask;

    /**
     * @param direction -1 or 1
     */
    private String buildArticleUrl(int direction) {
        // Series pages that hold articles anchor on the first Article for TO_HEAD or the last
        // Article otherwise, skipping other SuperArticle kinds. Example: [X, A12, A15, X] gives 12
        // toward the head and 15 toward the foot. If no Article is found the URL is empty.
        String url;
        int articleId = 0;
        if (articles != null && articles.size() != 0 && pageType != NORMAL_PAGE) {
            if (direction == TO_HEAD) {
                for (int i = 0; i < articles.size(); i++) {
                    SuperArticle superArticle = articles.get(i);
                    if (superArticle instanceof Article) {
                        articleId = ((Article) superArticle).getId();
                        break;
                    }
                }
            } else {
                for (int i = articles.size() - 1; i >= 0; i--) {
                    SuperArticle superArticle = articles.get(i);
                    if (superArticle instanceof Article) {
                        articleId = ((Article) superArticle).getId();
                        break;
                    }
                }
            }
            if (articleId != 0) {
                url = MUrl.getNewSingleArticlrUrl(articleId, direction, pageSize, seriesId, fromUserSeries);
            } else {
                url = "";
            }
        } else {
            url = MUrl.getSingleArticleUrl(this.articleId);
        }
        return url;
    }

    /**
     * Pages forward on a series page when scrolling stops with the last row visible, showing the
     * footer first.
     */
    private class ArticleScrollListener implements AbsListView.OnScrollListener {
        private int lastScrollState;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    //一页一页加载
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && pageType == SERIES_PAGE) {
                        articleList.findViewWithTag("footview").setVisibility(View.VISIBLE);
                        loadArticles(TO_FOOT);
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Releases all video players when the screen is left.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The video player handles back first; the activity closes only when backPress returns
        // false.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to UMShareAPI in addition to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
