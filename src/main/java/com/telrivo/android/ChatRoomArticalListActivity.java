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

/** The articles of one chat room (InteractiveActivity's rooms): pull to refresh, more at the end. */
public class ChatRoomArticalListActivity extends BaseActivity implements ActivityContextProvider {
    private static final int PAGE_SIZE = 20;
    private SwipeRefreshLayout refreshLayout;
    private CommonArticleAdapter adapter;
    private final List<SuperArticle> articles = new ArrayList<SuperArticle>();
    private int roomId;
    private int page;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_article);
        roomId = getIntent().getIntExtra(Constants.CATEGORY_NEW_ID, 0);
        findViewById(R.id.my_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.my_title_tv)).setText("聊天室");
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
        HttpUtils.doGet(MUrl.getChatRoomArticlesUrl(roomId, next, PAGE_SIZE), new HttpUtils.HttpCallback<List<SuperArticle>>() {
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

    @Override
    public Activity getActivityContext() {
        return this;
    }
}
