/*
 * Shows the articles of one channel as a paged RecyclerView list under a SwipeRefreshLayout; the
 * channel_id and order arguments choose the channel. The root view is inflated once and reused,
 * and each time a view is created onViewCreated reloads page 1. loadData builds the channel url
 * for the current page. The response handler replaces mInfos for page 1 or appends later pages,
 * then passes the list and the channel to the adapter and records whether more pages exist. The
 * adapter follows the fragment's lifecycle through onResume, onPause and onDestroy.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telrivo.callback.ActivityContextProvider;
import com.telrivo.android.R;
import com.sky.manhua.adapter.ArticleAdapter;
import com.sky.manhua.entity.ChannelDetailsEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.MResponseHandler;
import com.sky.manhua.view.EndlessRecyclerOnScrollListener;

import java.util.List;

public class ChannelDetailsFragment extends Fragment implements View.OnClickListener, ActivityContextProvider{

    private View rootView;
    private RecyclerView listView;
    public List<SuperArticle> mInfos;
    ArticleAdapter adapter;

    ChannelDetailsEntity entity;
    private SwipeRefreshLayout refreshLayout;
    RelativeLayout loadFailLayout;
    private Button retryButton;

    /**
     * Overwritten in onCreate from the arguments.
     */
    private int channelId = 4059;
    private String order = "";

    /**
     * 1-based: a refresh sets it to 1, load-more raises it, and a failed load-more lowers it
     * again.
     */
    int page = 1;
    private int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null; a missing channel_id reads as 0 and a missing order as
        // null.
        channelId = getArguments().getInt("channel_id");
        order = getArguments().getString("order");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_channel_details, container, false);
            bindViews(rootView);
        } else {
            // A reused root view is detached from its previous parent before it is returned.
            AppUtils.removeFromParent(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for a reused root view too, so coming back to the fragment refreshes page 1.
        loadData(true);
    }

    private void setupRefresh() {
        if(AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        }else {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        // The spinner starts 30 dp above the top and comes to rest 45 dp down.
        refreshLayout.setProgressViewOffset(false, -AppUtils.dip2px(getActivity(), 30), AppUtils.dip2px(getActivity(), 45));
        refreshLayout.setProgressViewEndTarget(false, AppUtils.dip2px(getActivity(), 45));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    private void bindViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pullDownView);
        setupRefresh();
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.load_fail);
        retryButton = (Button) view.findViewById(R.id.load_fail_btn);
        retryButton.setOnClickListener(this);
        listView = (RecyclerView) view.findViewById(R.id.my_listView);
        // mInfos is still null here; the adapter gets the real list through setInfos after the
        // first answer.
        adapter = new ArticleAdapter(listView, mInfos, this);
        adapter.useFooterView(true);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(scrollListener);
        listView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        adapter.hideChannelTip();
    }

    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadMore(int current_page) {
            loadData(false);
        }
    };

    private void showRefreshing() {
        if (refreshLayout != null) {
            // The start offset is set again before each programmatic refresh, so the spinner
            // appears in the same place.
            refreshLayout.setProgressViewOffset(false, -AppUtils.dip2px(getActivityContext(), 30), AppUtils.dip2px(getActivityContext(), 45));
            refreshLayout.setRefreshing(true);
        }
    }

    final void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void loadData(final boolean refresh) {
        // Without a network, the load-fail layout is shown. Its retry button reloads from page 1,
        // and an answer hides it again.
        if (!AppUtils.isNetworkAvailable(getActivityContext())) {
            hideRefreshing();
            AppUtils.showNoNetToast();
            loadFailLayout.setVisibility(View.VISIBLE);
        } else {
            if (refresh) {
                page = 1;
                showRefreshing();
            } else {
                page++;
                // A load-more shows the footer instead of the spinner.
                adapter.showFooterView();
            }
            HttpUtils.doGet(MUrl.getChannelDetailsUrl(page, pageSize, channelId, order), new MResponseHandler(getActivityContext(), ChannelDetailsEntity.class) {
                @SuppressWarnings("unchecked")
                @Override
                public void finishSuccess(Object object) {
                    loadFailLayout.setVisibility(View.GONE);
                    if (refresh) {
                        hideRefreshing();
                    }
                    entity = (ChannelDetailsEntity) object;
                    if (entity != null) {
                        if (entity.data != null && !entity.data.isEmpty()) {
                            if (refresh) {
                                // Page 1 replaces the list with the entity's own list, and later
                                // pages append to that list.
                                mInfos = entity.data;
                            } else {
                                mInfos.addAll(entity.data);
                            }
                            // Whether more pages exist comes from the server's entity, not from
                            // the page size.
                            adapter.setHasMore(entity.hasMore());
                            adapter.showChannelTip(entity.channel);
                            adapter.setInfos((List<Object>) (Object) mInfos);
                            adapter.notifyDataSetChanged();
                        } else if (!refresh) {
                            adapter.setHasMore(false);
                        }
                    }
                }

                @Override
                public void finishFailure(boolean isPaserError, int code, String content, Throwable error) {
                    // A failure always hides the footer, but hides the spinner only for a refresh;
                    // a failed load-more asks for the same page next time.
                    super.finishFailure(isPaserError, code, content, error);
                    adapter.hideFooterView();
                    if (refresh) {
                        hideRefreshing();
                    } else {
                        page--;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is released before the fragment's own teardown.
        if (adapter != null) {
            adapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Resume and pause are passed on to the adapter each time the fragment receives them.
            adapter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_fail_btn:
                loadData(true);
                break;
            default:
                break;
        }
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }
}
