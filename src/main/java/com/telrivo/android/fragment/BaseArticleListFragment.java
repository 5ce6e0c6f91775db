/*
 * Base for fragments that show a paged article list in a RecyclerView under a SwipeRefreshLayout.
 * A subclass supplies the url for each page and may supply its own content view. The root view is
 * built once and kept, so a recreated view is detached from its old parent and rebound, not
 * reloaded. loadData keeps one request in flight through the loading flag and sets or advances
 * page. Its callback replaces or appends articles and decides whether more pages exist.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrivo.callback.ActivityContextProvider;
import com.telrivo.android.R;
import com.sky.manhua.adapter.ArticleAdapter;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.view.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseArticleListFragment extends Fragment implements ActivityContextProvider {

    protected View rootView;
    @Bind(R.id.listView)
    RecyclerView lvBase;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    protected boolean hasMore = true;

    protected ArticleAdapter adapter;
    protected List<SuperArticle> articles;
    protected int page;
    protected int pageSize = 10;
    protected boolean loading;
    protected UserApi msgLoader;
    protected UserApi.LoadTask task;


    /**
     * Called with a 1-based page and the page size.
     */
    protected abstract String buildUrl(int pager, int pageSize);
    protected abstract View createContentView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null) {
            // A null content view falls back to the default layout, which must contain both bound
            // ids.
            rootView = createContentView();
            if(rootView == null) {
                rootView = View.inflate(getActivity(), R.layout.fragment_base_article_list_layout, null);
            }
            ButterKnife.bind(this, rootView);
            setupList();
            loadData(true);
        }else {
            AppUtils.removeFromParent(rootView);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    protected void setupList() {
        msgLoader = new UserApi();
        articles = new ArrayList<>();
        adapter = new ArticleAdapter(lvBase, articles, this);
        // Top padding is zero when AppUtils.canImm() holds; otherwise it is the status bar height.
        float topHeight = AppUtils.canImm() ? 0 : AppUtils.getStatusBarHeight(getActivity());
        adapter.setTopHeight(topHeight);
        adapter.useFooterView(true);
        lvBase.setAdapter(adapter);
        lvBase.addOnScrollListener(scrollListener);
        lvBase.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(){
        @Override
        public void onLoadMore(int current_page) {
            // Once a short page has cleared hasMore, reaching the end only hides the footer.
            if(hasMore) {
                loadData(false);
            }else {
                adapter.hideFooterView();
            }
        }
    };

    final void finishLoading() {
        if(swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
        loading = false;
        // lvBase is null after unbind, so the footer is hidden only while views are bound.
        if (lvBase != null) {
            adapter.hideFooterView();
        }
    }

    final void loadData(final boolean refresh) {
        // Without a network nothing is requested, and loading stays as it was.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            adapter.hideFooterView();
            AppUtils.showNoNetToast();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // A call made while a request is in flight is ignored.
            if(!loading){
                loading = true;
                if(refresh){
                    page = 1;
                    swipeRefreshLayout.setRefreshing(true);
                }else {
                    page++;
                }
                task = msgLoader.loadArticle(buildUrl(page, pageSize), new UserApi.DataCallbackMy<SuperArticle>() {
                    @Override
                    public void dataBack(String result, boolean isSuccess, List<SuperArticle> datas) {
                        finishLoading();
                        if (isSuccess && datas != null && !datas.isEmpty()) {
                            if (refresh) {
                                articles.clear();
                            }
                            articles.addAll(datas);
                            // A page shorter than pageSize ends paging: with pageSize 10, a page
                            // of 7 items sets hasMore to false.
                            hasMore = datas.size() >= pageSize;
                            adapter.notifyDataSetChanged();
                        } else if (!isSuccess && !refresh) {
                            // A failed load-more steps page back so the next attempt asks for the
                            // same page; a failed refresh keeps page at 1.
                            page--;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending request before the views are unbound.
        if (task != null) task.cancel(true);
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }
}
