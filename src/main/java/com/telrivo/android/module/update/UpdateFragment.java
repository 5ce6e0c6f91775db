/*
 * Shows a list of cartoon updates with pull-to-refresh and load-more. setupViews connects the
 * refresh layout to UpdateRefreshListener and builds the adapter over the articles list, then
 * starts a refresh at once. The observers fill articles, update formDate and call
 * playLayoutAnimation to redraw the list. A refresh replaces the list and a load-more adds to it,
 * with formDate carrying the date from the last response into the next append.
 */
package com.telrivo.android.module.update;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.animation.AnimationUtils;

import butterknife.BindView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseFragment;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.bean.ArticleBean;
import com.telrivo.android.util.Navigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class UpdateFragment extends BaseFragment {

  @BindView(R.id.rcv_update) RecyclerView mRcvUpdate;
  @BindView(R.id.refresh_container) SmartRefreshLayout mRefreshContainer;
  /**
   * Set from each response's metadata; loadLatest passes it, while loadMore sends an empty string
   * instead.
   */
  String formDate;
  List<ArticleBean> articles = new ArrayList<>();
  UpdateAdapter adapter;

  public static UpdateFragment newInstance() {
    UpdateFragment fragment = new UpdateFragment();
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_update;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setupViews();
    applyStatusBarPadding();
  }

  private void setupViews() {
    mRefreshContainer.setOnRefreshLoadMoreListener(new UpdateRefreshListener(this));
    mRcvUpdate.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new UpdateAdapter(getActivity(), articles);
    adapter.setOnItemClickListener((adapter, view, position) -> {
      Navigator.openSeriesDetail(getActivity(), adapter.getItemId(position));
    });
    mRcvUpdate.setAdapter(adapter);
    // Starts a refresh right away, so the first page arrives through onRefresh and
    // CartoonsRefreshObserver.
    mRefreshContainer.autoRefresh(0);
  }

  final void loadLatest() {
    ApiClient.getInstance().getCartoons(className, formDate, 7, new CartoonsAppendObserver(this));
  }

  final void loadMore() {
    ApiClient.getInstance().getCartoons(className, "", 15, new CartoonsRefreshObserver(this));
  }

  void playLayoutAnimation(RecyclerView mRecyclerView) {
    mRecyclerView.setLayoutAnimation(
        AnimationUtils.loadLayoutAnimation(mRecyclerView.getContext(), R.anim.layout_animation_fall_down));
    // The animation is set before this rebind so that the scheduled layout animation plays on the
    // new rows.
    mRecyclerView.getAdapter().notifyDataSetChanged();
    mRecyclerView.scheduleLayoutAnimation();
  }
}
