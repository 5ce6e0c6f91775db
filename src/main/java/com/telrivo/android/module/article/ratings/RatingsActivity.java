/*
 * Shows the users who rated one article as a paged list with pull-to-refresh and load-more. The
 * refresh layout's listener calls refresh or loadMore, and each asks ApiClient for one page of
 * raters, handing the answer to an observer. The reload observer replaces users and resets page to
 * 1, while the load observer appends and advances page. Both observers work directly on this
 * activity's page, users, userAdapter and mRefreshContainer fields.
 */
package com.telrivo.android.module.article.ratings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.bean.UserBean;
import com.telrivo.android.module.article.adapter.RatingUserAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RatingsActivity extends BaseActivity
{

    @BindView(R.id.rcv_update)
    @Nullable
    RecyclerView mRcvUpdate;
    @BindView(R.id.refresh_container)
    @Nullable
    SmartRefreshLayout mRefreshContainer;
    @BindView(R.id.toolbar)
    LinearLayout mToolbar;

    RatingUserAdapter userAdapter;

    /**
     * Last page loaded, counted from 1; only a successful load-more advances it, so a failed
     * request leaves it unchanged.
     */
    int page = 1;
    List<UserBean> users = new ArrayList<>();

    private long articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry an extras bundle, or getExtras() returns null and this
        // line throws.
        articleId = getIntent().getExtras().getLong("extra_article_id");
        setContentView(R.layout.activity_ratings);
        ButterKnife.bind(this);
        initViews();
        showStatusBar(mToolbar);
    }

    private void initViews() {
        mRefreshContainer.setOnRefreshLoadMoreListener(new RatingsRefreshListener(this));
        mRcvUpdate.setLayoutManager(new LinearLayoutManager(this));
        //评价用户列表
        userAdapter = new RatingUserAdapter(this, users);
        userAdapter.setOnItemClickListener((adapter, view, position)->{
                Navigator.openUserProfile(this, adapter.getItemId(position));
        });
        mRcvUpdate.setAdapter(userAdapter);
        // A zero delay starts a refresh at once, which reaches refresh() through the listener and
        // fetches page 1, so no separate first load is made.
        mRefreshContainer.autoRefresh(0);
    }

    final void loadMore(){
        // For example, after two pages page is 2, so this requests page 3; page changes only once
        // the answer arrives.
        ApiClient.getInstance().getArticleRatings(this.className, articleId,page+1,new RatingsLoadObserver(this));
    }

    final void refresh(){
        ApiClient.getInstance().getArticleRatings(this.className, articleId,1,new RatingsReloadObserver(this));
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            default:break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
