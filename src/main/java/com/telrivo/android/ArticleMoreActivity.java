package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.adapter.CommonArticleAdapter;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.callback.ActivityContextProvider;

import java.util.ArrayList;
import java.util.List;

/** All articles of a discovery section ("title", "type", "code"): pull to refresh, more at the end. */
public class ArticleMoreActivity extends BaseActivity implements ActivityContextProvider {
    private final List<SuperArticle> articles = new ArrayList<SuperArticle>();
    private CommonArticleAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private int page;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_article);
        findViewById(R.id.my_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.my_title_tv)).setText(title());
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullDownView);
        ListView list = (ListView) findViewById(R.id.article_lv);
        adapter = new CommonArticleAdapter(list, this);
        adapter.setInfos(articles);
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && hasMore && view.getLastVisiblePosition() >= view.getCount() - 1) load(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        load(true);
    }

    private void load(final boolean refresh) {
        if (loading) return;
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoNetToast();
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        final int next = refresh ? 1 : page + 1;
        HttpUtils.doGet(pageUrl(next), new HttpUtils.HttpCallback<List<SuperArticle>>() {
            @Override
            public List<SuperArticle> parseObect(String str) {
                return new ArrayList<SuperArticle>(UserApi.parseList(str, Article.class));
            }

            @Override
            public void onSuccess(List<SuperArticle> result) {
                loading = false;
                refreshLayout.setRefreshing(false);
                page = next;
                if (refresh) articles.clear();
                articles.addAll(result);
                hasMore = !result.isEmpty();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                loading = false;
                refreshLayout.setRefreshing(false);
                AppUtils.showToast("加载失败，请稍后重试");
            }
        });
    }

    protected String title() {
        return getIntent().getStringExtra("title");
    }

    protected String pageUrl(int next) {
        int code;
        try {
            code = Integer.parseInt(String.valueOf(getIntent().getStringExtra("code")));
        } catch (NumberFormatException e) {
            code = 0;
        }
        return MUrl.getDiscoveryBaoUrl(next, 20, getIntent().getStringExtra("type"), code);
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }
}
