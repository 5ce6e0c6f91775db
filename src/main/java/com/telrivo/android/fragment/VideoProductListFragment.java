/*
 * Shows a list of videos with pull-to-refresh, fetched page by page through loadVideos. The root
 * view is inflated once and kept across view recreation, so setupViews, the adapter and the first
 * load run only on the first onCreateView. Later calls detach the cached view from its old parent
 * and rebind the fields. loadVideos builds the URL for the current page and hands it to UserApi
 * with a VideoLoadCallback told whether this was a refresh, while the loading flag blocks
 * overlapping requests until hideFooter clears it.
 */
package com.telrivo.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrivo.android.R;
import com.sky.manhua.adapter.VideoListAdapter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.LorronoVideoEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;

public class VideoProductListFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    /**
     * Set when a request starts and cleared in hideFooter; while it is set, loadVideos returns at
     * once.
     */
    private boolean loading;

    private UserApi loader;

    UserApi.LoadTask loadTask;

    VideoListAdapter adapter;

    ArrayList<LorronoVideoEntity.VideoEntity> videoList;

    /**
     * Page number of the last request, starting at 1: a refresh resets it to 1 and each further
     * load adds 1.
     */
    int page;

    private int pageSize = 10;

    boolean hasMore = true;

    @Bind(R.id.present_update_lv)
    ListView presentUpdateLv;
    @Bind(R.id.pullDownView)
    SwipeRefreshLayout pullDownView;
    @Bind(R.id.my_top_layout)
    RelativeLayout myTopLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_video_product_update, null);
            ButterKnife.bind(this, rootView);
            setupViews();
        } else {
            // A cached view can still be attached to the previous container, and adding a view
            // that already has a parent throws, so it is detached first.
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            ButterKnife.bind(this, rootView);
        }

        return rootView;
    }

    private void setupViews() {

        videoList = new ArrayList<>();
        pullDownView.setOnRefreshListener(new VideoRefreshListener(this));

        presentUpdateLv.setOnScrollListener(new VideoScrollListener(this));
        loader = new UserApi();
        adapter = new VideoListAdapter(getActivity(),presentUpdateLv, videoList);
        // The first load runs before the adapter is attached; without a network it only shows a
        // toast and stops the spinner.
        loadVideos(true);
        myTopLayout.setVisibility(View.GONE);
        presentUpdateLv.setAdapter(adapter);

        if (AppUtils.isNightMode()) {
            pullDownView.setColorSchemeColors(
                    getResources()
                            .getColor(R.color.night_task_item_btn_color_normal));
        } else {
            pullDownView.setColorSchemeColors(getResources()
                    .getColor(R.color.day_task_item_btn_color_normal));
        }
    }

    final void hideFooter() {
        loading = false;
        pullDownView.setRefreshing(false);
        // Expects the list to contain a view tagged "footview".
        presentUpdateLv.findViewWithTag("footview").setVisibility(View.GONE);
    }

    final void loadVideos(final boolean refresh) {
        // Without a network the spinner stops, and page and loading are left unchanged.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showNoNetToast();
            pullDownView.setRefreshing(false);
            return;
        }
        if (loading) {
            return;
        }
        // Example: after pages 1 to 3, a refresh asks for page 1 again, while a load-more asks for
        // page 4.
        if (refresh) {
            page = 1;
            pullDownView.setRefreshing(true);
        } else {
            page++;
        }
        loading = true;

        Logger.i("xjp", MUrl.getAllVideoPresents(page,pageSize));

        loadTask = loader.loadAllVideo(MUrl.getAllVideoPresents(page,pageSize), new VideoLoadCallback(this, refresh));

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields while rootView stays cached, and the pending request is
        // cancelled so its result is not delivered to a destroyed view.
        ButterKnife.unbind(this);


        if(loadTask !=null){
            loadTask.cancel(true);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){


        }
    }
}
