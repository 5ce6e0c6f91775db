/*
 * Lists the signed-in user's items for one state, taken from the arguments, in a vertical list
 * with pull-to-refresh and load-more paging. loadRank is the single entry point: the first layout
 * pass, pull-to-refresh, the retry button, the scroll listener and a friends-changed broadcast all
 * call it. It updates pageNum, hasMore, loading and dataLoaded before and after each request.
 * Parsed items go into articles, a list shared with the ArticleAdapter and redrawn on notify.
 * Pause and resume reach the adapter both from the lifecycle and from the host through
 * PausableFragment, with selected gating onResume.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivo.callback.ActivityContextProvider;
import com.telrivo.listener.PausableFragment;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.sky.manhua.adapter.ArticleAdapter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.view.EndlessRecyclerOnScrollListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MyGodProductionFragment extends Fragment implements View.OnClickListener, ActivityContextProvider, PausableFragment {

    private static final String TAG = "MyGodProductionFragment";
    private View rootView;
    private RecyclerView recyclerView;
    private int page;
    private String state;//作品状态。
    boolean loading;//是否正在加载数据。
    boolean hasMore;//是否还有更多数据。
    List<SuperArticle> articles;//神作列表。
    ArticleAdapter adapter;
    /**
     * Set as soon as loadRank gets past its first check, even when there is no network. It limits
     * the layout-pass load (isRefresh true) to at most one run.
     */
    private boolean dataLoaded;
    /**
     * Page of the request in flight or last sent. It is 1 after a refresh and is incremented
     * before each load-more. If that load fails it is decremented again: after pages 1 and 2, a
     * failing load-more goes 3 → 2, so the retry asks for 3 once more.
     */
    int pageNum = 0;
    private int pageSize = 10;//每次请求返回的数据数量。
    RelativeLayout loadFailLayout; //加载失败布局
    ImageView loadFailImage;
    TextView loadFailText;
    Button loadFailButton;
    SwipeRefreshLayout refreshLayout;
    //下拉刷新布局
    private View dividerView;//顶部的分割线。
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 only once the list has reached its end; while more pages remain
            // the broadcast is ignored.
            if ("com.telrivo.andorid.add_or_delete_friends_success".equals(intent.getAction())) {
                if (!hasMore)
                    loadRank(true, false);
            }
        }
    };

    /**
     * The state is stored in the arguments and read back in onCreate, which needs these arguments
     * to be present.
     */
    public static MyGodProductionFragment newInstance(String titleType) {
        Bundle bundle = new Bundle();
        bundle.putString("state", titleType);
        MyGodProductionFragment fragment = new MyGodProductionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once. Later calls detach the kept tree from its previous parent before
        // returning it, because a view can have only one parent.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.new_my_production, null);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView, so initViews always sees a non-null list.
        articles = new ArrayList<SuperArticle>();
        Bundle args = getArguments();
        state = args.getString("state", "");
        // Registered with the activity here and unregistered in onDestroy, so the two calls must
        // stay paired.
        registerFriendReceiver();
    }

    private void registerFriendReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telrivo.andorid.add_or_delete_friends_success");
        this.getActivity().registerReceiver(this.receiver, intentFilter);
    }

    private void initViews(View view) {
        view.findViewById(R.id.top_layout_shenzuo).setVisibility(View.GONE);
        dividerView = view.findViewById(R.id.my_line);
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.load_fail);
        loadFailImage = (ImageView) view.findViewById(R.id.load_fail_image);
        loadFailText = (TextView) view.findViewById(R.id.load_fail_text);
        loadFailButton = (Button) view.findViewById(R.id.load_fail_btn);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pullDownView);
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_rank_list);
        loadFailButton.setOnClickListener(this);
        dividerView.setVisibility(View.VISIBLE);
        if (AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRank(true, false);
            }
        });
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        // The adapter is given the same articles list that loadRank clears and fills.
        adapter = new ArticleAdapter(recyclerView, articles, this);
        adapter.setTopHeight(AppUtils.canImm() ? 0.0F : AppUtils.getStatusBarHeight(getActivity()));
        adapter.useFooterView(true);
        recyclerView.setAdapter(adapter);
        if (articles != null) {
            adapter.setInfos(articles);
        }
        // Applies the offset and loads the first page once, on the first layout pass after the
        // fragment is added: setting it resets the spinner and requests a new layout, so it is not
        // reapplied on later passes. isAdded guards dip2px, which needs getActivity(). A 120px
        // circle at density 3 gives start 30px and end 120 + 60 = 180px.
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (isAdded()) {
                    refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    refreshLayout.setProgressViewOffset(false, refreshLayout.getProgressCircleDiameter() / 4,
                            refreshLayout.getProgressCircleDiameter() + AppUtils.dip2px(getActivity(), 20));
                    loadRank(true, true);
                }
            }
        });
        Log.i(TAG, "hello " + getRequestUrl());
    }

    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadMore() {
            loadRank(false, false);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only while the host marks this fragment as selected through setIsSelect; onPause
        // always pauses.
        if (adapter != null && selected) {
            adapter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (adapter != null) {
            adapter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
        super.onDestroy();
        this.getActivity().unregisterReceiver(this.receiver);
    }

    boolean selected = true;

    @Override
    public void setIsSelect(boolean isSelected) {
        this.selected = isSelected;
    }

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

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    /**
     * refresh true restarts at page 1 and re-enables paging. isRefresh true marks the one-time
     * first load, which is skipped once any load has run.
     */
    public void loadRank(boolean refresh, boolean isRefresh) {
        loadFailLayout.setVisibility(View.GONE);
        if (isRefresh && dataLoaded) {
            return;
        }
        dataLoaded = true;
        // Without a network no request is sent and the list keeps its contents. The placeholder,
        // with its retry button, appears only when the list is empty.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            refreshLayout.setRefreshing(false);
            adapter.hideFooterView();
            if (articles == null || articles.size() == 0) {
                loadFailLayout.setVisibility(View.VISIBLE);
                loadFailButton.setVisibility(View.VISIBLE);
                loadFailImage.setImageResource(R.drawable.data_tip_2);
                loadFailText.setText("未连接到网络");
                loadFailButton.setText("刷新重试");
            } else {
                AppUtils.showToast("未连接到网络，请检查网络重试");
            }
        } else {
            // A refresh turns the spinner on and resets hasMore before the guard below, so it gets
            // past an exhausted list but not past a request already running.
            if (refresh) {
                refreshLayout.setRefreshing(true);
                hasMore = true;
            }
            if (loading || !hasMore) {
                Logger.i(TAG, "isLoading ..... + !hasMore");
                return;
            }
            // pageNum moves only after the guard, so a dropped call does not skip a page.
            if (refresh) {
                pageNum = 1;
            } else {
                pageNum++;
            }
            Logger.i(TAG, "pageNum = " + pageNum);
            loading = true;
            HttpUtils.doGet(getRequestUrl(), new HttpUtils.HttpGetHandler() {

                @Override
                public void onResponse(Object data) {
                    super.onResponse(data);
                    refreshLayout.setRefreshing(false);
                    if (isAdded()) {
                        loading = false;
                        dataLoaded = true;
                        loadFailLayout.setVisibility(View.GONE);

                        JSONObject json = (JSONObject) data;
                        JSONArray row = json.optJSONArray("rows");
                        int length = row == null ? 0 : row.length();
                        // pageNum 1 means this response answers a refresh, so the old items are
                        // removed just before the new ones are added.
                        if (pageNum == 1) {
                            articles.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (length != 0) {
                            hasMore = true;
                            for (int i = 0; i < length; i++) {
                                // Each row is turned back into a JSON string and parsed as an
                                // Article.
                                SuperArticle info = UserApi.parseObject(row.optJSONObject(i).toString(), Article.class);
                                articles.add(info);
                            }
                            adapter.notifyDataSetChanged();
                            recyclerView.smoothScrollBy(0, 10);
                        } else {
                            // An empty page stops paging and hides the footer. An empty list shows
                            // the placeholder without its button; otherwise a toast is shown.
                            hasMore = false;
                            adapter.hideFooterView();
                            if (articles == null || articles.size() == 0) {
                                loadFailLayout.setVisibility(View.VISIBLE);
                                loadFailButton.setVisibility(View.GONE);
                                loadFailImage.setImageResource(R.drawable.data_tip_2);
                                loadFailText.setText("暂无内容");
                            } else {
                                AppUtils.showToast("没有更多内容");
                            }
                        }
                        Logger.i(TAG, "page = " + page);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    refreshLayout.setRefreshing(false);
                    adapter.hideFooterView();
                    if (isAdded()) {
                        loading = false;
                        // Undoes the increment of a failed load-more so the same page is asked for
                        // next time; page 1 is never lowered.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        if (articles == null || articles.size() == 0) {
                            loadFailLayout.setVisibility(View.VISIBLE);
                            loadFailButton.setVisibility(View.GONE);
                            loadFailImage.setImageResource(R.drawable.data_tip_1);
                            loadFailText.setText("笨蛋服务器开小差啦~");
                        } else {
                            AppUtils.showToast("笨蛋服务器开小差啦~");
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取请求连接
     */
    private String getRequestUrl() {
        // Without a signed-in user the URL is empty.
        return ApplicationContext.user != null ? MUrl.getMyProductionAndMyZanUrl(0, ApplicationContext.user.getUid(), pageNum, pageSize, state) : "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry hides the placeholder and reloads from page 1.
            case R.id.load_fail_btn://加载失败布局点击
                loadFailLayout.setVisibility(View.GONE);
                loadRank(true, false);
                break;
        }
    }
}
