/*
 * Shows the series catalogue in a three-column grid with pull-to-refresh and load-more. setupViews
 * links the refresh layout to SeriesRefreshListener, which calls refresh or loadMore. These send
 * API requests whose observers modify page, series and the views directly, so those fields are
 * package-visible.
 */
package com.telrivo.android.module.series;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import butterknife.BindView;

import com.telrivo.android.R;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.base.BaseFragment;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.bean.SeriesBean;
import com.telrivo.android.module.common.GridItemDecoration;
import com.telrivo.android.module.series.adapter.ManngaAdapter;
import com.telrivo.android.widget.GridRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画
 */
public class SeriesFragment extends BaseFragment {
    @BindView(R.id.rcv_update)
    GridRecyclerView mRcvUpdate;

    @BindView(R.id.refresh_container)
    SmartRefreshLayout mRefreshContainer;

    ManngaAdapter adapter;

    /**
     * The number of the last page loaded; loadMore asks for page + 1.
     */
    int page = 1;
    /**
     * The list given to the adapter, which the observers clear, fill or extend.
     */
    List<SeriesBean> series = new ArrayList<>();

    public static SeriesFragment newInstance() {
        return new SeriesFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mannga;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be set up first, because setupViews starts the first refresh.
        setupViews();
        afterInit();
    }

    private void setupViews() {
        mRefreshContainer.setOnRefreshLoadMoreListener(new SeriesRefreshListener(this));

        mRcvUpdate.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRcvUpdate.addItemDecoration(new GridItemDecoration(getActivity()));
        adapter = new ManngaAdapter(getActivity(), series);
        mRcvUpdate.setAdapter(adapter);
        // The click handler uses the adapter's item id for the position as the series id.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            long seriesId = adapter.getItemId(position);
            Navigator.openSeriesDetail(getActivity(), seriesId);
        });
        // Starts a refresh after 300 ms, which reaches refresh() through SeriesRefreshListener.
        mRefreshContainer.autoRefresh(300);
    }

    final void loadMore() {
        ApiClient.getInstance().getSeries(className, page + 1, new LoadMoreObserver(this));
    }

    final void refresh() {
        // Always asks for page 1, which RefreshObserver uses to replace the list.
        ApiClient.getInstance().getSeries(className, 1, new RefreshObserver(this));
    }

    void runLayoutAnimation(final RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.grid_layout_animation_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        // The adapter is notified before the animation is scheduled, so the animation plays over
        // the new items.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
}
