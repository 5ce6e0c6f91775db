/*
 * Shows a paged list of one user's creations. The user id comes from the launching intent, and the
 * list refreshes automatically once the views are wired. Pull-to-refresh and load-more go through
 * RefreshListener to refresh or subscribeEvents, which call getAllCreates. RefreshObserver and
 * LoadMoreObserver then write the results back into the shared creates, adapter and pageIndex
 * fields. Tapping a row opens the series detail for that item's id.
 */
package com.telrivo.android.module.user.creates;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.bean.CreateBean;
import com.telrivo.android.module.user.adapter.CreateInAllAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AllCreatesActivity extends BaseActivity {

    /**
     * Read from the extra_user_id extra. getExtras() must be non-null or onCreate throws, and
     * getLong gives 0 when the key is absent.
     */
    private long userId;
    @BindView(R.id.toolbar)
    LinearLayout mToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @Nullable
    @BindView(R.id.refresh_container)
    SmartRefreshLayout mRefreshContainer;
    @Nullable
    @BindView(R.id.rcv_update)
    RecyclerView mRcvUpdate;

    /**
     * Package-visible state shared with the observers: creates is the adapter's backing list, and
     * pageIndex is the last page loaded.
     */
    CreateInAllAdapter adapter;
    int pageIndex = 1;
    List<CreateBean> creates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getExtras().getLong("extra_user_id");

        setContentView(R.layout.activity_all_subscription);
        // Binding must happen before setTransparentStatusBar, which dereferences mRefreshContainer
        // and mRcvUpdate.
        ButterKnife.bind(this);
        setTransparentStatusBar();
        showStatusBar(mToolbar);
        // Compares against the signed-in user's id to choose the "mine" title instead of the
        // general one.
        if (userId == PreferenceUtils.getInstance().getUserId()) {
            toolbarTitle.setText(R.string.creates_all_me);
        } else {
            toolbarTitle.setText(R.string.creates_all);
        }
    }

    private void setTransparentStatusBar() {
        mRefreshContainer.setOnRefreshLoadMoreListener(new RefreshListener(this));
        mRcvUpdate.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CreateInAllAdapter(this, creates);
        // The series id comes from the adapter's getItemId, which is the bean id at that position.
        adapter.setOnItemClickListener((adapter1, view, position) -> Navigator.openSeriesDetail(this,adapter1.getItemId(position)));
        mRcvUpdate.setAdapter(adapter);

        // autoRefresh(0) starts a refresh with no delay, which reaches refresh() through
        // RefreshListener and loads page 1.
        mRefreshContainer.autoRefresh(0);
    }

    /**
     * Requests pageIndex + 1. pageIndex only advances when LoadMoreObserver receives the page, so
     * a failed load asks for the same page next time.
     */
    final void subscribeEvents(){
        ApiClient.getInstance().getAllCreates(className,userId,pageIndex+1,new LoadMoreObserver(this));
    }
    /**
     * Always requests page 1; RefreshObserver then sets pageIndex back to 1.
     */
    final void refresh(){
        ApiClient.getInstance().getAllCreates(className,userId,1,new RefreshObserver(this));
    }

    @OnClick({R.id.btn_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
