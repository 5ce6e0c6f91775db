/*
 * Shows a paged list of a user's series, either the signed-in user's own or another user's chosen
 * by an id extra, with pull-to-refresh, load-more at the bottom and a full-screen placeholder for
 * empty or failed states. onCreate reads the list type and user id from the intent and wires the
 * views. It then starts the first refresh once layout has happened. Every load goes through
 * loadSeries, which resets or bumps the page counter, asks buildSeriesUrl for the address, and
 * merges the parsed reply into the series list that the adapter reads in place. The loading flag
 * keeps at most one request in flight.
 */
package com.telrivo.android.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.util.Navigator;
import com.sky.manhua.adapter.PeopleSeriesAdapter;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.PeopleSeries;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.StringHttpRequestCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的连载列表
 */
public class LoadUsersSeriesActivity extends BaseActivity implements View.OnClickListener {
    private TextView backBtn;
    private TextView titleTv;
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    PeopleSeriesAdapter adapter;

    /**
     * The 1-based page number of the last page requested. It is reset to 1 on refresh and moved
     * back when a load-more fails.
     */
    int page = 1;
    /**
     * The adapter holds this same list, so it is cleared and filled in place and never replaced,
     * with notifyDataSetChanged called after each change.
     */
    List<PeopleSeries.SeriesEntity> series = new ArrayList<>();
    private int pageSize = 20;
    /**
     * True while a request is out. loadSeries returns at once while it is set, and both callbacks
     * clear it.
     */
    boolean loading;

    RelativeLayout loadFailLayout;
    ImageView loadFailImage;
    TextView loadFailText;
    Button loadFailButton;

    /**
     * Intent extra key that carries the list type, one of the SeriesCreateType values. An absent
     * extra means 0.
     */
    public static final String URL_KEY = "url_key";
    //列表类型：0=我的连载，1=TA的连载
    int listType = 0;
    private int userId;


