/*
 * Shows one ranking or tag article list, chosen by the rank order, url type and id passed in the
 * fragment arguments, with pull-to-refresh and page-by-page loading. Initial rows may come from a
 * parcelled RankingEntity; later pages are requested through DingApi by loadRank, triggered from
 * refresh, the retry button or scrolling onto the footer, and the results return to
 * RankingDataCallback. isLoading, hasMore, page and dataLoaded are shared between these paths and
 * decide whether a request is sent. A broadcast receiver registered in onCreate redraws the list
 * on login or friend changes and is unregistered in onDestroy, while lifecycle and page-state
 * callbacks are passed on to the adapter.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.callback.HomeUpdateCallback;
import com.telrivo.callback.PageStateCallback;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.listener.TouchListener;
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.find.RankingFragmentActivity;
import com.sky.manhua.adapter.CommonArticleAdapter;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.RankingEntity;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DingApi;
import com.sky.manhua.util.AnalyticsUtil;
import com.sky.manhua.util.LogUtil;
import com.sky.manhua.view.AnimationListView;

import java.util.List;

public class RankingFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener,
        HomeUpdateCallback, PageStateCallback {

    private static final String TAG = RankingFragment.class.getSimpleName();

    private View rootView;

    SwipeRefreshLayout refreshLayout;

    AnimationListView listView;

    /**
     * Set true when a request is sent; loadRank sends nothing while it is true.
     */
    boolean isLoading;

    boolean hasMore;

    DingApi.LoadTask loadTask;

    /**
     * Position of the last visible list row as computed in onScroll, counting header rows.
     */
    private int lastVisibleIndex;

    List<SuperArticle> articles;

    private RankingEntity entity;

    CommonArticleAdapter adapter;

    /**
     * True once rows came from the entity or a load was attempted; after that, calls with
     * isSetRefresh true do nothing.
     */
    private boolean dataLoaded;

    /**
     * Left at -1 (or 0 when the arguments lack the key) buildUrl returns an empty URL and loadRank
     * finishes the activity.
     */
    int urlType = -1;

    String urlId;

    TouchListener titleAnimation;

    private RankingFragmentActivity parentActivity;

    RelativeLayout failLayout;

    ImageView failImage;

    TextView failText;

    Button failButton;

    /**
     * 0 before any load; a forced load resets it to 1, otherwise it is incremented before each
     * request.
     */
    int page = 0;

    private int perPage = 10;

    String rankOrder = "";

    private int rankOffset;

    /**
     * Set through setIsSelect; onResume resumes the adapter only while this is true.
     */
    private boolean isSelected = false;

    int sortType = 0;

    /**
     * Redraws the current rows on either action so adapter views can reflect the new login or
     * friend state.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.android.telrivo.cancel_login".equals(action)
                    || "com.telrivo.andorid.add_or_delete_friends_success".equals(action)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Called from onCreate while attached; onDestroy unregisters it if the activity is still
     * reachable.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.telrivo.cancel_login");
        filter.addAction("com.telrivo.andorid.add_or_delete_friends_success");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLight(getActivity().getWindow());
        parentActivity = (RankingFragmentActivity) getActivity();
        try {
            // Any exception while reading the arguments is printed and the defaults above stay in
            // place.
            Bundle b = getArguments();
            if (b != null) {
                rankOrder = b.getString("rank_order");
                entity = b.getParcelable("mEntity");
                urlId = b.getString("urlId");
                urlType = b.getInt("urlType");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerReceivers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; removing it from its old parent lets
        // it be returned again.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_ranking_list, null);
            bindViews(rootView);
        } else {
            AppUtils.removeFromParent(rootView);
        }
        return rootView;
    }

    private void bindViews(View rootView) {
        failLayout = (RelativeLayout) rootView.findViewById(R.id.load_fail);
        failText = (TextView) rootView.findViewById(R.id.load_fail_text);
        failImage = (ImageView) rootView.findViewById(R.id.load_fail_image);
        failButton = (Button) rootView.findViewById(R.id.load_fail_btn);
        failButton.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.pullDownView);
        if (AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        refreshLayout.setOnRefreshListener(new RankRefreshListener(this));
        listView = (AnimationListView) rootView.findViewById(R.id.lv_rank_list);
        listView.setOnScrollListener(this);
        // titleAnimation is read here, so setTitleAnimation must be called before the view is
        // created for it to take effect.
        listView.setAnimation(titleAnimation);
        adapter = new CommonArticleAdapter(listView, this);
        // For these two url types the adapter is told not to show groups.
        if (920712 == urlType || 910106 == urlType)
            adapter.setShouldShowGroup(false);
        adapter.setClass_From(parentActivity.getClassTypeFrom());
        adapter.setClass_From_Detail(parentActivity.getClassFromDetail());
        adapter.setClass_Type(parentActivity.getClassType());
        adapter.setHeartGroup(((RankingFragmentActivity) getActivity()).getViewGroupHeart());
        adapter.setTopHeight(AppUtils.canImm() ? 0 : AppUtils.getStatusBarHeight(getActivity()));
        adapter.setAddFriendsEndLocation(((BaseFragmentActivity) getActivity()).computAddFriendsLocatoins());
        // Runs before setAdapter, which older Android versions require for addHeaderView in
        // setBlockHead.
        try {
            if (getArguments() != null) {
                setBlockHead(getArguments().getBoolean("isBlock"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setAdapter(adapter);
        // Example: page 3 with total_count 3 gives hasMore false, so scrolling to the footer loads
        // nothing.
        if (entity != null) {
            page = entity.page;
            perPage = entity.per_page;
            hasMore = entity.total_count != page;
            articles = entity.data;
        }
        if (articles != null) {
            adapter.setInfos(articles);
            dataLoaded = true;
        }
    }

    @Override
    public void onResume() {
        if (isSelected) {
            adapter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        adapter.onPause();
        super.onPause();
    }

    /**
     * forced restarts from page 1; isSetRefresh true only loads while nothing is loaded yet, while
     * isSetRefresh false always goes on to the checks below.
     */
    public void loadRank(final boolean forced, final boolean isSetRefresh) {
        if (getActivity() == null) {
            return;
        }
        // The spinner is shown only on the first load of an empty list.
        if (!dataLoaded && isSetRefresh && (articles == null || articles.size() == 0) && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        if (!isSetRefresh || !dataLoaded) {
            dataLoaded = true;
            // dataLoaded is already true, so an offline first attempt is not retried by later
            // calls with isSetRefresh true.
            if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
                refreshLayout.setRefreshing(false);
                // An empty list gets the full-page error with its retry button hidden; a list with
                // rows keeps them and gets a toast.
                if (articles == null || articles.size() == 0) {
                    failLayout.setVisibility(View.VISIBLE);
                    failButton.setVisibility(View.GONE);
                    failImage.setImageResource(R.drawable.data_tip_2);
                    failText.setText("未连接到网络，请检查网络重试");
                } else {

                    AppUtils.showToast("未连接到网络，请检查网络重试");
                }
                return;
            }
            // Lets a forced refresh run even after the last page set hasMore to false.
            if (forced) {
                hasMore = true;
            }
            /** 数据加载完，才可以加载更多 */
            if (isLoading || !hasMore) {
                LogUtil.i(TAG, "isLoading ..... + !hasMore");
                return;
            }
            if (forced) {
                page = 1;
            } else {
                page++;
            }
            // Any earlier task is cancelled so only the newest request delivers results.
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            String pageUrl = buildUrl(rankOrder, "" + page, "" + perPage, urlId, sortType);
            // An empty URL means the url type is unknown, and the host activity is closed.
            if (TextUtils.isEmpty(pageUrl)) {
                getActivity().finish();
                return;
            }
            LogUtil.i(TAG, "pageNum = " + page);
            isLoading = true;
            loadTask = new DingApi().loadRankingData(pageUrl, new RankingDataCallback(this));
        }
    }

    /**
     * Only element 0 is tested: the result is its id when it is an Article, otherwise 0, and 0 for
     * an empty list.
     */
    private int getFirstArticleId(List<SuperArticle> list) {
        int articleId = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(0) instanceof Article) {

                articleId = ((Article) list.get(0)).getId();
                break;
            }
        }
        return articleId;
    }

    /**
     * Types 910106 and 920712 build the same ordered URL with sortType, 910220 builds a tag URL
     * without it, and any other type gives "".
     */
    private String buildUrl(String rank_order, String pageNum, String perPage, String id, int sortType) {
        String url = "";
        switch (urlType) {
            case 910106:
                url = MUrl.getRankOrderedUrl(rank_order, pageNum, perPage, id, sortType);
                break;
            case 910220:
                url = MUrl.getArticleFromTag(rank_order, pageNum, perPage, id);
                break;
            case 920712:
                url = MUrl.getRankOrderedUrl(rank_order, pageNum, perPage, id, sortType);
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_fail_btn:
                // Retries only while the button shows the retry label.
                if ("刷新重试".equals(failButton.getText().toString())) {
                    loadRank(true, false);
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (adapter != null) {
            adapter.adapterOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Example: first visible 5 with 4 visible rows gives index 8.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The list holds a footer beyond the adapter's rows. An index at or past getCount()
        // therefore means the footer is on screen once the header views are counted too.
        if (lastVisibleIndex >= adapter.getCount() + listView.getHeaderViewsCount() && scrollState == SCROLL_STATE_IDLE) {
            // The footer is found by its tag; its progress bar is shown and the next page
            // requested only while hasMore is true.
            View footViewBar = listView.findViewWithTag("footview");
            footViewBar.setVisibility(View.VISIBLE);
            if (hasMore) {
                footViewBar.findViewById(R.id.footer_bar).setVisibility(View.VISIBLE);
                loadRank(false, false);
            } else {
                footViewBar.findViewById(R.id.footer_bar).setVisibility(View.GONE);
            }
        }
        if (adapter != null) {
            adapter.adapterOnScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Cancels the pending task so no result arrives after destruction, then sends an analytics
     * event with the last page reached and the rank order.
     */
    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
            adapter.onPause();
        }
        super.onDestroy();
        FragmentActivity a = getActivity();
        if (a != null) {
            a.unregisterReceiver(receiver);
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        AnalyticsUtil.onInterview(page + "", "分类页面-排序方式（" + (rankOrder == null ? "" : rankOrder) + ")");
    }

    @Override
    public void onStop() {
        // Video playback is paused whenever the fragment stops.
        super.onStop();
        if (adapter != null) {
            adapter.pauseVideo();
        }
    }

    /**
     * Page-state callbacks forward pause and resume to the adapter.
     */
    @Override
    public void onNeedPause() {
        if (adapter != null) {
            adapter.onPause();
        }

    }

    @Override
    public void onNeedResume() {
        if (adapter != null) {
            adapter.onResume();
        }
    }

    /**
     * Adds an empty header as tall as the title dimension and moves the refresh spinner 60dp down;
     * nothing happens before listView exists or when isHead is false.
     */
    public void setBlockHead(boolean isHead) {
        if (listView != null && isHead) {
            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) getActivity().getResources().getDimension(R.dimen.height_title_rankingactivity)));
            listView.addHeaderView(textView);
            refreshLayout.setProgressViewOffset(false, 0, AppUtils.dip2px(getActivity(), 60));
        }
    }

    public void setTitleAnimation(TouchListener titleAnimation) {
        this.titleAnimation = titleAnimation;
    }

    @Override
    public void setIsSelect(boolean isSelect) {
        this.isSelected = isSelect;
    }
}
