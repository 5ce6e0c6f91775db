/*
 * Shows the paged article list of one series, whose id comes from the launching intent. A
 * SmartRefreshLayout drives loading: refresh goes through reloadFirstPage and
 * AllSeriesRefreshObserver, load-more through subscribeEvents and AllSeriesLoadMoreObserver, and
 * both observers write back into the shared articles list, page counter and header views. Changing
 * the order radio group reloads from page one.
 */
package com.telrivo.android.module.series.all;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.bean.ArticleItemBean;
import com.telrivo.android.module.series.adapter.SerialAdapter;
import com.telrivo.android.util.Navigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Mannga 所有更新列表
 */
public class AllSeriesActivity extends BaseActivity {

    @BindView(R.id.rg_order)
    RadioGroup mRgOrder;

    @BindView(R.id.tv_complete_status)
    TextView tvCompleteStatus;
    @BindView(R.id.tv_latest)
    TextView tvLatest;

    @Nullable
    @BindView(R.id.rcv_update)
    RecyclerView mRcvUpdate;
    SerialAdapter adapter;
    /**
     * Last page loaded; load-more asks for page + 1 and only its observer advances the counter,
     * while a refresh resets it to 1.
     */
    int page = 1;
    /**
     * The adapter is built on this same list and the observers mutate it before notifying, so
     * click positions index straight into it.
     */
    List<ArticleItemBean> articles = new ArrayList<>();
    private long seriesId;
    private boolean ascending = true;

    @Nullable
    @BindView(R.id.refresh_container)
    SmartRefreshLayout mRefreshContainer;

    @BindView(R.id.toolbar)
    LinearLayout mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seriesId = getIntent().getExtras().getLong("extra_mannga_all_id");
        setContentView(R.layout.activity_all_mannga);
        // Binding must come before setTransparentStatusBar, which uses the bound list, refresh
        // layout and radio group.
        ButterKnife.bind(this);
        setTransparentStatusBar();
        showStatusBar(mToolbar);
    }

    private void setTransparentStatusBar() {
        mRefreshContainer.setOnRefreshLoadMoreListener(new AllSeriesRefreshListener(this));
        mRcvUpdate.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SerialAdapter(this, articles);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            Navigator.openArticleDetail(this, articles.get(position).id, articles.get(position).words, articles.get
                    (position).title);
        });
        mRcvUpdate.setAdapter(adapter);

        mRgOrder.setOnCheckedChangeListener((radioGroup, id) -> {
            switch (id) {
                case (R.id.rb_asc):
                    ascending = false;
                    break;
                case (R.id.rb_desc):
                    ascending = true;
                    break;
            }
            reloadFirstPage(); // params changed
        });
        // Starting a refresh with no delay fires onRefresh, which loads the first page; this is
        // the only initial request the screen makes.
        mRefreshContainer.autoRefresh(0);
    }

    final void subscribeEvents() {
        ApiClient.getInstance().getSeriesAll(className, seriesId, page + 1, ascending, new AllSeriesLoadMoreObserver(this));
    }

    final void reloadFirstPage() {
        ApiClient.getInstance().getSeriesAll(className, seriesId, 1, ascending, new AllSeriesRefreshObserver(this));
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding every row re-queries each article's read state in SerialAdapter, so a read
        // state changed while the screen was hidden shows up on return.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