    /**
     * Values for listType. buildSeriesUrl switches on the same numbers.
     */
    public interface SeriesCreateType {
        /**
         * 我创建的
         */
        int SERIES_CREATE_SELF = 0;
        /**
         * TA创建的
         */
        int SERIES_CREATE_OTHER = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_users_series);
        listType = getIntent().getIntExtra(URL_KEY, 0);
        userId = getIntent().getIntExtra("userId", 0);
        initViews();
        // The listener removes itself on its first call, so the initial load runs once and only
        // after the first layout pass.
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 首次布局完成后加载一次
                refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                refreshLayout.setRefreshing(true);
                loadSeries(true);
            }
        });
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

    /**
     * Starts this screen with the given list type and user id. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context, such as the application context, start it.
     */
    public static void goToCreate(Context context, int type, int userId) {
        Intent intent = new Intent(context, LoadUsersSeriesActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra(URL_KEY, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void initViews() {
        loadFailLayout = (RelativeLayout) findViewById(R.id.load_fail);
        loadFailText = (TextView) findViewById(R.id.load_fail_text);
        loadFailImage = (ImageView) findViewById(R.id.load_fail_image);
        loadFailButton = (Button) findViewById(R.id.load_fail_btn);
        loadFailButton.setOnClickListener(this);
        backBtn = (TextView) findViewById(R.id.my_back_btn);
        backBtn.setTypeface(ApplicationContext.mIconfont);
        backBtn.setOnClickListener(this);
        backBtn.setVisibility(View.VISIBLE);
        titleTv = (TextView) findViewById(R.id.my_title_tv);
        titleTv.setVisibility(View.VISIBLE);
        // A type other than 0 or 1 leaves whatever title text the layout holds.
        if (listType == SeriesCreateType.SERIES_CREATE_SELF) {
            titleTv.setText("我的连载");
        } else if (listType == SeriesCreateType.SERIES_CREATE_OTHER) {
            titleTv.setText("TA的连载");
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullDownView);
        if (AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSeries(true);
            }
        });
        listView = (ListView) findViewById(R.id.attention_lv);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new PeopleSeriesAdapter(this, listView, series);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 滑到底部时加载下一页
                    if (view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                        // Fires only when scrolling stops with the last row visible and the list
                        // is non-empty, so an empty list never asks for page 2.
                        loadSeries(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into series.
                Navigator.openSeriesDetail(LoadUsersSeriesActivity.this, series.get(position).id);
            }
        });
    }

    /**
     * Picks the endpoint for the current page and pageSize. For type 1, a signed-in user whose uid
     * equals userId gets the same URL as type 0. With no user signed in, the other-people URL is
     * always used. Any other type yields an empty string.
     */
    private String buildSeriesUrl() {
        String url = "";
        switch (listType) {
            case 0://我的连载
                url = MUrl.getMySeries(page, pageSize);
                break;
            case 1://TA的连载
                if (ApplicationContext.user == null || ApplicationContext.user.getUid() != userId) {
                    url = MUrl.getOtherPeopleSeries(page, pageSize, userId);
                } else {
                    url = MUrl.getMySeries(page, pageSize);
                }
                break;
        }
        return url;
    }

    boolean refreshing;

    /**
     * When refresh is true it loads page 1 and replaces the list. When false it loads the next
     * page and appends to it.
     */
    final void loadSeries(final boolean refresh) {
        // A refresh that arrives while a request runs is dropped, but its spinner is stopped so it
        // does not keep spinning.
        if (loading) {
            if (refresh) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        // Without a network nothing is requested and the page counter is left as it is. The full
        // placeholder shows only when nothing is on screen yet; otherwise a toast appears.
        if (!AppUtils.isNetworkAvailable(LoadUsersSeriesActivity.this)) {
            refreshLayout.setRefreshing(false);
            if (series == null || series.size() == 0) {
                loadFailLayout.setVisibility(View.VISIBLE);

                loadFailButton.setVisibility(View.VISIBLE);

                loadFailImage.setImageResource(R.drawable.data_tip_2);

                loadFailText.setText("未连接到网络");
                loadFailButton.setText("刷新重试");
            } else {
                AppUtils.showToast("未连接到网络，请检查网络重试");
            }
            return;
        }

        loading = true;
        if (refresh) {
            page = 1;
            refreshLayout.setRefreshing(true);
            refreshing = true;
        } else {
            // Incremented before the request so that buildSeriesUrl sees the new page. For
            // example, from page 3 the request asks for page 4.
            page++;
        }
        HttpUtils.doGet(buildSeriesUrl(), new StringHttpRequestCallback() {
            @Override
            public void onFailure(VolleyError error, String errorInfo) {
                if (errorInfo != null) {
                    AppUtils.showToast(errorInfo);
                }
                if (refresh) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // Undoes the increment so the next scroll retries the same page, for example 4
                    // back to 3.
                    page--;
                }
                loading = false;

                // Same split as the offline case: the placeholder on an empty list, a toast when
                // rows are already shown.
                if (series == null || series.size() == 0) {
                    loadFailLayout.setVisibility(View.VISIBLE);

                    loadFailButton.setVisibility(View.VISIBLE);

                    loadFailImage.setImageResource(R.drawable.loading_fail);

                    loadFailText.setText("加载失败");
                    loadFailButton.setText("刷新重试");
                } else {
                    AppUtils.showToast("加载失败，请刷新重试");
                }
            }

            @Override
            public void onSuccess(String responseInfo) {
                if (refresh) {
                    refreshLayout.setRefreshing(false);
                }
                loading = false;
                PeopleSeries tempSeries = PeopleSeries.build(responseInfo);
                if (refresh) {
                    // Clearing waits for the reply, so the old rows stay visible during a refresh
                    // and remain if it fails.
                    series.clear();
                }
                // A reply that does not parse, or that has no series, adds nothing. After a
                // refresh this leaves the list empty and shows the no-series placeholder.
                if (tempSeries != null && tempSeries.getSeries() != null) {
                    series.addAll(tempSeries.getSeries());
                }
                adapter.notifyDataSetChanged();
                if (series.size() != 0) {
                    loadFailLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    loadFailLayout.setVisibility(View.VISIBLE);

                    loadFailButton.setVisibility(View.VISIBLE);

                    loadFailImage.setImageResource(R.drawable.data_tip_1);

                    loadFailText.setText("暂时还没有连载哦！");
                    loadFailButton.setText("刷新重试");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_back_btn:
                LoadUsersSeriesActivity.this.finish();
                break;
            // Hides the placeholder and reloads from page 1.
            case R.id.load_fail_btn:
                loadFailLayout.setVisibility(View.GONE);
                loadSeries(true);
                break;
        }
    }
}
